package com.cyrotec.models;

/**
 * The AEPS "getbanklist" reply: banklist.data holds one DataBean per bank.
 */
public class BankNameModelClass {

    public static class BanklistBean {

        public static class DataBean {
            private String BankName;
            private int ActiveFlag;

            public String getBankName() {
                return BankName;
            }

            public int getActiveFlag() {
                return ActiveFlag;
            }
        }
    }
}
