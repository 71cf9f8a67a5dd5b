package com.ralnoLia.dmt;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Money-transfer (old flow) start screen, opened from the home grid; it hosts DmtLoginFragment.
 */
public class LoginDmtActivity extends AppCompatActivity {
}
