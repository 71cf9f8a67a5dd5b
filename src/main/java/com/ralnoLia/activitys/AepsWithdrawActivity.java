/*
 * Lets the user withdraw part of their AEPS balance, either to a bank account by IMPS or to the
 * main wallet. init wires the views and shows AppController.aepsBalance. If the radio button
 * checked at start is labelled "Bank", init sets the bank mode and requests the saved bank
 * details. The radio listener later switches the transfer type, the transaction mode and the
 * default remark. Submit checks that amount and remark are not blank, then posts
 * "AEPSWithdrwalRequest", and onResponseHandler routes each reply by its tag to the bank form or
 * to the success or error panel.
 */
package com.ralnoLia.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.PrefManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AepsWithdrawActivity extends BaseActivity2 {
    EditText input_amount;
    TextView input_balance;
    TextInputEditText input_remark;
    AppCompatButton submit;
    /**
     * trsnferType and transactionMode are set only in init's "Bank" branch and in the radio
     * listener, always as the pairs Bank/IMPS or Wallet/empty string.
     */
    private String amount, remark, mobile, Password, transactionMode, trsnferType;
    private PrefManager prefManager;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private RadioButton radioBank;
    private RadioButton radioWallet;
    TextInputEditText account_number, ifsc, account_holder_name, bank_name, branch;
    RelativeLayout layout;
    /**
     * progressLayout covers the screen while a request is in flight; success and error are result
     * panels whose OK buttons close the activity.
     */
    View progressLayout,success,error;
    TextView errorMessage,okayTV,errorMessage1,okayTV1;

    private HashMap<String, String> params;
    private JSONObject operatorParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_withdraw);
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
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

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> userDetails = prefManager.getUserDetails();
        mobile = userDetails.get("mobile");
        Password = userDetails.get("password");

        radioBank = findViewById(R.id.radioBank);
        input_balance = findViewById(R.id.input_balance);
        // The balance is shown exactly as the string held in AppController.aepsBalance, with no
        // formatting.
        input_balance.setText(AppController.aepsBalance);

        input_amount = findViewById(R.id.input_amount);
        input_remark = findViewById(R.id.input_remark);
        submit = findViewById(R.id.submit);
        radioGroup = findViewById(R.id.radioGroup);
        radioWallet = findViewById(R.id.radioWallet);
        account_number = findViewById(R.id.account_number);
        ifsc = findViewById(R.id.ifsc);
        account_holder_name = findViewById(R.id.account_holder_name);
        bank_name = findViewById(R.id.tv_bank_name);
        branch = findViewById(R.id.branch);
        layout = findViewById(R.id.layout);
        progressLayout = findViewById(R.id.progressLayout);
        success = findViewById(R.id.success1);
        error = findViewById(R.id.error);
        errorMessage = findViewById(R.id.errorMessage);
        okayTV = findViewById(R.id.okayTV);
        // Dismissing the error panel also finishes the activity, so after a failed withdrawal the
        // user leaves the screen instead of retrying.
        okayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                error.setVisibility(View.GONE);
                finish();
            }
        });
        errorMessage1 = findViewById(R.id.errorMessage1);
        okayTV1 = findViewById(R.id.okayTV1);
        okayTV1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                success.setVisibility(View.GONE);
                finish();
            }
        });
        // The starting mode is chosen by the checked button's visible text, so this branch runs
        // only if that text is exactly "Bank".
        radioButton = findViewById(radioGroup.getCheckedRadioButtonId());

        if (radioButton.getText().toString().equals("Bank")) {

            trsnferType = "Bank";
            transactionMode = "IMPS";
            input_remark.setText("SETTELMENT IN BANK");
            // Bank details are fetched only from this startup branch; choosing Bank later through
            // the radio listener does not fetch them again.
            getBankDetails();
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read and trimmed when the button is pressed, so a remark made only of
                // spaces counts as blank.
                amount = input_amount.getText().toString().trim();
                remark = input_remark.getText().toString().trim();
                // Because && short-circuits, a blank amount stops the check before the remark is
                // tested, so only the amount field gets an error mark.
                if (validateAmount() && validateReference()) {


                    try {
                        operatorParameter = new JSONObject();
                        operatorParameter.put("MethodName", "AEPSWithdrwalRequest");
                        operatorParameter.put("UserID", mobile);
                        operatorParameter.put("Password", Password);
                        operatorParameter.put("Remark", remark);
                        operatorParameter.put("AepsWithdrwalType", trsnferType);
                        operatorParameter.put("TransactionMode", transactionMode);
                        // The amount is sent as the trimmed text with no numeric check here; an
                        // input of " 500 " is sent as "500".
                        operatorParameter.put("Amount", amount);


                        params = new HashMap<>();
                        params.put("Request", operatorParameter.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The overlay is shown before sending; onResponseHandler and onErrorHandler
                    // both hide it again.
                    progressLayout.setVisibility(View.VISIBLE);

                    execute(Request.Method.POST, AppController.domain, params, "AEPSWithdrwalRequest");

                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each switch overwrites the remark with that mode's default text, so any remark
                // the user typed is lost; Wallet sends an empty TransactionMode.
                switch (checkedId) {
                    case R.id.radioBank:
                        trsnferType = "Bank";
                        transactionMode = "IMPS";
                        input_remark.setText("SETTELMENT IN BANK");
                        break;

                    case R.id.radioWallet:
                        trsnferType = "Wallet";
                        transactionMode = "";
                        input_remark.setText("MAIN WALLET");
                        break;
                }
            }
        });
    }

    /**
     * Reuses the operatorParameter and params fields that submit also fills; each caller rebuilds
     * them right before execute, so no values carry over between requests.
     */
    private void getBankDetails() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "getbankdetails");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);

            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressLayout.setVisibility(View.VISIBLE);
        execute(Request.Method.POST, AppController.domain, params, "getbankdetails");
    }

    /////////Check Amount
    private boolean validateAmount() {
        // TextUtils.isEmpty is true for both null and "", and in either case the field is marked
        // with an error and false is returned.
        if (!TextUtils.isEmpty(amount)) {
            return true;
        } else {
            input_amount.setError("Amount can't be blank");
        }
        return false;
    }

    /////////Check Reference
    private boolean validateReference() {
        if (!TextUtils.isEmpty(remark)) {
            return true;
        } else {
            input_remark.setError("Remark can't be blank");
        }
        return false;
    }

    @Override
    public void onResponseHandler(String Response, String tag_string) {
        Log.d("Response String", Response);
        // The overlay is hidden before the tag switch, so it goes away for every reply, including
        // unknown tags.
        progressLayout.setVisibility(View.GONE);

        switch (tag_string) {
            case "getbankdetails":
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        layout.setVisibility(View.VISIBLE);
                        // Only the first element of "data" is used. An empty array throws a
                        // JSONException, which is caught below and leaves the bank layout's
                        // visibility as it was.
                        JSONObject jsonObject1 = jsonObject.getJSONArray("data").getJSONObject(0);
                        bank_name.setText(jsonObject1.getString("Name"));
                        account_number.setText(jsonObject1.getString("AccountNumber"));
                        ifsc.setText(jsonObject1.getString("IFSCCode"));
                        account_holder_name.setText(jsonObject1.getString("AccountHolderName"));
                        branch.setText(jsonObject1.getString("BranchName"));
                    }
                    else
                    {
                        Toast.makeText(AepsWithdrawActivity.this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                        // On a non-TXN reply the bank form is hidden and the server's status text
                        // is shown in a toast.
                        layout.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A parse failure of the bank details is only printed; the user sees no
                    // message, unlike in the withdrawal case below.
                    e.printStackTrace();
                }
                break;

            case "AEPSWithdrwalRequest":
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {

                        // On success the status text goes into errorMessage1; okayTV1 is the
                        // button that hides the success panel and finishes the screen.
                        success.setVisibility(View.VISIBLE);
                        errorMessage1.setText(jsonObject.getString("status"));
                    }
                    else
                    {
                        error.setVisibility(View.VISIBLE);
                        errorMessage.setText(jsonObject.getString("status"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed withdrawal reply opens the error panel and shows the exception's
                    // text in place of a server status.
                    error.setVisibility(View.VISIBLE);
                    errorMessage.setText("" + e);
                }
                break;
        }
    }

    @Override
    public void onErrorHandler(VolleyError Error, String tag_string) {
        // Network failures show the VolleyError's own text in the error panel, and okayTV then
        // closes the screen.
        progressLayout.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        errorMessage.setText("" + Error);
    }
}
