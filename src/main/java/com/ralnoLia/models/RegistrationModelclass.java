package com.ralnoLia.models;

/**
 * Reply of customerregistration (old money transfer): the ids the OTP verify and resend calls send back.
 */
public class RegistrationModelclass {

    public static class DataBean {

        private String senderId;
        private String senderMobileNo;
        private String beneficiaryId;

        public String getSenderId() {
            return senderId;
        }

        public String getSenderMobileNo() {
            return senderMobileNo;
        }

        public String getBeneficiaryId() {
            return beneficiaryId;
        }
    }
}
