package com.ralnoLia.models;

/**
 * Bank list of the money-transfer add-beneficiary form.
 */
public class BankListModel {

    public static class DataBean {
    }
}
