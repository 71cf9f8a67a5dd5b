/*
 * Declares two Retrofit endpoints, both POSTing to the same Mobileapi.aspx path with the device id
 * in a DeviceID header.
 */
package com.ralnoLia.retrofit;

import com.ralnoLia.models.ServiceTypeList;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIService {
    /**
     * Sends a file part, an id part and a "Request" body as one multipart form.
     */
    @Multipart
    @POST("/api/Mobileapi.aspx")
    Call<UploadModel> uploadFile(@Header("DeviceID") String deviceid,
                                 @Part MultipartBody.Part file,
                                 @Part MultipartBody.Part id,
                                 @Part("Request") RequestBody body);


    /**
     * Sends the map entries as URL-encoded form fields; the reply is converted to ServiceTypeList.
     */
    @FormUrlEncoded
    @POST("/api/Mobileapi.aspx")
    Call<ServiceTypeList> getServices(@Header("DeviceID") String deviceid,
                                      @FieldMap Map<String, String> map);
}
