package com.ralnoLia.models;

/**
 * The bill-pay categories that bbpsservice returns.
 */
public class AllrechargeModelclass {

    public static class DataBean {

        private String Name;

        public String getName() {
            return Name;
        }
    }
}
