package com.ralnoLia.models;

/**
 * The instalment types (payment modes) that installmenttype returns for the EMI calculator.
 */
public class InstallmentTypeModel {

    public static class DataBean {

        private int paymentmodeid;
        private String paymentmode;

        public int getPaymentmodeid() {
            return paymentmodeid;
        }

        public String getPaymentmode() {
            return paymentmode;
        }
    }
}
