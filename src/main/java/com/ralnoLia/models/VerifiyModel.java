/*
 * Holds a status, a status code and one DataBean record rather than a list, so getData returns a
 * single record or null. Every field of the record is a String, amounts included, and nothing here
 * converts or validates any of them.
 */
package com.ralnoLia.models;

public class VerifiyModel {

    private String status;
    /**
     * Null until setData is called. A response that sets only status and statuscode leaves getData
     * returning null, so callers must check before reading fields.
     */
    private DataBean data;
    private String statuscode;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * orderId, cyrusOrderId and cyrus_id are three separate fields with no link kept between
         * them; setting one never changes the others.
         */
        private String orderId;
        private String cyrusOrderId;
        private String cyrus_id;
        private String remarks;
        /**
         * Amounts are strings, so any arithmetic needs parsing first. For example,
         * Double.parseDouble("100.50") gives 100.5, while null throws NullPointerException and
         * text like "NA" throws NumberFormatException.
         */
        private String opening_bal;
        private String bankrefno;
        private String benename;
        private String locked_amt;
        private String charged_amt;
        /**
         * The status is stored as text, so a caller must compare it to the expected value with
         * equals rather than ==.
         */
        private String verification_status;

        public String getCyrusOrderId() {
            return cyrusOrderId;
        }

        public void setCyrusOrderId(String cyrusOrderId) {
            this.cyrusOrderId = cyrusOrderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getCyrus_id() {
            return cyrus_id;
        }

        public void setCyrus_id(String cyrus_id) {
            this.cyrus_id = cyrus_id;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getBankrefno() {
            return bankrefno;
        }

        public void setBankrefno(String bankrefno) {
            this.bankrefno = bankrefno;
        }

        public String getBenename() {
            return benename;
        }

        public void setBenename(String benename) {
            this.benename = benename;
        }

        public String getLocked_amt() {
            return locked_amt;
        }

        public void setLocked_amt(String locked_amt) {
            this.locked_amt = locked_amt;
        }

        public String getCharged_amt() {
            return charged_amt;
        }

        public void setCharged_amt(String charged_amt) {
            this.charged_amt = charged_amt;
        }

        public String getOpening_bal() {
            return opening_bal;
        }

        public void setOpening_bal(String opening_bal) {
            this.opening_bal = opening_bal;
        }

        public String getVerification_status() {
            return verification_status;
        }

        public void setVerification_status(String verification_status) {
            this.verification_status = verification_status;
        }
    }
}
