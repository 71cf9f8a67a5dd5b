package com.cyrotec.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Cash deposit receipt, opened by CashDepositActivity with the extras ackno, amount, bankrrn,
 * datetime and mobileno.
 */
public class ReciptCashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
