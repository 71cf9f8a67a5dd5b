/*
 * Supplies a two-tab pager: position 0 builds a CustomerDetails fragment and position 1 a
 * BeneficiaryDetailsFragment, with matching tab titles.
 */
package com.ralnoLia.adpters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralnoLia.dmt.fragment.BeneficiaryDetailsFragment;
import com.ralnoLia.dmt.fragment.CustomerDetails;

public class DmtpagerAdapter extends FragmentPagerAdapter {

    public DmtpagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
        // position yet, so a new instance is built on each such call.
        if (position == 0) {
            CustomerDetails tab1 = new CustomerDetails();
            return tab1;
        } else if (position == 1) {
            BeneficiaryDetailsFragment tab2 = new BeneficiaryDetailsFragment();
            return tab2;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // Must match the branches above; with a count of 2, the null branches are never reached.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "CustomerDetails";
        } else if (position == 1) {
            return "Beneficiary Details";
        } else {
            return null;
        }
    }
}
