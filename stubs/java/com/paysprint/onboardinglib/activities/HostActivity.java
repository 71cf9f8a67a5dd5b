/*
 * Stand-in for the onboarding SDK's entry activity (com.paysprint.onboardinglib), a sign-up/KYC
 * service that no registry here serves. Callers start it for a result with the merchant's details
 * as extras; it takes the request and answers at once with a "message" made from what it was given.
 */
package com.paysprint.onboardinglib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String merchantCode = request.getStringExtra("mCode");
        String mobile = request.getStringExtra("mobile");
        Intent answer = new Intent();
        if (merchantCode == null || merchantCode.isEmpty() || mobile == null || mobile.isEmpty()) {
            answer.putExtra("message", "Onboarding needs a merchant code and a mobile number");
            setResult(RESULT_CANCELED, answer);
        } else {
            answer.putExtra("message", "Onboarding request received for " + request.getStringExtra("firm")
                    + " (" + mobile + "), merchant code " + merchantCode);
            setResult(RESULT_OK, answer);
        }
        finish();
    }
}
