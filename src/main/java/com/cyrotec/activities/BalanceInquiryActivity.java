package com.cyrotec.activities;

import android.os.Bundle;

import com.android.volley.VolleyError;

/**
 * AEPS balance inquiry (dashboard icon 2).
 */
public class BalanceInquiryActivity extends BaseActivity2 {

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
