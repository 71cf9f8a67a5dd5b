/*
 * Holds one AEPS wallet ledger row as strings behind getters.
 */
package com.ralnoLia.models;

/**
 * One row of the "aepswallethistory" reply (an AEPS wallet ledger entry).
 */
public class AepswallethistoryModel {

    /**
     * There are no setters, so nothing in this class writes a field, and any field left unset
     * reads back as null.
     */
    public static class DataBean {
        private String Amount;
        private String TransID;
        /**
         * The balance is text, like the amount, so both need parsing before any arithmetic.
         */
        private String BALANCE;
        private String NARRATION;
        private String AddDate;
        private String NAME;

        public String getAmount() {
            return Amount;
        }

        public String getTransID() {
            return TransID;
        }

        public String getBALANCE() {
            return BALANCE;
        }

        public String getNARRATION() {
            return NARRATION;
        }

        public String getAddDate() {
            return AddDate;
        }

        public String getNAME() {
            return NAME;
        }
    }
}
