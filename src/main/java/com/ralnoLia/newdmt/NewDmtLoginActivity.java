package com.ralnoLia.newdmt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralnoLia.newdmt.fragment.NewDmtLoginFragment;

/**
 * New money-transfer start screen, opened from the home grid; it hosts NewDmtLoginFragment.
 */
public class NewDmtLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, loginFragment()).commit();
    }

    /**
     * The sender lookup this screen shows; the first flow's start screen shows its own.
     */
    protected Fragment loginFragment() {
        return new NewDmtLoginFragment();
    }
}
