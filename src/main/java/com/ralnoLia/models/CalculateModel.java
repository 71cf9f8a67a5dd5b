/*
 * Holds one instalment of an EMI schedule, with amounts as doubles and the due date as text.
 */
package com.ralnoLia.models;

/**
 * One row of the EMI schedule that calculateemi returns.
 */
public class CalculateModel {

    public static class DataBean {

        /**
         * The ints and doubles default to 0 when a row never sets them, so a missing amount reads
         * as 0 rather than failing.
         */
        private int emi_id;
        private int loan_disbursement_id;
        /**
         * Amounts are binary doubles, so sums of them can carry small rounding errors; round
         * before showing or comparing totals.
         */
        private double installmentAmount;
        private double interestAmount;
        private double PrincipalTotal;
        private double PrincipalAfterPay;
        private String DueDate;

        public int getEmi_id() {
            return emi_id;
        }

        public int getLoan_disbursement_id() {
            return loan_disbursement_id;
        }

        public double getInstallmentAmount() {
            return installmentAmount;
        }

        public double getInterestAmount() {
            return interestAmount;
        }

        public double getPrincipalTotal() {
            return PrincipalTotal;
        }

        public double getPrincipalAfterPay() {
            return PrincipalAfterPay;
        }

        public String getDueDate() {
            return DueDate;
        }
    }
}
