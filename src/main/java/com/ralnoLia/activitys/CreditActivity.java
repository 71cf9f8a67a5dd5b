/*
 * Shows the activity_credit layout and adds no behaviour of its own.
 */
package com.ralnoLia.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoLia.R;

public class CreditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
    }
}
