package com.ralnoLia.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Landline bill payment screen (home tile 10).
 */
public class LandlineActivity extends AppCompatActivity {
}
