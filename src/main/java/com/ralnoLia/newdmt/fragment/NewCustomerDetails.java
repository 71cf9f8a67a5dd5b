/*
 * Fills a read-only profile screen with the sender's name, mobile, address, PAN, Aadhar and add
 * date, all taken from the first entry of AppController.newdmtLoginArrayList when the view is
 * created.
 */
package com.ralnoLia.newdmt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;

public class NewCustomerDetails extends Fragment {

    TextView name, senderMobileNo, senderAddress, senderPan, senderAadhar, senderDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_customer_details, container, false);

        name = view.findViewById(R.id.name);
        senderMobileNo = view.findViewById(R.id.senderMobileNo);
        senderAddress = view.findViewById(R.id.senderAddress);
        senderPan = view.findViewById(R.id.senderPan);
        senderAadhar = view.findViewById(R.id.senderAadhar);
        senderDate = view.findViewById(R.id.senderDate);

        // That list must hold at least one entry when the view is built, or get(0) throws
        // IndexOutOfBoundsException; the text is not refreshed later if the list changes.
        name.setText(AppController.newdmtLoginArrayList.get(0).getNAME());
        senderMobileNo.setText(AppController.newdmtLoginArrayList.get(0).getMOBILE());
        senderAddress.setText(AppController.newdmtLoginArrayList.get(0).getADDRESS());
        senderPan.setText(AppController.newdmtLoginArrayList.get(0).getPAN());
        senderAadhar.setText(String.valueOf(AppController.newdmtLoginArrayList.get(0).getAADHAR()));
        senderDate.setText(String.valueOf(AppController.newdmtLoginArrayList.get(0).getADDDATE()));

        return view;


    }



}
