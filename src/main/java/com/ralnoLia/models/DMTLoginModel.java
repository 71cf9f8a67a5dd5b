/*
 * Holds the sender that the old money-transfer lookup returns and, as a row type nested inside it,
 * the shape of each of that sender's beneficiaries. Both levels expose getters only.
 */
package com.ralnoLia.models;

/**
 * Reply of getcustomerdetails (old money transfer): data holds the sender and its senderBeneficiary list.
 */
public class DMTLoginModel {

    /**
     * All four fields are strings, senderId included, so ids are compared with equals, not ==. Any
     * field left unset reads back as null.
     */
    public static class DataBean {

        private String senderId;
        private String senderName;
        private String senderMobileNo;
        private String addDate;

        public String getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderMobileNo() {
            return senderMobileNo;
        }

        public String getAddDate() {
            return addDate;
        }

        /**
         * Static nested inside DataBean, so a beneficiary can be built without a sender instance.
         */
        public static class SenderBeneficiaryBean {

            private String name;
            private String beneficiaryId;
            private String accountType;
            private String accountNumber;
            private String ifsc;
            /**
             * active is text rather than a boolean, so a check on it compares its string value.
             */
            private String active;

            public String getName() {
                return name;
            }

            public String getBeneficiaryId() {
                return beneficiaryId;
            }

            public String getAccountType() {
                return accountType;
            }

            public String getAccountNumber() {
                return accountNumber;
            }

            public String getIfsc() {
                return ifsc;
            }

            public String getActive() {
                return active;
            }
        }
    }
}
