/*
 * Callback contract for Call_serviceList: one method receives any HTTP response, the other a
 * failed call with its cause.
 */
package com.ralnoLia.retrofit;

import com.ralnoLia.models.ServiceTypeList;

import retrofit2.Call;
import retrofit2.Response;

public interface ServiceTypelistner {

    public void onSuccess(Response<ServiceTypeList> response);
    public void onFailure(Call<ServiceTypeList> call, Throwable t);
}
