/*
 * Holds a response made of a status string, a status code string and a list of instalment entries.
 * Each entry is a DataBean with the schedule, payment and penalty figures of one instalment. The
 * outer getters and setters only store and return references, so the list passed to setData is the
 * same list later returned by getData. Nothing here computes or checks any amount: every figure is
 * exactly what was last assigned.
 */
package com.ralnoLia.models;

import java.util.List;

public class PayEmiListModel {

    private String status;
    private String statuscode;
    /**
     * Null until setData is called, so callers should check before iterating; a missing list and
     * an empty list are different states here.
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
     * One instalment row. Numeric and boolean fields are primitives, so a row whose values were
     * never assigned reads 0, 0.0 or false rather than null, and an unset value looks the same as
     * a real zero.
     */
    public static class DataBean {

        private int emi_id;
        private int loan_disbursement_id;
        private int installment_no;
        /**
         * Kept apart from principal_amount and principal_after_pay, and the class never relates
         * the three. Any check such as principal_amount plus interest_amount against
         * installment_amount has to be done by the caller.
         */
        private double Principal;
        private double installment_amount;
        private double principal_amount;
        private double interest_amount;
        private double principal_after_pay;
        private String proposed_date;
        /**
         * Typed as Object, so these four fields accept any value, including null. A reader must
         * test the runtime type with instanceof, for example Double versus String, before casting.
         */
        private Object paid_amount;
        private Object paid_date;
        private Object receipt_no;
        private Object transaction_id;
        private boolean isPaid;
        private boolean isEnabled;
        /**
         * The two current penalty figures and the two previous ones are stored independently. No
         * getter combines them, so any total due has to be added up by the caller.
         */
        private double penalty_amount;
        private double penalty1_amount;
        private double prev_penalty_amount;
        private double prev_penalty1_amount;

        /**
         * Object, unlike penalty1_amount, which is a double, so the same instanceof check is
         * needed before using it as a number.
         */
        private Object Penalty1_amountNew;
        /**
         * Held as an int, unlike the double amounts above, so a fractional value such as 1250.75
         * cannot be stored. Assigning it needs an explicit cast, which drops the fraction and
         * leaves 1250.
         */
        private int Remaining_Principle;


        public int getEmi_id() {
            return emi_id;
        }

        public void setEmi_id(int emi_id) {
            this.emi_id = emi_id;
        }

        public int getLoan_disbursement_id() {
            return loan_disbursement_id;
        }

        public void setLoan_disbursement_id(int loan_disbursement_id) {
            this.loan_disbursement_id = loan_disbursement_id;
        }

        public int getInstallment_no() {
            return installment_no;
        }

        public void setInstallment_no(int installment_no) {
            this.installment_no = installment_no;
        }

        public double getPrincipal() {
            return Principal;
        }

        public void setPrincipal(double Principal) {
            this.Principal = Principal;
        }

        public double getInstallment_amount() {
            return installment_amount;
        }

        public void setInstallment_amount(double installment_amount) {
            this.installment_amount = installment_amount;
        }

        public double getPrincipal_amount() {
            return principal_amount;
        }

        public void setPrincipal_amount(double principal_amount) {
            this.principal_amount = principal_amount;
        }

        public double getInterest_amount() {
            return interest_amount;
        }

        public void setInterest_amount(double interest_amount) {
            this.interest_amount = interest_amount;
        }

        public double getPrincipal_after_pay() {
            return principal_after_pay;
        }

        public void setPrincipal_after_pay(double principal_after_pay) {
            this.principal_after_pay = principal_after_pay;
        }

        public String getProposed_date() {
            return proposed_date;
        }

        public void setProposed_date(String proposed_date) {
            this.proposed_date = proposed_date;
        }

        public Object getPaid_amount() {
            return paid_amount;
        }

        public void setPaid_amount(Object paid_amount) {
            this.paid_amount = paid_amount;
        }

        public Object getPaid_date() {
            return paid_date;
        }

        public void setPaid_date(Object paid_date) {
            this.paid_date = paid_date;
        }

        public Object getReceipt_no() {
            return receipt_no;
        }

        public void setReceipt_no(Object receipt_no) {
            this.receipt_no = receipt_no;
        }

        public Object getTransaction_id() {
            return transaction_id;
        }

        public void setTransaction_id(Object transaction_id) {
            this.transaction_id = transaction_id;
        }

        /**
         * The getter keeps the whole field name after the is prefix, giving isIsPaid rather than
         * isPaid; isIsEnabled below follows the same pattern.
         */
        public boolean isIsPaid() {
            return isPaid;
        }

        public void setIsPaid(boolean isPaid) {
            this.isPaid = isPaid;
        }

        public boolean isIsEnabled() {
            return isEnabled;
        }

        public void setIsEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        public double getPenalty_amount() {
            return penalty_amount;
        }

        public void setPenalty_amount(double penalty_amount) {
            this.penalty_amount = penalty_amount;
        }

        public double getPenalty1_amount() {
            return penalty1_amount;
        }

        public void setPenalty1_amount(double penalty1_amount) {
            this.penalty1_amount = penalty1_amount;
        }

        public double getPrev_penalty_amount() {
            return prev_penalty_amount;
        }

        public void setPrev_penalty_amount(double prev_penalty_amount) {
            this.prev_penalty_amount = prev_penalty_amount;
        }

        public double getPrev_penalty1_amount() {
            return prev_penalty1_amount;
        }

        public void setPrev_penalty1_amount(double prev_penalty1_amount) {
            this.prev_penalty1_amount = prev_penalty1_amount;
        }

        public Object getPenalty1_amountNew() {
            return Penalty1_amountNew;
        }

        public void setPenalty1_amountNew(Object penalty1_amountNew) {
            Penalty1_amountNew = penalty1_amountNew;
        }

        public int getRemaining_Principle() {
            return Remaining_Principle;
        }

        public void setRemaining_Principle(int remaining_Principle) {
            Remaining_Principle = remaining_Principle;
        }
    }
}
