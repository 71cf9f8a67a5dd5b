/*
 * Each subclass fixes a title, the server method name and whether an amount is asked, and the
 * form, capture and request code here does the rest. Submit checks the fields in order and
 * launches the RD capture intent. onActivityResult passes the returned PID data to send, which
 * builds the JSON request from the saved inputs and the AppController session statics. The reply,
 * tagged with the same method name, comes back to onResponseHandler or onErrorHandler, and both
 * close the progress dialog that send opened.
 */
package com.cyrotec.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form the AEPS transactions share: Aadhaar number, customer mobile, bank and, where money
 * moves, the amount. Submit asks the fingerprint device's RD service for a capture, then sends the
 * transaction with it. A reply with a ministatement opens MiniStatementReceiptActivity with the
 * whole reply; any other reply's keys are the extras of ReciptActivity.
 */
public abstract class AepsTransactionActivity extends BaseActivity2 {
    /**
     * Request code of the fingerprint capture; onActivityResult ignores results that carry any
     * other code.
     */
    static final int CAPTURE = 101;
    /**
     * Capture options passed unchanged to the RD service as its PID_OPTIONS extra.
     */
    static final String PID_OPTIONS = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" env=\"P\"/></PidOptions>";
    /**
     * Set once by the subclass constructor; methodName is both the request's MethodName and the
     * Volley tag.
     */
    private final String title, methodName;
    private final boolean withAmount;
    AppController appController;
    ProgressDialog pd;
    TextInputEditText aadhar, mobilenumber, amount;
    Spinner sp_bank;
    Button btn_submit;
    private ImageView back_arrow;
    /**
     * Trimmed field values saved on submit. send reads them after the capture returns, so edits
     * made to the fields in between are not sent.
     */
    String in_aadhar, in_mobilenumber, in_amount;

    AepsTransactionActivity(String title, String methodName, boolean withAmount) {
        this.title = title;
        this.methodName = methodName;
        this.withAmount = withAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyrotec_aeps_form);
        appController = new AppController(this);
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_balance)).setText(AppController.balance);
        aadhar = findViewById(R.id.aadhar);
        mobilenumber = findViewById(R.id.mobilenumber);
        amount = findViewById(R.id.amount);
        // Without an amount the whole input layout is hidden, so the amount check below and the
        // Amount value are skipped.
        findViewById(R.id.textinput_amount).setVisibility(withAmount ? View.VISIBLE : View.GONE);
        sp_bank = findViewById(R.id.sp_bank);
        // Banks come from the static AppController.banknamelist. If that list is empty nothing is
        // selected, and submit stops at the Select bank toast.
        sp_bank.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, AppController.banknamelist));
        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in_aadhar = aadhar.getText().toString().trim();
                in_mobilenumber = mobilenumber.getText().toString().trim();
                in_amount = amount.getText().toString().trim();
                // Only the first failing check is reported: with both Aadhaar and mobile blank,
                // just the Aadhaar error is set.
                if (TextUtils.isEmpty(in_aadhar)) {
                    aadhar.setError("Aadhaar No. can't be blank");
                } else if (TextUtils.isEmpty(in_mobilenumber)) {
                    mobilenumber.setError("Mobile No. can't be blank");
                } else if (withAmount && TextUtils.isEmpty(in_amount)) {
                    amount.setError("Amount can't be blank");
                } else if (sp_bank.getSelectedItem() == null) {
                    Toast.makeText(AepsTransactionActivity.this, "Select bank", Toast.LENGTH_SHORT).show();
                } else {
                    // Implicit intent for an installed RD service app; its result arrives in
                    // onActivityResult under CAPTURE.
                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                    intent.putExtra("PID_OPTIONS", PID_OPTIONS);
                    startActivityForResult(intent, CAPTURE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE) {
            // A cancelled capture, a null intent or a missing PID_DATA extra all end in the same
            // toast, and no request is sent.
            if (resultCode == RESULT_OK && data != null && data.getStringExtra("PID_DATA") != null) {
                send(data.getStringExtra("PID_DATA"));
            } else {
                Toast.makeText(this, "Fingerprint not captured", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void send(String pidData) {
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", methodName);
            operatorParameter.put("UserID", AppController.username);
            operatorParameter.put("Password", AppController.password);
            operatorParameter.put("macaddess", AppController.macaddess);
            operatorParameter.put("AadharNo", in_aadhar);
            operatorParameter.put("MobileNo", in_mobilenumber);
            // The bank is read from the spinner at this point, when the request is built after the
            // capture, not when submit was pressed.
            operatorParameter.put("BankName", sp_bank.getSelectedItem().toString());
            // Left out of the request for the transactions without an amount.
            operatorParameter.put("Amount", withAmount ? in_amount : null);
            operatorParameter.put("PidData", pidData);
            // The whole JSON goes as a single string form field named Request.
            params.put("Request", operatorParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pd.show();
        // The tag is methodName, so the handlers can tell which transaction replied.
        execute(Request.Method.POST, AppController.domain, params, methodName, appController);
    }

    @Override
    public void onResponseHandler(String response, String tag) {
        Log.d("Response String", response);
        pd.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            Intent intent;
            // The ministatement key decides the receipt: the full reply text goes as one extra,
            // for the statement screen to parse.
            if (jsonObject.has("ministatement")) {
                intent = new Intent(this, MiniStatementReceiptActivity.class);
                intent.putExtra("modelresponse", response);
            } else {
                intent = new Intent(this, ReciptActivity.class);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString coerces values that are not strings, so numbers and booleans
                    // become text and a nested object or array becomes its JSON text.
                    intent.putExtra(key, jsonObject.getString(key));
                }
            }
            startActivity(intent);
            // The form is finished so that Back from the receipt does not return to it.
            finish();
        } catch (JSONException e) {
            // A reply that does not parse leaves the user on the form with the dialog closed and
            // no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String tag) {
        pd.dismiss();
        // The message is the tag passed to the handler, not the error's own text.
        Snackbar.make(findViewById(android.R.id.content), tag, Snackbar.LENGTH_LONG).show();
    }
}
