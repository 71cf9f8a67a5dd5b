package com.ralnoLia.models;

/**
 * The billers of one bill-pay category that bbpsoperator returns.
 */
public class AllRechargeOperatorList {

    public static class DataBean {

        private String ID;
        private String Name;

        public String getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }
    }
}
