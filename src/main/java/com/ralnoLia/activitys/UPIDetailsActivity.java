/*
 * Shows the first UPI record returned for the user or, when the server reports none, offers a
 * button to create one. onCreate wires the toolbar, HUD and views, loads the saved mobile and
 * password, and calls getBankDetails, which posts a GetUPIDetails request with those credentials.
 * onResponseHandler switches between the details layout and the create button depending on whether
 * statuscode is TXN. The button opens CreateUPIActivity with request code 2. Returning from it
 * with any result reloads the details, so a new record appears without reopening the screen.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UPIDetailsActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {
    RecyclerView recyclerView;
    private JSONObject jsonObject, operatorParameter, rechargeParameter, promoParams, obj;
    private PrefManager prefManager;
    private KProgressHUD hud;
    private HashMap<String, String> params;
    private String mobile, Password, promo, customerName, UserID, ipAddress, imeiNo,
            requestURL, tokanId;
    private JSONArray arr;
    FloatingActionButton fab;

    LinearLayout layout;
    /**
     * Each detail TextView is filled with ":  " followed by one field of the first record.
     */
    TextView tv_name, tv_pan, tv_category, tv_upi_id,
            tv_address, tv_date, tv_status;

    int curent_pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView = findViewById(R.id.recyclerView);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> hashMap = prefManager.getUserDetails();
        mobile = hashMap.get("mobile");
        Password = hashMap.get("password");
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UPIDetailsActivity.this, CreateUPIActivity.class);
                // Request code 2 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 2);
            }
        });


        layout = findViewById(R.id.layout);
        tv_name = findViewById(R.id.tv_name);
        tv_pan = findViewById(R.id.tv_pan);
        tv_category = findViewById(R.id.tv_category);
        tv_upi_id = findViewById(R.id.tv_upi_id);
        tv_address = findViewById(R.id.tv_address);
        tv_date = findViewById(R.id.tv_date);
        tv_status = findViewById(R.id.tv_status);


        getBankDetails();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void getBankDetails() {
        try {
            // UserID is sent as the saved mobile number together with the saved password, wrapped
            // as the form field "Request".
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "GetUPIDetails");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The HUD is shown just before the request and is dismissed in both onResponseHandler and
        // onErrorHandler.
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "GetUPIDetails");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so closing the create screen without saving also triggers a
        // reload.
        if (requestCode == 2) {

            getBankDetails();
        }

    }

    @Override
    public void onResponseHandler(String response, String requestTag) {
        Log.d("Response String", response);
        // The HUD is dismissed before the tag switch, so any reply clears it.
        hud.dismiss();
        switch (requestTag) {
            case "GetUPIDetails":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statuscode = jsonObject.getString("statuscode");
                    if (statuscode.equalsIgnoreCase("TXN")) {

                        layout.setVisibility(View.VISIBLE);
                        // When a record exists, the create button is hidden and the details layout
                        // is shown; the else branch does the reverse.
                        fab.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only index 0 is read. An empty array throws JSONException after the
                        // visibility change above, so the layout shows with its previous texts.
                        JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                        // getString throws on a missing key, so fields before that key get new
                        // text and fields after it keep their previous text. Example: with no
                        // "Pan" key, UPI ID and Name are filled and the rest are not.
                        tv_upi_id.setText(":  " + jsonObject2.getString("UPIID"));
                        tv_name.setText(":  " + jsonObject2.getString("Name"));
                        tv_pan.setText(":  " + jsonObject2.getString("Pan"));
                        tv_category.setText(":  " + jsonObject2.getString("Category"));
                        tv_address.setText(":  " + jsonObject2.getString("Address"));
                        tv_date.setText(":  " + jsonObject2.getString("adddate"));
                        tv_status.setText(":  " + jsonObject2.getString("Status"));

                    } else {
                        // Non-TXN replies show the server's "status" text. If that key is missing,
                        // the catch also skips the visibility change below.
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                        fab.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String requestTag) {
        hud.dismiss();
        // Shows the request tag, not the error text. The layout and button keep their last
        // visibility.
        Snackbar.make(findViewById(android.R.id.content), requestTag, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            // Shown only when offline, with the message text recoloured white as in the other
            // screens.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }
}
