package com.ralnoLia.models;

public class DMTLoginModel {

    public static class DataBean {

        public static class SenderBeneficiaryBean {
        }
    }
}
