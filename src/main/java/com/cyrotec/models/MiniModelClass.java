/*
 * Read-only mini statement entries: every field is a string, and MiniAdpter shows each one
 * unchanged in a row.
 */
package com.cyrotec.models;

/**
 * The mini statement reply: ministatement holds one MinistatementBean per account entry.
 */
public class MiniModelClass {

    /**
     * Amounts stay text, so no arithmetic or number formatting is done on them.
     */
    public static class MinistatementBean {
        private String date;
        private String txnType;
        private String amount;
        private String narration;

        public String getDate() {
            return date;
        }

        public String getTxnType() {
            return txnType;
        }

        public String getAmount() {
            return amount;
        }

        public String getNarration() {
            return narration;
        }
    }
}
