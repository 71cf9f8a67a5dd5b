/*
 * Holds one beneficiary of a sender in the new money-transfer flow, behind getters only.
 */
package com.ralnoLia.models;

/**
 * Reply of getbeneficiarydetailsspecial: one row per beneficiary of the sender.
 */
public class NewDMTBeneDeatailsModel {

    public static class DataBean {

        /**
         * ID is a primitive int, so a row with no id reads 0 rather than null; the other fields
         * are strings and read null when unset.
         */
        private int ID;
        private String Name;
        private String Mobileno;
        private String AccountType;
        private String AccountNumber;
        private String Ifsc;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public String getMobileno() {
            return Mobileno;
        }

        public String getAccountType() {
            return AccountType;
        }

        public String getAccountNumber() {
            return AccountNumber;
        }

        public String getIfsc() {
            return Ifsc;
        }
    }
}
