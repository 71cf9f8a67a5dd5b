package com.ralnoLia.models;

import java.io.Serializable;

/**
 * The telecom circles that getcircles returns; a row travels between screens as an Intent extra.
 */
public class CircleList {

    public static class DataBean implements Serializable {

        private int ID;
        private String StateName;

        public int getID() {
            return ID;
        }

        public String getStateName() {
            return StateName;
        }
    }
}
