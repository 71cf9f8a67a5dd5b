package com.cyrotec.activities;

/**
 * AEPS balance inquiry (dashboard icon 2).
 */
public class BalanceInquiryActivity extends AepsTransactionActivity {

    public BalanceInquiryActivity() {
        super("Balance Inquiry", "aepsbalanceenquiry", false);
    }
}
