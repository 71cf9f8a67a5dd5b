/*
 * Describes one input field that a biller asks for: its label, its length limits and whether it
 * may be left out.
 */
package com.ralnoLia.models;

/**
 * The input fields one biller needs, as requiredfield returns them.
 */
public class AllRechargerequiredfieldModelclass {

    public static class DataBean {

        private String Labels;
        /**
         * The limits and flag are boxed Integer and Boolean, so an unset one reads back as null,
         * and unboxing it without a check throws NullPointerException.
         */
        private Integer FieldMinLen;
        private Integer FieldMaxLen;
        private Boolean IsOptional;

        public String getLabels() {
            return Labels;
        }

        public Integer getFieldMinLen() {
            return FieldMinLen;
        }

        public Integer getFieldMaxLen() {
            return FieldMaxLen;
        }

        public Boolean getIsOptional() {
            return IsOptional;
        }
    }
}
