/*
 * Hands out one shared Retrofit client with a Gson converter for AppController.main_domain plus a
 * trailing slash. It reuses the cached client until that address changes.
 */
package com.ralnoLia.retrofit;

import com.ralnoLia.appcontrol.AppController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client on AppController.main_domain, rebuilt only when that address changes.
 */
public class AppConfig {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = AppController.main_domain + "/";
        // A changed main_domain replaces the cached client, but callers still holding the old
        // instance keep the old address.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
