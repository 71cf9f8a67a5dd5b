package com.ralnoLia.models;

/**
 * Package list model. Only its row type is used, as the element type of a list that sign-up
 * declares and never fills.
 */
public class PackegeModelClass {

    public static class DataBean {
    }
}
