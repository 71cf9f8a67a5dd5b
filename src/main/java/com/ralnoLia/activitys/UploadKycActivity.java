package com.ralnoLia.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * KYC document upload (home tile 101). Empty screen for now.
 */
public class UploadKycActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
