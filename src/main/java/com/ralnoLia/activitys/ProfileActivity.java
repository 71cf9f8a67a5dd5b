/*
 * Shows the signed-in user's profile read from PrefManager. The mobile number, email, user name
 * and user type fill the screen's fields. The toolbar's navigation icon closes the screen.
 * onNetworkConnectionChanged shows a white-text snackbar when it is called with false.
 */
package com.ralnoLia.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.ralnoLia.R;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.PrefManager;

import java.util.HashMap;

public class ProfileActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener{

private PrefManager prefManager;
/**
 * Filled from PrefManager's user details in init. wallet is never assigned.
 */
private String mobile,userType,customerName,email,wallet;
EditText input_mobile_number,input_email,input_user;
TextView toolbar_balance;
ImageView logo;
TextView type;

private Toolbar toolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        init();

    }

    /**
     * init sets up the toolbar again and keeps it in the field, then copies each saved value into
     * its view. A key that is absent gives null text.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        logo=findViewById(R.id.company_icon);


        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        // The PrefManager keys are "userType", "userName" and "email", read alongside "mobile".
        userType = user.get("userType");
        customerName = user.get("userName");
        email = user.get("email");

        input_mobile_number=findViewById(R.id.input_mobile_number);
        input_mobile_number.setText(mobile);
        input_email=findViewById(R.id.input_email);
        input_email.setText(email);
        input_user=findViewById(R.id.input_user);
        input_user.setText(customerName);
        type=findViewById(R.id.type);
        type.setText(userType);

    }



    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.toolbar), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);

            // Changing message text color
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);

            snackbar.show();
        }

    }
}
