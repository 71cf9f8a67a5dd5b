package com.ralnoLia.dmt.fragment;

import androidx.fragment.app.Fragment;

/**
 * Sender tab of the old money-transfer pager.
 */
public class CustomerDetails extends Fragment {
}
