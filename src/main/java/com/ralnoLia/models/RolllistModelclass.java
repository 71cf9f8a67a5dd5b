/*
 * Parses a JSON string into a status, a status code and a list of DataBean rows using Gson; a
 * single row can also be parsed on its own. By default Gson fills fields by matching JSON keys to
 * field names exactly, case included. Renaming a field such as Name or IsActive therefore changes
 * which key it reads, and that field silently stays null.
 */
package com.ralnoLia.models;

import com.google.gson.Gson;

import java.util.List;

public class RolllistModelclass {

    private String status;
    private String statuscode;
    private List<DataBean> data;

    /**
     * Builds a new Gson on each call. A null input makes fromJson return null, and malformed JSON
     * makes it throw JsonSyntaxException, which this method does not catch.
     */
    public static RolllistModelclass objectFromData(String str) {

        return new Gson().fromJson(str, RolllistModelclass.class);
    }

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

    public static class DataBean {

        /**
         * Boxed types are used, so a key missing from the JSON leaves its field null. Unboxing
         * such a value into an int or boolean throws NullPointerException.
         */
        private Integer ID;
        private String Name;
        private String Prefix;
        private Boolean IsDelete;
        private Boolean IsActive;
        /**
         * Left as Object, so Gson fills these fields with whatever shape the JSON holds, such as a
         * String for a quoted value.
         */
        private Object CreatedDate;
        private Object UpdatedDate;
        private String MenuStr;
        private Integer IDStarting;
        private Integer ResCount;
        /**
         * A String, unlike the Integer fields above, so this value is held as text even when the
         * other identifiers are numbers.
         */
        private String PackageID;

        /**
         * Parses one row without the outer wrapper, with the same null and exception behavior as
         * the outer objectFromData.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public Integer getID() {
            return ID;
        }

        public void setID(Integer ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPrefix() {
            return Prefix;
        }

        public void setPrefix(String Prefix) {
            this.Prefix = Prefix;
        }

        public Boolean isIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(Boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        public Boolean isIsActive() {
            return IsActive;
        }

        public void setIsActive(Boolean IsActive) {
            this.IsActive = IsActive;
        }

        public Object getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(Object CreatedDate) {
            this.CreatedDate = CreatedDate;
        }

        public Object getUpdatedDate() {
            return UpdatedDate;
        }

        public void setUpdatedDate(Object UpdatedDate) {
            this.UpdatedDate = UpdatedDate;
        }

        public String getMenuStr() {
            return MenuStr;
        }

        public void setMenuStr(String MenuStr) {
            this.MenuStr = MenuStr;
        }

        public Integer getIDStarting() {
            return IDStarting;
        }

        public void setIDStarting(Integer IDStarting) {
            this.IDStarting = IDStarting;
        }

        public Integer getResCount() {
            return ResCount;
        }

        public void setResCount(Integer ResCount) {
            this.ResCount = ResCount;
        }

        public String getPackageID() {
            return PackageID;
        }

        public void setPackageID(String PackageID) {
            this.PackageID = PackageID;
        }
    }
}
