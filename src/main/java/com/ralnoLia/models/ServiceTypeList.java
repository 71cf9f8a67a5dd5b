/*
 * Holds the service list reply: a status code and the list of service rows.
 */
package com.ralnoLia.models;

import java.util.List;

/**
 * Reply of getservicelist: the services this user's package offers.
 */
public class ServiceTypeList {

    /**
     * statuscode is a string, so checks on it compare text with equals.
     */
    private String statuscode;
    /**
     * Never assigned in this class, so it is null until something fills it; check it before
     * iterating.
     */
    private List<DataBean> data;

    public String getStatuscode() {
        return statuscode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int ID;
        private String Name;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }
    }
}
