/*
 * Stand-in for the onboarding SDK's entry activity (com.paysprint.onboardinglib), which no
 * registry here serves. Callers start it for a result with the merchant's details as extras.
 */
package com.paysprint.onboardinglib.activities;

import android.app.Activity;

public class HostActivity extends Activity {
}
