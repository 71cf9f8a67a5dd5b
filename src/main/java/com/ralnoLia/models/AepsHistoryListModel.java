/*
 * Holds one AEPS settlement request row as strings, exposed through getters only.
 */
package com.ralnoLia.models;

/**
 * One row of the "aepswithdrwalrequesthistory" reply (an AEPS settlement request).
 */
public class AepsHistoryListModel {

    /**
     * There are no setters or constructor arguments, so nothing in this class writes a field, and
     * any field left unset reads back as null.
     */
    public static class DataBean {
        private String RequestID;
        /**
         * Amount is kept as text, so it must be parsed before it is summed or compared.
         */
        private String Amount;
        private String RequestRemark;
        private String RequestType;
        private String RequestStatus;
        private String RequestDate;
        private String Narration;

        public String getRequestID() {
            return RequestID;
        }

        public String getAmount() {
            return Amount;
        }

        public String getRequestRemark() {
            return RequestRemark;
        }

        public String getRequestType() {
            return RequestType;
        }

        public String getRequestStatus() {
            return RequestStatus;
        }

        public String getRequestDate() {
            return RequestDate;
        }

        public String getNarration() {
            return Narration;
        }
    }
}
