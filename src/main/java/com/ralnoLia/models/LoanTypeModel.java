package com.ralnoLia.models;

/**
 * The loan types that loantype returns for the EMI calculator.
 */
public class LoanTypeModel {

    public static class DataBean {

        private int loancatid;
        private String loancatname;

        public int getLoancatid() {
            return loancatid;
        }

        public String getLoancatname() {
            return loancatname;
        }
    }
}
