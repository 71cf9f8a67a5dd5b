package com.cyrotec.activities;

import android.os.Bundle;

import com.android.volley.VolleyError;

/**
 * Change of the biometric device (dashboard icon 6).
 */
public class ChangeDeviceActivity extends BaseActivity2 {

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
