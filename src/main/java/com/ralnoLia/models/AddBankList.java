package com.ralnoLia.models;

/**
 * The banks that getbanklist returns for the add-bank form; each row is one spinner entry.
 */
public class AddBankList {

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
