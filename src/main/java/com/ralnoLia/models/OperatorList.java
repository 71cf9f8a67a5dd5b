package com.ralnoLia.models;

import java.io.Serializable;

/**
 * The operators that GetOperators returns for one service type; a row travels between screens as
 * an Intent extra.
 */
public class OperatorList {

    public static class DataBean implements Serializable {

        private int ID;
        private String OperatorName;
        private String OperatorCode;

        public int getID() {
            return ID;
        }

        public String getOperatorName() {
            return OperatorName;
        }

        public String getOperatorCode() {
            return OperatorCode;
        }
    }
}
