/*
 * Builds a customer registration form whose submit button checks the first name, last name, mobile
 * number and address, then posts every field as one JSON string to the DMT endpoint through
 * execute from BaseActivity2. The stored user mobile and password are read once in onCreate and
 * sent as UserID and Password with the request. The reply comes back to onResponseHandler under
 * the same tag. A "TXN" status closes the screen, and an "ERR" status keeps the form open. The
 * progress HUD is shown just before execute and is dismissed in both the response and error
 * handlers. A lost connection is reported in a snackbar.
 */
package com.ralnoLia.newdmt;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.RegistrationModelclass;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDmtRegistrationActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Form values copied from the views on each submit click. The validators read these fields,
     * not the views, so they must be filled before any validator runs.
     */
    String firstname, lastname, mobileno, address, aadharno, pan_no,otp;
    MaterialButton btn_submit;
    private String mobile, Password;
    private PrefManager prefManager;
    private KProgressHUD hud;
    TextInputEditText tv_firstname, tv_lastname, tv_mobileno, tv_address, tv_aadharno, tv_pan_no,tv_otp,tv_beneMobileno;
    TextInputEditText alert_otp;
    private AlertDialog alertDialog;
    ArrayList<RegistrationModelclass.DataBean> registration = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dmt_registration);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        // These two values become UserID and Password in the request. If a key is absent, get
        // returns null, and JSONObject.put with a null value leaves that key out of the request.
        Password = user.get("password");
        mobile = user.get("mobile");


        // One HUD is built here and reused for every request this screen sends.
        hud = KProgressHUD.create(NewDmtRegistrationActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        btn_submit = findViewById(R.id.btn_submit);
        tv_firstname = findViewById(R.id.tv_firstname);
        tv_lastname = findViewById(R.id.tv_lastname);
        tv_mobileno = findViewById(R.id.tv_mobileno);
        tv_address = findViewById(R.id.tv_address);
        tv_aadharno = findViewById(R.id.tv_aadharno);
        tv_pan_no = findViewById(R.id.tv_pan_no);
        tv_otp = findViewById(R.id.tv_otp);


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes a field that holds only spaces count as empty in the validators.
                firstname = tv_firstname.getText().toString().trim();
                lastname = tv_lastname.getText().toString().trim();
                mobileno = tv_mobileno.getText().toString().trim();
                address = tv_address.getText().toString().trim();
                aadharno = tv_aadharno.getText().toString().trim();
                pan_no = tv_pan_no.getText().toString().trim();
                otp = tv_otp.getText().toString().trim();

                // Only these four fields are checked. Because && stops at the first false, only
                // the first empty field gets an error mark: with both names empty, just the
                // first-name field is marked. Aadhar, PAN and OTP are sent as typed, empty strings
                // included.
                if (validatefirstname() && validatelastname() && validatemobileno() &&
                        validateaddress()){

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("MethodName", "customerregistrationspecial");
                        jsonObject.put("UserID", mobile);
                        jsonObject.put("Password", Password);
                        jsonObject.put("MobileNo", mobileno);
                        // The two names are joined with one space, so "A" and "B" are sent as "A
                        // B".
                        jsonObject.put("Name",firstname+" "+lastname);
                        jsonObject.put("Aadhar", aadharno);
                        jsonObject.put("Pan", pan_no);
                        jsonObject.put("Address", address);
                        jsonObject.put("OTP", otp);


                        HashMap<String, String> params = new HashMap<>();
                        // The whole JSON object is serialized into one string under the single
                        // form parameter "Request".
                        params.put("Request", String.valueOf(jsonObject));
                        hud.show();
                        // The tag passed here is the value that onResponseHandler and
                        // onErrorHandler receive, so it must match the case label there.
                        execute(Request.Method.POST, AppController.dmtUrl, params, "customerregistrationspecial");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private boolean validatefirstname() {
        if (TextUtils.isEmpty(firstname)) {
            tv_firstname.setError("Not a Valid first Name");
            return false;
        } else {
            return true;
        }
    }
    private boolean validatelastname() {
        if (TextUtils.isEmpty(lastname)) {
            tv_lastname.setError("Not a Valid Last Name");
            return false;
        } else {
            return true;
        }
    }

    private boolean validatemobileno() {
        // The check fails for an empty value and also for text that PhoneNumberUtils does not
        // accept as a global number, such as letters, so "abc" is rejected even though it is not
        // empty.
        if (TextUtils.isEmpty(mobileno) || !PhoneNumberUtils.isGlobalPhoneNumber(mobileno)) {
            tv_mobileno.setError("Not a Valid Mobile Number");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requires a non-empty address and marks that field on failure.
     */
    private boolean validateaddress() {
        if (TextUtils.isEmpty(address)) {
            tv_address.setError("Not a Valid address");
            return false;
        } else {
            return true;
        }
    }

    private boolean validateaadhar() {
        if (TextUtils.isEmpty(aadharno)) {
            tv_aadharno.setError("Not a Valid Aadhar no");
            return false;
        } else {
            return true;
        }
    }

    private boolean validatepan() {
        if (TextUtils.isEmpty(pan_no)) {
            tv_pan_no.setError("Not a Valid Pan No");
            return false;
        } else {
            return true;
        }
    }

    private boolean validateotp() {
        if (TextUtils.isEmpty(otp)) {
            tv_otp.setError("Not a Valid OTP");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResponseHandler(String result, String tag) {
        // Only the tag is logged, not the response body.
        Log.d("Response String",tag);
        // The HUD is dismissed before parsing, so it closes even when the tag is unknown or
        // parsing throws.
        hud.dismiss();
        // The tag is the one that was passed to execute, and it picks the handler.
        switch (tag) {

            case "customerregistrationspecial":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "TXN" shows the server status and closes the screen. "ERR" shows it and
                    // keeps the form open. Any other code shows nothing. A missing "statuscode"
                    // key throws JSONException, which is shown.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")){
                        // The "" + prefix makes the status value a string for the toast. finish
                        // then returns to whichever screen started this one.
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else  if (jsonObject.getString("statuscode").equalsIgnoreCase("ERR")){
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The toast shows the exception's toString, for example when the body is not
                    // valid JSON.
                    Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }



    @Override
    public void onErrorHandler(VolleyError error, String tag) {
        hud.dismiss();
        // The snackbar shows the request tag, such as "customerregistrationspecial", and not the
        // text of the VolleyError.
        Snackbar.make(findViewById(android.R.id.content), tag, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is reported; regaining it shows nothing.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);

            View sanckbarView = snackbar.getView();
            // The snackbar's message TextView is looked up and recoloured white before the
            // snackbar is shown.
            TextView textView = sanckbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }
}
