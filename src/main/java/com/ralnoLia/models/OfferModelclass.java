package com.ralnoLia.models;

/**
 * The offer banners that offer returns.
 */
public class OfferModelclass {

    public static class DataBean {

        private String ImagePath;

        public String getImagePath() {
            return ImagePath;
        }
    }
}
