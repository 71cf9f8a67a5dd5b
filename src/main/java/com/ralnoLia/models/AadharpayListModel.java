/*
 * Holds one aadharpay history row as strings, readable only through getters.
 */
package com.ralnoLia.models;

/**
 * One row of the "aadharpay" history reply (an element of its data array).
 */
public class AadharpayListModel {

    /**
     * Static nested, so a row is created without an outer instance. Every field is private with
     * only a getter, so nothing in this class changes a row once it holds values, and a field
     * never filled reads back as null.
     */
    public static class DataBean {
        private String Status;
        /**
         * Amount is text, not a number, so it must be parsed before amounts are added or compared.
         */
        private String Amount;
        private String Aadharno;
        private String Rrn;
        private String AddDate;
        private String NAME;
        private String RequestID;
        private String TxnType;

        public String getStatus() {
            return Status;
        }

        public String getAmount() {
            return Amount;
        }

        public String getAadharno() {
            return Aadharno;
        }

        public String getRrn() {
            return Rrn;
        }

        public String getAddDate() {
            return AddDate;
        }

        public String getNAME() {
            return NAME;
        }

        public String getRequestID() {
            return RequestID;
        }

        public String getTxnType() {
            return TxnType;
        }
    }
}
