package com.cyrotec.activities;

import android.os.Bundle;

import com.android.volley.VolleyError;

/**
 * AEPS cash withdrawal (dashboard icon 1).
 */
public class CashWithdrawActivity extends BaseActivity2 {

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
