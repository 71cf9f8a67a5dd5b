/*
 * Holds one cash deposit history row as strings behind getters.
 */
package com.ralnoLia.models;

/**
 * One row of the "cashdeposit" history reply.
 */
public class CashDepositModel {

    /**
     * There are no setters, so nothing in this class writes a field, and a field left unset reads
     * back as null.
     */
    public static class DataBean {
        private String Status;
        /**
         * The amount, the account number and the mobile number stay as text, which keeps any
         * leading zeros that a number type would drop.
         */
        private String Amount;
        private String Bankrrn;
        private String Accountnumber;
        private String AddDate;
        private String NAME;
        private String Mobilenumber;

        public String getStatus() {
            return Status;
        }

        public String getAmount() {
            return Amount;
        }

        public String getBankrrn() {
            return Bankrrn;
        }

        public String getAccountnumber() {
            return Accountnumber;
        }

        public String getAddDate() {
            return AddDate;
        }

        public String getNAME() {
            return NAME;
        }

        public String getMobilenumber() {
            return Mobilenumber;
        }
    }
}
