/*
 * Holds one AEPS transaction row: reply values read through getters, plus one flag that the list
 * sets and reads back. Under Gson each field reads the JSON key of its own name, case included,
 * unless @SerializedName names another key.
 */
package com.ralnoLia.models;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the "aepsreportrnfi" reply (an AEPS transaction). expanded is the row's open state
 * in the list, not a reply field.
 */
public class AepsTransactionHistoryList {

    public static class DataBean {
        private String Status;
        private String Referenceno;
        /**
         * The reply key contains a space, which no Java field name can hold, so the annotation
         * maps "Member Name" onto this field.
         */
        @SerializedName("Member Name")
        private String _$MemberName67;
        private String MemberID;
        private String AddDate;
        private String Bankrrn;
        private String Amount;
        private String Commission;
        /**
         * The flag starts false for every new row. setExpanded is its only writer, so the open
         * state lasts only as long as this object does.
         */
        private boolean expanded;

        public String getStatus() {
            return Status;
        }

        public String getReferenceno() {
            return Referenceno;
        }

        public String get_$MemberName67() {
            return _$MemberName67;
        }

        public String getMemberID() {
            return MemberID;
        }

        public String getAddDate() {
            return AddDate;
        }

        public String getBankrrn() {
            return Bankrrn;
        }

        public String getAmount() {
            return Amount;
        }

        public String getCommission() {
            return Commission;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }
}
