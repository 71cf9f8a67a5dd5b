/*
 * Fetches the signed-in user's bank account from the server and either shows it or offers a button
 * to add one. onCreate binds the views and at once calls getBankDetails, which posts a
 * "getbankdetails" request through execute from BaseActivity2. The reply is handled in
 * onResponseHandler under that tag. A "TXN" reply fills the fields and hides the add button; any
 * other reply shows the server's status and the button instead. The button starts AddbankActivity,
 * and returning from it repeats the fetch.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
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

public class BankDetailsActivity extends BaseActivity2 implements  ConnectivityReceiver.ConnectivityReceiverListener{

    TextInputEditText account_number,ifsc,account_holder_name,bank_name,branch;


    private String customerName, mobile, imeiNo, promo, Password, tokanId,UserID,ipAddress;
    private PrefManager prefManager;

    private JSONObject operatorParameter, promoParams, rechargeParameter,obj;
    private HashMap<String, String> params;
    JSONObject jsonObject;

    private String requestURL;
    RecyclerView recyclerView;

    private KProgressHUD hud;
    private JSONArray arr;
    FloatingActionButton fab;
    RelativeLayout layout;
    int curent_pos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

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

        // This one HUD is shown before each request and dismissed in both the response and error
        // handlers.
        hud = KProgressHUD.create(BankDetailsActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setMaxProgress(100);
        hud.setProgress(90);

        prefManager = new PrefManager(getApplicationContext());
        // Only the stored mobile and password are used; they go out as UserID and Password in the
        // request.
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankDetailsActivity.this, AddbankActivity.class);
                // Request code 2 is what onActivityResult checks to know the add-bank screen has
                // returned.
                startActivityForResult(intent,2);
            }
        });

        layout = findViewById(R.id.layout);
        account_number = findViewById(R.id.account_number);
        ifsc = findViewById(R.id.ifsc);
        account_holder_name=findViewById(R.id.account_holder_name);
        bank_name = findViewById(R.id.tv_bank_name);
        branch = findViewById(R.id.branch);

        // The fetch starts once every view it fills has been found above.
        getBankDetails();

    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Packs the request as one JSON string under the single form key "Request". If a put throws,
     * the exception is only printed and the method still shows the HUD and calls execute.
     */
    private void getBankDetails() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "getbankdetails");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);

            params = new HashMap<String, String>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        // The last argument is the tag matched by the "getbankdetails" case in onResponseHandler.
        execute(Request.Method.POST, AppController.domain, params, "getbankdetails");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so details are fetched again whether the add screen
        // saved a bank or was backed out of.
        if (requestCode==2) {
            getBankDetails();
        }
    }

    @Override
    public void onResponseHandler(String response, String id) {
        Log.d("Response String", response);
        // The HUD is dismissed before parsing, so a malformed reply still clears the spinner. The
        // JSONException is then only printed, and the views keep their previous state.
        hud.dismiss();
        switch (id) {
            case "getbankdetails":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statuscode = jsonObject.getString("statuscode");
                    if (statuscode.equalsIgnoreCase("TXN")){
                        layout.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.GONE);
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // Only the first element of "data" is shown. An empty array throws
                        // JSONException after the layout was made visible and the button hidden,
                        // so the block stays shown with its old text.
                        JSONObject bankobject = dataArray.getJSONObject(0);

                        bank_name.setText(bankobject.getString("Name"));
                        account_number.setText(bankobject.getString("AccountNumber"));
                        ifsc.setText(bankobject.getString("IFSCCode"));
                        account_holder_name.setText(bankobject.getString("AccountHolderName"));
                        branch.setText(bankobject.getString("BranchName"));

                    }else {
                        // Any code other than "TXN" (compared ignoring case) counts as no bank on
                        // file: the add button appears and the details block is hidden.
                        Toast.makeText(this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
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
    public void onErrorHandler(VolleyError error, String id) {
        hud.dismiss();
        // The Snackbar shows the request tag passed as id, such as "getbankdetails", not text from
        // the VolleyError.
        Snackbar.make(findViewById(android.R.id.content), id, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only loss of connection is reported; reconnecting shows nothing and does not repeat the
        // fetch.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);

            // Changing message text color
            View view = snackbar.getView();
            TextView tv = view.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);

            snackbar.show();
        }
    }
}
