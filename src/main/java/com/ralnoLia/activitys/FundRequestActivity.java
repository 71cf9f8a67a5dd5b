package com.ralnoLia.activitys;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Payment request screen, opened from the drawer's "Payment Request" entry.
 */
public class FundRequestActivity extends AppCompatActivity {
}
