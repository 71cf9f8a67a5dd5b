/*
 * Sets up the shared AEPS form for Aadhaar Pay, with an amount.
 */
package com.cyrotec.activities;

/**
 * Aadhaar Pay (dashboard icon 5).
 */
public class AadharActivity extends AepsTransactionActivity {

    public AadharActivity() {
        super("Aadhar Pay", "aepsaadharpay", true);
    }
}
