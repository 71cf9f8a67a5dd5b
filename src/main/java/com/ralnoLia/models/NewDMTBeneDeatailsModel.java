package com.ralnoLia.models;

public class NewDMTBeneDeatailsModel {

    public static class DataBean {
    }
}
