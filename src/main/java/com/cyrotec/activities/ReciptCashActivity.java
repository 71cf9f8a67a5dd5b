package com.cyrotec.activities;

/**
 * Cash deposit receipt, opened by CashDepositActivity with the extras ackno, amount, bankrrn,
 * datetime and mobileno: the app's cash deposit receipt, which reads the same extras.
 */
public class ReciptCashActivity extends com.ralnoLia.activitys.ReciptCashActivity {
}
