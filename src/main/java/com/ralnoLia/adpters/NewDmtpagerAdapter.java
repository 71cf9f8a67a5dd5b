/*
 * Supplies a one-page fragment pager whose single page is a NewBeneficiaryDetailsFragment, titled
 * for domestic money transfer.
 */
package com.ralnoLia.adpters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralnoLia.newdmt.fragment.NewBeneficiaryDetailsFragment;

public class NewDmtpagerAdapter extends FragmentPagerAdapter {

    public NewDmtpagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int item) {

        Fragment fragment = null;
        // Only position 0 builds a fragment; any other position yields null, and getCount
        // returning 1 keeps the pager from asking for one.
        switch (item) {

            case 0:
                fragment = new NewBeneficiaryDetailsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Other positions get a null title, matching the single page.
        String title = null;
        switch (position) {
            case 0:
                title = "Domestic Money Transfer";
                break;

        }
        return title;
    }
}
