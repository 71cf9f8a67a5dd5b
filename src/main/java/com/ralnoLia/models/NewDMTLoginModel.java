/*
 * Holds one sender of the new money-transfer flow as string fields behind getters.
 */
package com.ralnoLia.models;

/**
 * Reply of specialgetcustomerdetails: one row per sender.
 */
public class NewDMTLoginModel {

    public static class DataBean {

        /**
         * All six fields are strings with no setters, so nothing in this class changes a sender,
         * and an unset field reads back as null.
         */
        private String NAME;
        private String MOBILE;
        private String ADDRESS;
        private String PAN;
        private String AADHAR;
        private String ADDDATE;

        public String getNAME() {
            return NAME;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public String getPAN() {
            return PAN;
        }

        public String getAADHAR() {
            return AADHAR;
        }

        public String getADDDATE() {
            return ADDDATE;
        }
    }
}
