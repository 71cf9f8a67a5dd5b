package com.ralnoLia.retrofit;

/**
 * The portal's reply to an upload: its status code and status text.
 */
public class UploadModel {

    private String statuscode;
    private String status;

    public String getStatuscode() {
        return statuscode;
    }

    public String getStatus() {
        return status;
    }
}
