package com.ralnoLia.models;

public class NewDMTLoginModel {

    public static class DataBean {
    }
}
