/*
 * Holds a list of recharge records together with a status string and a status code string. Each
 * DataBean stores one record's mobile number, amount, transaction identifiers, status, service,
 * operator and login fields, plus an expanded flag. Getters and setters pass values and references
 * through unchanged, with no checks.
 */
package com.ralnoLia.models;

import java.util.List;

public class RechargeHistoryList {

    private String statuscode;
    private String status;
    /**
     * Null until setData is called; getData returns the same reference, so changes a caller makes
     * to the list are seen by every later read.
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
     * Its Status field is separate from the outer status, so a list whose outer status is set can
     * still hold rows that each carry a different status of their own.
     */
    public static class DataBean {

        private String Mobileno;
        private double Amount;
        private String TransID;
        private String Status;
        /**
         * Object-typed, so these two fields may hold any value or null and need an instanceof
         * check before being cast.
         */
        private Object apitransid;
        private Object apimessage;
        private String SERVICENAME;
        private String OPERATORNAME;
        private String LOGINID;
        /**
         * The only boolean of the row. It starts false and changes only through setExpanded,
         * independently of every other field.
         */
        private boolean expanded;


        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public String getMobileno() {
            return Mobileno;
        }

        public void setMobileno(String Mobileno) {
            this.Mobileno = Mobileno;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public String getTransID() {
            return TransID;
        }

        public void setTransID(String TransID) {
            this.TransID = TransID;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public Object getApitransid() {
            return apitransid;
        }

        public void setApitransid(Object apitransid) {
            this.apitransid = apitransid;
        }

        public Object getApimessage() {
            return apimessage;
        }

        public void setApimessage(Object apimessage) {
            this.apimessage = apimessage;
        }

        public String getSERVICENAME() {
            return SERVICENAME;
        }

        public void setSERVICENAME(String SERVICENAME) {
            this.SERVICENAME = SERVICENAME;
        }

        public String getOPERATORNAME() {
            return OPERATORNAME;
        }

        public void setOPERATORNAME(String OPERATORNAME) {
            this.OPERATORNAME = OPERATORNAME;
        }

        public String getLOGINID() {
            return LOGINID;
        }

        public void setLOGINID(String LOGINID) {
            this.LOGINID = LOGINID;
        }
    }
}
