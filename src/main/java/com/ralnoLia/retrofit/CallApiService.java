/*
 * Wraps the APIService endpoints in a singleton that runs each call asynchronously and hands the
 * result to a listener the caller supplies. Each public method first keeps the application
 * context, rebuilds the shared static apiService from AppConfig.getClient(), then enqueues the
 * call with AppController's device id. Retrofit invokes onResponse for any HTTP reply, including
 * error status codes, so listeners must check the Response themselves. onFailure is for calls that
 * produced no usable response, such as network errors.
 */
package com.ralnoLia.retrofit;

import android.content.Context;

import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.ServiceTypeList;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallApiService {

    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to obtain it.
     */
    private static final CallApiService ourInstance = new CallApiService();
    static APIService apiService;
    Context context;

    public static CallApiService getInstance() {
        return ourInstance;
    }

    private CallApiService() {
    }

    public void Call_upload(final Context context, MultipartBody.Part ScannerImage, MultipartBody.Part id, RequestBody request,
                            final UploadListner dmrTransactionListner) {

        // Only the application context is kept, so the singleton does not hold on to an activity
        // passed in by the caller.
        this.context = context.getApplicationContext();
        // apiService is static and replaced on each call, so both methods use a client freshly
        // created from AppConfig.
        callService();


        Call<UploadModel> call = apiService.uploadFile(AppController.getInstance().deviceId, ScannerImage,id,request);
        call.enqueue(new Callback<UploadModel>() {
            @Override
            public void onResponse(Call<UploadModel> call, Response<UploadModel> response) {
                // Reached for any HTTP response; the listener decides whether
                // response.isSuccessful() holds.
                dmrTransactionListner.onSuccess(response);
            }

            @Override
            public void onFailure(Call<UploadModel> call, Throwable t) {
                dmrTransactionListner.onFailure(call, t);
            }
        });
    }
    public void Call_serviceList(final Context context, HashMap<String, String> map,
                            final ServiceTypelistner servicelistner) {

        this.context = context.getApplicationContext();
        callService();



        Call<ServiceTypeList> call = apiService.getServices(AppController.getInstance().deviceId, map);
        call.enqueue(new Callback<ServiceTypeList>() {
            @Override
            public void onResponse(Call<ServiceTypeList> call, Response<ServiceTypeList> response) {
                servicelistner.onSuccess(response);
            }

            @Override
            public void onFailure(Call<ServiceTypeList> call, Throwable t) {
                servicelistner.onFailure(call, t);
            }
        });
    }
    private void callService() {
        apiService = AppConfig.getClient().create(APIService.class);
    }
}
