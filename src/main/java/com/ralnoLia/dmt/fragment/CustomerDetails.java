/*
 * Shows the sender's name, mobile number and added date from the first entry of
 * AppController.dmtLoginArrayList. DmtLoginFragment.readSender fills that list before
 * DmtHomeActivity opens. The values are read only when the view is created, so later refills of
 * the list show only after the view is rebuilt.
 */
package com.ralnoLia.dmt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;

/**
 * Sender tab of the old money-transfer pager, on the new flow's sender layout.
 */
public class CustomerDetails extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list must hold an entry here, because get(0) throws on an empty list.
        View view = inflater.inflate(R.layout.fragment_new_customer_details, container, false);
        ((TextView) view.findViewById(R.id.name)).setText(AppController.dmtLoginArrayList.get(0).getSenderName());
        ((TextView) view.findViewById(R.id.senderMobileNo)).setText(AppController.dmtLoginArrayList.get(0).getSenderMobileNo());
        ((TextView) view.findViewById(R.id.senderDate)).setText(AppController.dmtLoginArrayList.get(0).getAddDate());
        return view;
    }
}
