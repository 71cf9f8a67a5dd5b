/*
 * Holds one money-transfer row for a history list: reply values behind getters, plus a flag for
 * whether the row is open.
 */
package com.ralnoLia.models;

/**
 * Money-transfer history: one row per transfer.
 */
public class DmtTransactionHistoryList {

    public static class DataBean {

        private String Status;
        private String BeneficiaryName;
        private String BeneficiaryAccountNo;
        private String TransID;
        private String AddDate;
        private String Narration;
        /**
         * NetAmount is a double, unlike the string fields around it. It reads 0.0 when never set
         * and can be summed directly, with the usual binary rounding.
         */
        private double NetAmount;
        private String GUID;
        /**
         * Row state for the list, not part of the reply.
         */
        private boolean expanded;

        public boolean isExpanded() {
            return expanded;
        }

        /**
         * This is the only setter in the row; every other field keeps the value it was first
         * given.
         */
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public String getStatus() {
            return Status;
        }

        public String getBeneficiaryName() {
            return BeneficiaryName;
        }

        public String getBeneficiaryAccountNo() {
            return BeneficiaryAccountNo;
        }

        public String getTransID() {
            return TransID;
        }

        public String getAddDate() {
            return AddDate;
        }

        public String getNarration() {
            return Narration;
        }

        public double getNetAmount() {
            return NetAmount;
        }

        public String getGUID() {
            return GUID;
        }
    }
}
