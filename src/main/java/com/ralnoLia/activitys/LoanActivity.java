package com.ralnoLia.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Loan hub (home tile 13). Empty screen for now.
 */
public class LoanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
