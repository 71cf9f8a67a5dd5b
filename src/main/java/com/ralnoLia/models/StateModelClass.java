package com.ralnoLia.models;

import java.util.List;

/**
 * Reply of "getstate": status "true" and the state rows in banklist.
 */
public class StateModelClass {

    private String status;
    private List<BanklistBean> banklist;

    /**
     * One state row for the sign-up state spinner.
     */
    public static class BanklistBean {

        private String stateId;
        private String statename;

        public String getStateId() {
            return stateId;
        }

        public String getStatename() {
            return statename;
        }
    }
}
