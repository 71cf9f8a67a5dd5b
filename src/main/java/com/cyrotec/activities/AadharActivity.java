package com.cyrotec.activities;

import android.os.Bundle;

import com.android.volley.VolleyError;

/**
 * Aadhaar Pay (dashboard icon 5).
 */
public class AadharActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResponseHandler(String response, String tag) {
    }

    @Override
    public void onErrorHandler(VolleyError error, String tag) {
    }
}
