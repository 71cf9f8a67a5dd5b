package com.ralnoLia.fragments;

import androidx.fragment.app.Fragment;

/**
 * Second page of the main pager (bottom navigation "Scan").
 */
public class QrCodeFragment extends Fragment {

    public QrCodeFragment() {
    }
}
