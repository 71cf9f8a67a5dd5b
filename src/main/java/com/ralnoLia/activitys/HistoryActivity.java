package com.ralnoLia.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * History list chosen by the int extra "loadsPosition". Empty screen for now.
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
