package com.ralnoLia.models;

/**
 * The downline (members sponsored by the user) list; each row is one member.
 */
public class DownelineList {

    /**
     * One downline member. BCRegistrationID is null or empty while the member is not registered.
     */
    public static class DataBean {

        private String BCRegistrationID;
        private boolean IsActive;
        private String Name;
        private String Pan;
        private String Mobile;
        private String CreatedDate;
        private String Aadhar;
        private String LoginID;

        public String getBCRegistrationID() {
            return BCRegistrationID;
        }

        public boolean isIsActive() {
            return IsActive;
        }

        public String getName() {
            return Name;
        }

        public String getPan() {
            return Pan;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public String getAadhar() {
            return Aadhar;
        }

        public String getLoginID() {
            return LoginID;
        }
    }
}
