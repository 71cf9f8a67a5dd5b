package com.cyrotec.activities;

/**
 * AEPS cash withdrawal (dashboard icon 1).
 */
public class CashWithdrawActivity extends AepsTransactionActivity {

    public CashWithdrawActivity() {
        super("Cash Withdraw", "aepswithdrawal", true);
    }
}
