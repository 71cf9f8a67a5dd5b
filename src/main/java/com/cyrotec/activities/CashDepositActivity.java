/*
 * Runs a two-step cash deposit. The OTP button checks account, mobile and amount and sends a
 * cashdepositinitiate request. The submit button also needs the OTP and sends a deposit request.
 * Both requests put the AppController login values and the form fields into one JSON string under
 * the key Request and post it to AppController.domaindeposit. onResponseHandler picks its branch
 * by the same method name given to execute. A successful initiate reply stores three transaction
 * ids that the deposit request sends back, and a deposit reply with statuscode TXN opens the
 * receipt screen.
 */
package com.cyrotec.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CashDepositActivity extends BaseActivity2 {
    JSONObject jsonObject;
    TextInputEditText mobilenumber,amount,otp,accountnumber;
    Button btn_otp,btn_submit;
    /**
     * in_merchanttxnid, in_onetimetoken and in_txnreferenceno stay null until a successful
     * cashdepositinitiate reply fills them; the other four are read from the form again on each
     * button press.
     */
    String in_account_number,in_mobilenumber,in_amount,in_otp,in_merchanttxnid,in_onetimetoken,in_txnreferenceno;
    AppController appController;
   private ImageView back_arrow;
    private JSONObject operatorParameter;
    private HashMap<String, String> params;
    ProgressDialog pd;
    TextView tv_balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_deposit);
        bindview();
    }

    private void bindview() {
        // Passed to every execute call below; its request queue is static, so this screen shares
        // it with all other screens.
        appController=new AppController(this);
        pd=new ProgressDialog(this);
        pd.setMessage("Loading...");
        accountnumber=findViewById(R.id.accountnumber);
        mobilenumber=findViewById(R.id.mobilenumber);
        amount=findViewById(R.id.amount);
        otp=findViewById(R.id.otp);
        btn_submit=findViewById(R.id.btn_submit);
        btn_otp=findViewById(R.id.btn_otp);
        back_arrow=findViewById(R.id.back_arrow);

        tv_balance=findViewById(R.id.tv_balance);
        // Shows the balance string that the dashboard stored from its last aepsbalance reply; it
        // is read only here, so it does not change while this screen stays open.
        tv_balance.setText(AppController.balance);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read again on each press, so edits made after an earlier press
                // are used.
                in_account_number = accountnumber.getText().toString().trim();
                in_mobilenumber = mobilenumber.getText().toString().trim();
                in_amount = amount.getText().toString().trim();
                in_otp = otp.getText().toString().trim();

                // validateMobile checks the mobile field and validateAmount checks the amount
                // field. Each empty branch stops at the first blank field, whose error text is
                // already set.
                if (!validateAccount()) {

                } else if (!validateMobile()) {

                } else if (!validateAmount()) {

                } else {
                    getotpganrate();
                }

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in_account_number = accountnumber.getText().toString().trim();
                in_mobilenumber = mobilenumber.getText().toString().trim();
                in_amount = amount.getText().toString().trim();
                in_otp = otp.getText().toString().trim();

                // Same chain as the OTP button plus the OTP field, so a submit with an empty OTP
                // stops here with its error shown.
                if (!validateAccount()) {

                } else if (!validateMobile()) {

                } else if (!validateAmount()) {

                } else if(!validateOTP()) {

                }
                else {
                    getdeposit();
                }


            }
        });
    }

    /**
     * Each validator rejects only an empty or null string; the click handlers trim first, so input
     * of only spaces counts as blank, and no format or numeric check is made.
     */
    private boolean validateAmount() {
        if (!TextUtils.isEmpty(in_amount)) {

            return true;
        } else {
            amount.setError("Amount can't be blank");
            return false;
        }
    }
    private boolean validateOTP() {
        if (!TextUtils.isEmpty(in_otp)) {

            return true;
        } else {
            otp.setError("OTP can't be blank");
            return false;
        }
    }
    private boolean validateMobile() {
        if (!TextUtils.isEmpty(in_mobilenumber)) {

            return true;
        } else {
            mobilenumber.setError("Mobile No. can't be blank");
            return false;
        }
    }
    private boolean validateAccount() {
        if (!TextUtils.isEmpty(in_account_number)) {

            return true;
        } else {
            accountnumber.setError("Account can't be blank");
            return false;
        }
    }
    /**
     * Builds the initiate request: MethodName, the login values and the three form fields go into
     * one JSON object, which becomes the single form parameter Request.
     */
    private void getotpganrate() {
        try {
            operatorParameter = new JSONObject();

            operatorParameter.put("MethodName", "cashdepositinitiate");
            operatorParameter.put("UserID",AppController.username);
            operatorParameter.put("Password",AppController.password);
            operatorParameter.put("macaddess",AppController.macaddess);
            operatorParameter.put("MobileNo", in_mobilenumber);
            operatorParameter.put("AccountNumber",in_account_number);
            operatorParameter.put("Amount",in_amount);




            // Set up the parameters
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog opened here is closed by onResponseHandler or onErrorHandler.
        pd.show();
        execute(Request.Method.POST, AppController.domaindeposit, params, "cashdepositinitiate", appController);
    }

    /**
     * Same envelope as the initiate call, plus the OTP and the three ids from the initiate reply.
     * org.json's put drops a key whose value is null, so a submit before any successful initiate
     * reply carries none of those three keys.
     */
    private void getdeposit() {
        try {
            operatorParameter = new JSONObject();

            operatorParameter.put("MethodName", "deposit");
            operatorParameter.put("UserID",AppController.username);
            operatorParameter.put("Password",AppController.password);
            operatorParameter.put("macaddess",AppController.macaddess);
            operatorParameter.put("MobileNo", in_mobilenumber);
            operatorParameter.put("AccountNumber",in_account_number);
            operatorParameter.put("Amount",in_amount);
            operatorParameter.put("OTP",in_otp);
            operatorParameter.put("merchanttxnid",in_merchanttxnid);
            operatorParameter.put("txnreferenceno",in_txnreferenceno);
            operatorParameter.put("onetimetoken",in_onetimetoken);

            // Set up the parameters
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        pd.show();
        execute(Request.Method.POST, AppController.domaindeposit, params, "deposit", appController);
    }
    @Override
    public void onResponseHandler(String response, String apiName) {
        Log.d("Response String", response);
        pd.dismiss();

        // apiName is the name given to execute, so "cashdepositinitiate" and "deposit" match the
        // two request builders above.
        switch ( apiName){

            case "cashdepositinitiate" :
    try {
                jsonObject=new JSONObject(response);
                // Boolean.parseBoolean gives true only for the text true in any letter case; any
                // other status takes the else branch, and a missing status key throws into the
                // catch with no message shown.
                if (Boolean.parseBoolean( jsonObject.getString("status"))){
                    Toast.makeText(this,""+jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    // Kept in fields for getdeposit; each later successful initiate reply
                    // overwrites them.
                    in_merchanttxnid=jsonObject.getString("merchanttxnid");
                    in_onetimetoken=jsonObject.getString("onetimetoken");
                    in_txnreferenceno=jsonObject.getString("txnreferenceno");


                }else{
                    // Both branches show the status text; a reply without statuscode throws into
                    // the catch and shows nothing.
                    if (jsonObject. getString("statuscode").equalsIgnoreCase("ERR")){
                        Toast.makeText(this,""+jsonObject.getString("status"),Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(this,""+jsonObject.getString("status"),Toast.LENGTH_SHORT).show();

                    }

                }

            } catch (JSONException e) {
    e.printStackTrace();
            }


        break;
           case "deposit" :
            try {
                JSONObject jsonObject=new JSONObject(response);
                // Any statuscode but "TXN" only shows the status text. A "TXN" reply's receipt
                // fields are read, ReciptCashActivity opens, and this screen finishes.
                if (!jsonObject.getString("statuscode").equalsIgnoreCase("TXN")){
                    Toast.makeText(this,""+jsonObject.getString("status"),Toast.LENGTH_SHORT).show();

                }else{
                      // Each getString throws if its key is absent, which skips the receipt and
                      // leaves this screen open.
                      String ackno   =jsonObject.getString("ackno");
                    String bankrrn =jsonObject.getString("bankrrn");
                    String mobileno  =jsonObject.getString("mobile");
                    String amount  =jsonObject.getString("amount");
                    String datetime  =jsonObject.getString("datetime");
                    Intent intent=new Intent(this, ReciptCashActivity.class);
                    intent.putExtra("ackno",ackno);
                    intent.putExtra("amount",amount);
                    intent.putExtra("bankrrn",bankrrn);
                    intent.putExtra("datetime",datetime);
                    intent.putExtra("mobileno",mobileno);
                    startActivity(intent);
                    // finish removes this screen, so pressing back on the receipt does not return
                    // to the filled-in form.
                    finish();


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            break;

        }



    }

    @Override
    public void onErrorHandler(VolleyError error, String apiName) {
        try {
            pd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The snackbar shows the request name rather than the error text; the dismiss is wrapped
        // so a failure there still lets the snackbar appear.
        Snackbar.make(findViewById(android.R.id.content), apiName, Snackbar.LENGTH_LONG).show();

    }
}
