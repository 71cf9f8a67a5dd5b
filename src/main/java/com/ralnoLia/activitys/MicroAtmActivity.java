/*
 * Runs a micro-ATM balance enquiry or cash withdrawal. The radio group picks which action button
 * and amount field show, and a click posts the stored mobile and password to fetch a reference id.
 * The reply is matched by its tag and supplies the partner id, API key, reference and
 * sub-merchant. These launch the library's HostActivity for a result with code NEWMICRO_CODE, and
 * onActivityResult copies the returned fields into a receipt screen and shows the message in an
 * alert. The transaction type and amount travel inside the request tag, so the launch uses what
 * was chosen at click time, while referenceNumber stays in a field for the receipt.
 */
package com.ralnoLia.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.PrefManager;
import com.rnfi.microatmlib.activities.HostActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroAtmActivity extends BaseActivity2 {
    private Toolbar toolbar;
    private RadioGroup radioGroup;
    /**
     * Request code for HostActivity; onActivityResult acts only on results that carry 999.
     */
    int  NEWMICRO_CODE = 999;
    private JSONObject operatorParameter;
    private HashMap<String, String> params;
    private PrefManager prefManager;
    private String loginpin;
    private String mobileN0;
    private String UserID;
    private String Password;
    private String customerName;
    private String ipAddress;
    private String userName;
    private String email;
    private String imeiNo;
    TextInputLayout textinput_amount;
    TextInputEditText input_amount;
    Button btn_cancel,btn_Enquiry,btn_Withdraw;

    /**
     * The first four are filled from the reference reply, and referenceNumber is read again in
     * onActivityResult for the receipt; amount holds the last trimmed Withdraw text.
     */
    String parnerid,apiKey,referenceNumber,subMerchantId,amount;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_atm);
        init();
        // Switching the option swaps which action button shows; balance needs no amount, so its
        // field is hidden. A checked id outside the two cases changes nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBalance:
                        textinput_amount.setVisibility(View.GONE);
                        btn_Withdraw.setVisibility(View.GONE);
                        btn_Enquiry.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radioCash:
                        textinput_amount.setVisibility(View.VISIBLE);
                        btn_Enquiry.setVisibility(View.GONE);
                        btn_Withdraw.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });

    }


    /**
     * Sends the stored mobile and password. The "getreferenceid" tag routes the reply to
     * onResponseHandler, and names the transaction and amount of the click that asked for it.
     */
    private void getmicrorefid() {

        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "getreferenceid");
            operatorParameter.put("UserID", mobileN0);
            operatorParameter.put("Password", Password);
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: amount "500" gives the tag "getreferenceid CW 500", and an Enquiry click gives
        // "getreferenceid BE 0".
        execute(Request.Method.POST, AppController.domain, params,
                check ? "getreferenceid CW " + amount : "getreferenceid BE 0");
    }

    private void init(){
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

        radioGroup=findViewById(R.id.radioGroup);
        prefManager = new PrefManager(MicroAtmActivity.this);
        // Mobile and password are read from the saved user details once, here, and getmicrorefid
        // sends them as UserID and Password.
        HashMap<String, String> user = prefManager.getUserDetails();
        mobileN0 = user.get("mobile");
        Password = user.get("password");

        textinput_amount=findViewById(R.id.textinput_amount);
        input_amount=findViewById(R.id.input_amount);
        btn_cancel=findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_Enquiry=findViewById(R.id.btn_Enquiry);
        btn_Withdraw=findViewById(R.id.btn_Withdraw);
        btn_Enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks within Threshold ms of the last accepted click are dropped. Example: one
                // accepted at 10000 ms means a click at 11000 is ignored (1000 < 1500), while one
                // at 11600 goes through.
                if (SystemClock.elapsedRealtime() - mLastClkTime < Threshold) {

                    return;
                }
                mLastClkTime = SystemClock.elapsedRealtime();
                // Must be set before the request, because getmicrorefid reads it to tag the
                // request with the transaction type to launch.
                check=false;
                getmicrorefid();
            }
        });



        btn_Withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClkTime < Threshold) {

                    return;
                }
                mLastClkTime = SystemClock.elapsedRealtime();

                // Only empty text is rejected; anything else typed goes into the tag and on to
                // HostActivity as the amount.
                amount=input_amount.getText().toString().trim();
                if (!amount.equalsIgnoreCase("")){
                    check=true;
                    getmicrorefid();
                }else {
                    Toast.makeText(MicroAtmActivity.this, "Amount is empty", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Static, so one timestamp is shared by both buttons and by every instance of this activity:
     * an accepted Enquiry click also blocks Withdraw for Threshold ms.
     */
    private static long mLastClkTime;
    // minimum time in ms between two accepted button clicks
    private static long Threshold = 1500;

    /**
     * False until a Withdraw click with an amount sets it true; an Enquiry click sets it back to
     * false.
     */
    private boolean check;

    @Override
    public void onResponseHandler(String response, String tag) {
        if (tag.startsWith("getreferenceid")) {
            // The limit of 3 keeps everything after the second space in txn[2], so "getreferenceid
            // CW 1 000" yields the amount "1 000".
            String[] txn = tag.split(" ", 3);
            try {
                JSONObject jsonObject=new JSONObject(response);
                // The status code is compared case-insensitively, and any other code shows the
                // reply's status text instead of launching. A missing field in data throws
                // JSONException, which is only printed, so nothing is launched.
                if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")){
                    JSONObject  dataobj = jsonObject.getJSONObject("data");
                    parnerid=dataobj.getString("partnerId");
                    apiKey=dataobj.getString("apiKey");
                    referenceNumber=dataobj.getString("referenceNumber");
                    subMerchantId=dataobj.getString("subMerchantId");


                    // "CW" when the click that asked for this reference was Withdraw, which
                    // launches with the amount typed then; Enquiry launches with "BE" and "0".
                    if (txn[1].equals("CW")){

                        Intent homeIntent = new Intent(this, HostActivity.class);
                        homeIntent.putExtra("partnerId", parnerid);
                        homeIntent.putExtra("apiKey", apiKey);
                        homeIntent.putExtra("transactionType", "CW");
                        homeIntent.putExtra("amount", txn[2]);
                        homeIntent.putExtra("remarks", "Test Transaction");
                        homeIntent.putExtra("mobileNumber", mobileN0);
                        homeIntent.putExtra("referenceNumber", referenceNumber);
                        homeIntent.putExtra("latitude", "22.572646");
                        homeIntent.putExtra("longitude", "88.363895");
                        homeIntent.putExtra("subMerchantId", subMerchantId);
                        // Sent as an int extra, unlike the string extras around it.
                        homeIntent.putExtra("deviceManufacturerId", 2);
                        startActivityForResult(homeIntent, NEWMICRO_CODE);



                    }else{

                        Intent homeIntent = new Intent(this, HostActivity.class);
                        homeIntent.putExtra("partnerId", parnerid);
                        homeIntent.putExtra("apiKey", apiKey);
                        homeIntent.putExtra("transactionType", "BE");
                        homeIntent.putExtra("amount", "0");
                        homeIntent.putExtra("remarks", "Test Transaction");
                        homeIntent.putExtra("mobileNumber", mobileN0);
                        homeIntent.putExtra("referenceNumber", referenceNumber);
                        homeIntent.putExtra("latitude", "22.572646");
                        homeIntent.putExtra("longitude", "88.363895");
                        homeIntent.putExtra("subMerchantId", subMerchantId);
                        homeIntent.putExtra("deviceManufacturerId", 2);
                        startActivityForResult(homeIntent, NEWMICRO_CODE);
                    }
                }else
                    Toast.makeText(this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String tag) {

        // Shown for any tag; the text is the VolleyError's string form.
        Toast.makeText(this, ""+error, Toast.LENGTH_SHORT).show();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try{
            // Results with other request codes are ignored apart from the super call.
            if (requestCode == NEWMICRO_CODE) {
                String response="";
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String status,  message,transAmount,balAmount,bankRrn,txnid,transType,type,cardNumber,cardType,terminalId,bankName ;
                        // The boolean status becomes "true" or "false" and reads as false when
                        // absent; each string extra falls back to "N/A".
                        status = String.valueOf(data.getBooleanExtra("status",false));
                        message = (data.getStringExtra("message") != null ? data.getStringExtra("message") : "N/A");
                        transAmount = (data.getStringExtra("data:transAmount") != null ? data.getStringExtra("data:transAmount") : "N/A");
                        balAmount = (data.getStringExtra("data:balAmount") != null ? data.getStringExtra("data:balAmount") : "N/A");
                        bankRrn = (data.getStringExtra("data:bankRrn") != null ? data.getStringExtra("data:bankRrn") : "N/A");
                        txnid = (data.getStringExtra("data:txnid") != null ? data.getStringExtra("data:txnid") : "N/A");
                        transType = (data.getStringExtra("data:transType") != null ? data.getStringExtra("data:transType") : "N/A");
                        type = (data.getStringExtra("data:type") != null ? data.getStringExtra("data:type") : "N/A");
                        cardNumber = (data.getStringExtra("data:cardNumber") != null ? data.getStringExtra("data:cardNumber") : "N/A");
                        cardType = (data.getStringExtra("data:cardType") != null ? data.getStringExtra("data:cardType") : "N/A");
                        terminalId = (data.getStringExtra("data:terminalId") != null ? data.getStringExtra("data:terminalId") : "N/A");
                        bankName = (data.getStringExtra("data:bankName") != null ? data.getStringExtra("data:bankName") : "N/A");


                        // The receipt is started first, and the alert below is built on this
                        // activity, so the user sees it after coming back from the receipt.
                        Intent intent=new Intent(MicroAtmActivity.this, ReceiptActivitymatm.class);

                        intent.putExtra("status",status);
                        intent.putExtra("message",message);
                        intent.putExtra("transAmount",transAmount);
                        intent.putExtra("balAmount",balAmount);
                        intent.putExtra("bankRrn",bankRrn);
                        intent.putExtra("txnid",txnid);
                        intent.putExtra("transType",transType);
                        intent.putExtra("type",type);
                        intent.putExtra("cardNumber",cardNumber);
                        intent.putExtra("cardType",cardType);
                        intent.putExtra("terminalId",terminalId);
                        intent.putExtra("bankName",bankName);
                        intent.putExtra("referenceNumber",referenceNumber);


                        startActivity(intent);

                        // With RESULT_OK but no data, response stays empty and the alert shows a
                        // blank message.
                        response = "" + data.getStringExtra("message");

                    }

                } else {
                    // "" + null gives the text "null" when no message extra is present. With no
                    // data at all, the alert says the transaction was not completed.
                    response = data != null ? "" + data.getStringExtra("message") : "Transaction not completed";
                }

                final AlertDialog alertDialog = new AlertDialog.Builder(MicroAtmActivity.this).create();
                alertDialog.setTitle("Alert Message");
                alertDialog.setMessage(response);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }catch (Exception e){

            // Any exception from reading extras or starting activities lands here, is printed, and
            // the alert is skipped.
            e.printStackTrace();
        }

    }






}
