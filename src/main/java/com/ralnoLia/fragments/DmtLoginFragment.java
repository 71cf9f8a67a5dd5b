package com.ralnoLia.fragments;

import com.android.volley.VolleyError;
import com.ralnoLia.utilis.BaseFragment2;

/**
 * Sender lookup of the old money-transfer flow. Arguments: "login" ("1" = look up at once) and "mobile".
 */
public class DmtLoginFragment extends BaseFragment2 {

    @Override
    public void onResponseHandler(String response, String tag) {
    }

    @Override
    public void onErrorResponseHandler(VolleyError error) {
    }
}
