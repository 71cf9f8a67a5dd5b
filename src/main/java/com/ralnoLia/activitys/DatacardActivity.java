package com.ralnoLia.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Data card recharge screen (home tile 2).
 */
public class DatacardActivity extends AppCompatActivity {
}
