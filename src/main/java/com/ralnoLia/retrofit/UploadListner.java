/*
 * Callback contract for Call_upload, like ServiceTypelistner but for UploadModel replies.
 */
package com.ralnoLia.retrofit;

import retrofit2.Call;
import retrofit2.Response;

public interface UploadListner {

    public void onSuccess(Response<UploadModel> response);
    public void onFailure(Call<UploadModel> call, Throwable t);
}
