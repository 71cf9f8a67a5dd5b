package com.ralnoLia.models;

/**
 * The sub-categories of one loan type, as loansubcategory returns them.
 */
public class LoansubcategoryTypeModel {

    public static class DataBean {

        private int loansubcatid;
        private String loansubcatname;

        public int getLoansubcatid() {
            return loansubcatid;
        }

        public String getLoansubcatname() {
            return loansubcatname;
        }
    }
}
