/*
 * Holds one AEPS transaction row: reply values behind getters, plus a flag that the list sets to
 * remember whether the row is open. Under Gson each field reads the JSON key of its own name, case
 * included, unless @SerializedName gives another key.
 */
package com.ralnoLia.models;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the "aepsreport" reply (an AEPS transaction). expanded is the row's open state in
 * the list, not a reply field.
 */
public class AepsTxn1HistoryList {

    public static class DataBean {
        private String Status;
        private String RRNBankreferno;
        /**
         * "Member Name" has a space, which a Java field name cannot hold, so the annotation maps
         * that key onto this field.
         */
        @SerializedName("Member Name")
        private String _$MemberName119;
        private String MemberID;
        private String AddDate;
        private String Narration;
        /**
         * NetAmount, SurchargeAmount and Amount are all strings, so any sum or comparison between
         * them needs parsing first.
         */
        private String NetAmount;
        private String SurchargeAmount;
        private String Amount;
        private String TransID;
        /**
         * The flag starts false for each new row and changes only through setExpanded.
         */
        private boolean expanded;

        public String getStatus() {
            return Status;
        }

        public String getRRNBankreferno() {
            return RRNBankreferno;
        }

        public String get_$MemberName119() {
            return _$MemberName119;
        }

        public String getMemberID() {
            return MemberID;
        }

        public String getAddDate() {
            return AddDate;
        }

        public String getNarration() {
            return Narration;
        }

        public String getNetAmount() {
            return NetAmount;
        }

        public String getSurchargeAmount() {
            return SurchargeAmount;
        }

        public String getAmount() {
            return Amount;
        }

        public String getTransID() {
            return TransID;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }
}
