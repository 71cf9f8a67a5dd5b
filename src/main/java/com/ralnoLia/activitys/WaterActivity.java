package com.ralnoLia.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Water bill payment screen (home tile 11).
 */
public class WaterActivity extends AppCompatActivity {
}
