package com.ralnoLia.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Gas bill payment screen (home tile 6).
 */
public class GASActivity extends AppCompatActivity {
}
