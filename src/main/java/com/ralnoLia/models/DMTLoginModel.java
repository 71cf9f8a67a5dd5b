package com.ralnoLia.models;

/**
 * Reply of getcustomerdetails (old money transfer): data holds the sender and its senderBeneficiary list.
 */
public class DMTLoginModel {

    public static class DataBean {

        public static class SenderBeneficiaryBean {

            private String name;
            private String beneficiaryId;
            private String accountType;
            private String accountNumber;
            private String ifsc;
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
