package com.ralnoLia.newdmt;

import androidx.appcompat.app.AppCompatActivity;

/**
 * New money-transfer start screen, opened from the home grid; it hosts NewDmtLoginFragment.
 */
public class NewDmtLoginActivity extends AppCompatActivity {
}
