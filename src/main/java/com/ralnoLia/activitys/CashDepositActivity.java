/*
 * Runs a two-step cash deposit, an OTP request and then the deposit, both posted to
 * AppController.domaindeposit through execute from BaseActivity2. The OTP button validates
 * account, mobile and amount and sends "cashdepositinitiate". A successful reply reveals the OTP
 * field and submit button, locks the three inputs, and stores three server values in fields. The
 * submit button sends "deposit" with those stored values and the OTP, so it depends on the
 * initiate reply having arrived first. A "TXN" deposit reply opens ReciptCashActivity with the
 * receipt and closes this screen.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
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

public class CashDepositActivity extends BaseActivity2 implements  ConnectivityReceiver.ConnectivityReceiverListener{

    Button btn_otp,btn_submit;
    TextInputEditText accountnumber,mobilenumber,amount,otp;


    /**
     * mobile and Password are the signed-in user's stored credentials, sent as UserID and
     * Password. They are separate from the customer mobile typed into mobilenumber.
     */
    private String  mobile, Password, promo;
    private PrefManager prefManager;

    private JSONObject operatorParameter;
    private HashMap<String, String> params;


    private KProgressHUD hud;
    private JSONArray arr;
    /**
     * These fields carry state between the two requests. The first four are read from the inputs
     * on each click. The last three are filled only by a successful initiate reply and stay null
     * until then.
     */
    String in_account_number,in_mobilenumber,in_amount,in_otp,
            in_merchanttxnid,in_txnreferenceno,in_onetimetoken;
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashdepost);

        init();

    }

    private void init() {
        Toolbar toolbar =  findViewById(R.id.toolbar);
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

        // The one HUD is shown before each request and dismissed by both handlers.
        hud = KProgressHUD.create(CashDepositActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setMaxProgress(100);
        hud.setProgress(90);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile= user.get("mobile");
        Password = user.get("password");

        accountnumber = findViewById(R.id.accountnumber);
        mobilenumber = findViewById(R.id.mobilenumber);
        amount = findViewById(R.id.amount);
        otp= findViewById(R.id.otp);

        btn_submit = findViewById(R.id.btn_submit);
        btn_otp = findViewById(R.id.btn_otp);

        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed, so text of only spaces counts as blank in the validators.
                in_account_number = accountnumber.getText().toString().trim();
                in_mobilenumber = mobilenumber.getText().toString().trim();
                in_amount = amount.getText().toString().trim();

                // The && chain stops at the first failure, so only the first blank field gets an
                // error. Order is account, then mobile (validateMobile), then amount
                // (validateAmount).
                if (validateAccount() && validateMobile() && validateAmount()){
                    getotpganrate();
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four inputs are read again on each submit. validateOTP runs last, so an
                // empty OTP is flagged only when the other three are filled.
                in_account_number = accountnumber.getText().toString().trim();
                in_mobilenumber = mobilenumber.getText().toString().trim();
                in_amount = amount.getText().toString().trim();
                in_otp = otp.getText().toString().trim();

                if (validateAccount() && validateMobile() && validateAmount() && validateOTP()){
                    getdeposit();
                }
            }
        });
    }

    /**
     * Checks only that the amount is not blank. Zero or non-numeric text passes.
     */
    private boolean validateAmount() {
        if (TextUtils.isEmpty(in_amount)) {
            amount.setError("Amount can't be blank");
            return false;
        }
        return true;
    }

    /**
     * Like the other validators, it sets an error on its own field and returns false only for
     * blank text; length and digits are not checked.
     */
    private boolean validateOTP() {
        if (TextUtils.isEmpty(in_otp)) {
            otp.setError("OTP can't be blank");
            return false;
        }
        return true;
    }

    private boolean validateMobile() {
        if (TextUtils.isEmpty(in_mobilenumber)) {
            mobilenumber.setError("Mobile No. can't be blank");
            return false;
        }
        return true;
    }

    private boolean validateAccount() {
         if (TextUtils.isEmpty(in_account_number)) {
             accountnumber.setError("Account can't be blank");
             return false;
        }
        return true;
    }

    /**
     * Asks for an OTP for the customer's account, mobile and amount. The amount goes as the
     * trimmed text typed, e.g. "500", as a JSON string rather than a number.
     */
    private void getotpganrate() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "cashdepositinitiate");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("MobileNo", in_mobilenumber);
            operatorParameter.put("AccountNumber", in_account_number);
            operatorParameter.put("Amount", in_amount);

            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        execute(Request.Method.POST, AppController.domaindeposit, params, "cashdepositinitiate");
    }
    /**
     * Sends the same three inputs again, plus the typed OTP and the three values saved from the
     * initiate reply; without a stored reply those three are still null.
     */
    private void getdeposit() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "deposit");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("MobileNo", in_mobilenumber);
            operatorParameter.put("AccountNumber", in_account_number);
            operatorParameter.put("Amount", in_amount);
            operatorParameter.put("OTP", in_otp);
            operatorParameter.put("merchanttxnid", in_merchanttxnid);
            operatorParameter.put("txnreferenceno", in_txnreferenceno);
            operatorParameter.put("onetimetoken", in_onetimetoken);

            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        // Tagged "deposit", which routes the reply to the matching case in onResponseHandler.
        execute(Request.Method.POST, AppController.domaindeposit, params, "deposit");
    }

    @Override
    public void onResponseHandler(String response, String id) {
        Log.d("Response String", response);
        hud.dismiss();
        switch (id) {

            case "cashdepositinitiate":

                try {
                    jsonObject =new JSONObject(response);
                    // Boolean.parseBoolean accepts only "true" in any letter case, so "True"
                    // succeeds while "1" or "success" falls to the else branch.
                    boolean status = Boolean.parseBoolean(jsonObject.getString("status"));
                    if (status){
                        btn_submit.setVisibility(View.VISIBLE);
                        otp.setVisibility(View.VISIBLE);
                        // After the OTP is issued, the account, mobile and amount it was issued
                        // for are locked, so getdeposit sends the same ones.
                        amount.setEnabled(false);
                        accountnumber.setEnabled(false);
                        mobilenumber.setEnabled(false);

                        String message = jsonObject.getString("message");
                        Toast.makeText(this, ""+message, Toast.LENGTH_SHORT).show();

                       // getString throws if any of these keys is missing, and the rest is
                       // skipped. In that case the inputs stay locked and the OTP field visible,
                       // but the stored values are not all set.
                       in_merchanttxnid= jsonObject.getString("merchanttxnid");
                       in_onetimetoken= jsonObject.getString("onetimetoken");
                       in_txnreferenceno= jsonObject.getString("txnreferenceno");
                      }else {
                        // Both branches below do the same reset: they hide the OTP step and unlock
                        // the inputs so the user can correct them and ask again. They differ only
                        // in whether the toast comes first.
                        String statuscode = jsonObject.getString("statuscode");
                        if (statuscode.equalsIgnoreCase("ERR")){
                            Toast.makeText(this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                            btn_submit.setVisibility(View.GONE);
                            otp.setVisibility(View.GONE);
                            amount.setEnabled(true);
                            accountnumber.setEnabled(true);
                            mobilenumber.setEnabled(true);
                        }else {
                            btn_submit.setVisibility(View.GONE);
                            otp.setVisibility(View.GONE);
                            amount.setEnabled(true);
                            accountnumber.setEnabled(true);
                            mobilenumber.setEnabled(true);
                            Toast.makeText(this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                        }
                      }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "deposit":
                try {
                    // This local jsonObject shadows the field of the same name, which still holds
                    // the initiate reply.
                    JSONObject jsonObject =new JSONObject(response);
                    // A deposit made is "TXN" with the receipt fields; any other code shows the
                    // server's status text.
                    boolean status =jsonObject.getString("statuscode").equalsIgnoreCase("TXN");
                    if (!status){
                        Toast.makeText(this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                    }else {
                        String ackno = jsonObject.getString("ackno");
                        String bankrrn = jsonObject.getString("bankrrn");
                        // These locals shadow the mobile field and the amount view, so the receipt
                        // uses the server's mobile and amount, not the typed ones.
                        String mobile = jsonObject.getString("mobile");
                        String amount = jsonObject.getString("amount");
                        String datetime = jsonObject.getString("datetime");

                        Intent intent =new Intent(this,ReciptCashActivity.class);
                        intent.putExtra("ackno",ackno);
                        intent.putExtra("amount",amount);
                        intent.putExtra("bankrrn",bankrrn);
                        intent.putExtra("datetime",datetime);
                        // The mobile number goes under the key "mobileno", while the other extras
                        // use the same keys as the reply.
                        intent.putExtra("mobileno",mobile);
                        startActivity(intent);
                        // finish removes this screen, so Back from the receipt does not return to
                        // this form.
                        finish();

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
        // The text shown is the request tag, "cashdepositinitiate" or "deposit", not the error.
        // The form keeps its current locked or unlocked state.
        Snackbar.make(findViewById(android.R.id.content), id, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is announced; a pending request is not retried when the
        // connection returns.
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
