package com.ralnoLia.dmt;

import androidx.fragment.app.Fragment;

import com.ralnoLia.fragments.DmtLoginFragment;
import com.ralnoLia.newdmt.NewDmtLoginActivity;

/**
 * Money-transfer (old flow) start screen, opened from the home grid; it hosts DmtLoginFragment.
 */
public class LoginDmtActivity extends NewDmtLoginActivity {

    @Override
    protected Fragment loginFragment() {
        return new DmtLoginFragment();
    }
}
