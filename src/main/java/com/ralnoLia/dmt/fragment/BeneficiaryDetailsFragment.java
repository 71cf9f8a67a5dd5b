package com.ralnoLia.dmt.fragment;

import com.android.volley.VolleyError;
import com.ralnoLia.utilis.BaseFragment2;

/**
 * Beneficiary tab of the old money-transfer pager.
 */
public class BeneficiaryDetailsFragment extends BaseFragment2 {

    @Override
    public void onResponseHandler(String response, String tag) {
    }

    @Override
    public void onErrorResponseHandler(VolleyError error) {
    }
}
