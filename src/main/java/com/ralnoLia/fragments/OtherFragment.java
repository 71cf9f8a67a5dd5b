package com.ralnoLia.fragments;

import androidx.fragment.app.Fragment;

/**
 * Third page of the main pager (bottom navigation "Profile").
 */
public class OtherFragment extends Fragment {

    public OtherFragment() {
    }
}
