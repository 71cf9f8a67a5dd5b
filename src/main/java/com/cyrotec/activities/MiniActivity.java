package com.cyrotec.activities;

/**
 * AEPS mini statement (dashboard icon 3).
 */
public class MiniActivity extends AepsTransactionActivity {

    public MiniActivity() {
        super("Mini Statement", "aepsministatement", false);
    }
}
