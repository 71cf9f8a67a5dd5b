package com.ralnoLia.models;

import java.util.List;

public class SplashModel {

    private String statuscode;
    private String status;
    /**
     * Null until setData is called. getData returns the same list reference, so changes a caller
     * makes to it are seen by every later call.
     */
    private List<DataBean> data;

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * ID is an int and both flags are primitive booleans, so a record whose values were never set
     * reads ID 0 and both flags false. These cannot be told apart from values deliberately set
     * that way.
     */
    public static class DataBean {

        private int ID;
        private String Name;
        private String OwnerName;
        private String Email;
        private String AlternateEmail;
        private String Mobile;
        private String AlternateMobile;
        /**
         * The links and the logo are held as plain strings. Nothing here checks that they form
         * valid URLs, so a caller must handle malformed text.
         */
        private String WebsiteURL;
        private String AndroidURL;
        private String Logo;
        private String Address;
        private String Copyright;
        /**
         * The two flags are independent, and nothing stops a record from being both active and
         * deleted. A caller choosing which record to use must test both.
         */
        private boolean IsActive;
        private boolean IsDelete;
        /**
         * Dates are kept as raw strings without parsing. Ordering AddDate against LastUpdate
         * requires the caller to parse them in whatever format they arrive.
         */
        private String AddDate;
        private String LastUpdate;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getOwnerName() {
            return OwnerName;
        }

        public void setOwnerName(String OwnerName) {
            this.OwnerName = OwnerName;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getAlternateEmail() {
            return AlternateEmail;
        }

        public void setAlternateEmail(String AlternateEmail) {
            this.AlternateEmail = AlternateEmail;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getAlternateMobile() {
            return AlternateMobile;
        }

        public void setAlternateMobile(String AlternateMobile) {
            this.AlternateMobile = AlternateMobile;
        }

        public String getWebsiteURL() {
            return WebsiteURL;
        }

        public void setWebsiteURL(String WebsiteURL) {
            this.WebsiteURL = WebsiteURL;
        }

        public String getAndroidURL() {
            return AndroidURL;
        }

        public void setAndroidURL(String AndroidURL) {
            this.AndroidURL = AndroidURL;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getCopyright() {
            return Copyright;
        }

        public void setCopyright(String Copyright) {
            this.Copyright = Copyright;
        }

        public boolean isIsActive() {
            return IsActive;
        }

        public void setIsActive(boolean IsActive) {
            this.IsActive = IsActive;
        }

        public boolean isIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        public String getLastUpdate() {
            return LastUpdate;
        }

        public void setLastUpdate(String LastUpdate) {
            this.LastUpdate = LastUpdate;
        }
    }
}
