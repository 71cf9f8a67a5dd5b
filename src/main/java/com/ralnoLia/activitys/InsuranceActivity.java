package com.ralnoLia.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Insurance premium payment screen (home tile 7).
 */
public class InsuranceActivity extends AppCompatActivity {
}
