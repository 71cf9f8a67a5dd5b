/*
 * Stand-in for the Micro ATM device SDK's HostActivity (com.rnfi.microatmlib), which is not
 * obtainable: the screen MicroAtmActivity starts for a result with the card transaction's extras.
 */
package com.rnfi.microatmlib.activities;

import android.app.Activity;
import android.os.Bundle;

public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
