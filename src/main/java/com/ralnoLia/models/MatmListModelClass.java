/*
 * Holds one Micro ATM transaction row as strings behind getters.
 */
package com.ralnoLia.models;

/**
 * One row of the "rnfiMATMhistory" reply (a Micro ATM transaction), as MatmHistoryAdapter shows it.
 */
public class MatmListModelClass {

    /**
     * There are no setters, so nothing in this class writes a field, and any field left unset
     * reads back as null.
     */
    public static class DataBean {
        private String TransID;
        private String TransType;
        /**
         * Amount and BalAmount are both text, so both must be parsed before arithmetic.
         */
        private String Amount;
        private String BalAmount;
        private String Bankrrn;
        /**
         * The card number is kept as text, so any leading zeros and separators stay as they were
         * received.
         */
        private String CardNumber;
        private String BankName;
        private String Status;
        private String AddDate;

        public String getTransID() {
            return TransID;
        }

        public String getTransType() {
            return TransType;
        }

        public String getAmount() {
            return Amount;
        }

        public String getBalAmount() {
            return BalAmount;
        }

        public String getBankrrn() {
            return Bankrrn;
        }

        public String getCardNumber() {
            return CardNumber;
        }

        public String getBankName() {
            return BankName;
        }

        public String getStatus() {
            return Status;
        }

        public String getAddDate() {
            return AddDate;
        }
    }
}
