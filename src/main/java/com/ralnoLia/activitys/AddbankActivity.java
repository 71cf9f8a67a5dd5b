/*
 * Collects a bank account and posts it to AppController.domain as AddBankDetails: the account
 * number, IFSC code, holder name, branch and a bank picked from a server-supplied list. On start,
 * init wires the views and calls getBankDetails, whose getbanklist reply fills both bankList and
 * the spinner items. The submit handler later maps the spinner index back into bankList. Both
 * requests carry the stored mobile and password as UserID and Password, and each reply reaches the
 * matching case in onResponseHandler. A successful add returns result code 2 to the caller and
 * closes the screen.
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
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.AddBankList;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.PrefManager;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddbankActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {
    Button btn_submit;
    TextInputEditText account_number,ifsc,account_holder_name,branch,bank_name;
    MaterialSpinner tv_bank_name;
    int id;
    /**
     * Server ID of the chosen bank, taken from bankList at submit time and sent as BankID.
     */
    String bankId;
    private KProgressHUD hud;
TextView toolbar_balance;
   String type = "";
    private PrefManager prefManager;
    private String UserID, Password, mobile, promo, customerName, tokanId, imeiNo, ipAddress, requestURL;
    private JSONObject operatorParameter, rechargeParameter, promoParams;
    private HashMap<String, String> params;
    /**
     * Banks parsed from the getbanklist reply, in server order; bankList index i matches spinner
     * index i + 1.
     */
    public ArrayList<AddBankList.DataBean> bankList = new ArrayList<>();

    private JSONObject obj;
    private JSONArray arr;
    JSONObject jsonObject;
    /**
     * Spinner labels: the Select Bank placeholder at index 0, then one name per bankList entry.
     */
    public ArrayList<String> operatorlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbank);
        init();

    }

    private void init()

    {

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
        // One indeterminate progress dialog is shared by both requests; it is shown before each
        // execute call and dismissed in both the response and error handlers.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();

        // These credentials are read once here and reused by every request this screen builds.
        mobile = user.get("mobile");
        Password = user.get("password");
        account_number=findViewById(R.id.account_number);
        ifsc=findViewById(R.id.ifsc);
        account_holder_name=findViewById(R.id.account_holder_name);
        tv_bank_name=findViewById(R.id.tv_bank_name);
        branch=findViewById(R.id.branch);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed copies go into fields so the validate methods can read them without
                // parameters, so input made only of whitespace counts as blank.
                in_account_number = account_number.getText().toString().trim();
                in_ifsc = ifsc.getText().toString().trim();
                in_holder_name = account_holder_name.getText().toString().trim();
                in_branch = branch.getText().toString().trim();
                int cat = tv_bank_name.getSelectedIndex();

                // Checks run in form order and stop at the first blank field, so at most one field
                // error is set per tap, and the bank choice is checked only once all four fields
                // are filled.
                if (!validateAccount()) {
                    return;
                }
                if (!validateIfsc()) {
                    return;
                }
                if (!validateHolderName()) {
                    return;
                }
                if (!validateBranch()) {
                    return;
                }

                // index 0 is the "Select Bank" placeholder
                if (cat == 0)

                {
                    Toast.makeText(AddbankActivity.this, "Select Bank", Toast.LENGTH_SHORT).show();


                }
                else {
                   // Shift by one to skip the placeholder: spinner index 3 picks bankList.get(2).
                   bankId=String.valueOf(bankList.get(cat-1).getID());

                    try {

                        operatorParameter = new JSONObject();
                        operatorParameter.put("MethodName", "AddBankDetails");
                        operatorParameter.put("UserID", mobile);
                        operatorParameter.put("Password", Password);
                        operatorParameter.put("BankID",bankId );
                        operatorParameter.put("IfscCode",in_ifsc );
                        operatorParameter.put("AccountNo",in_account_number );
                        operatorParameter.put("AccountHolderName",in_holder_name );
                        operatorParameter.put("BranchName",in_branch );


                        // The whole call travels as one JSON string under the form key Request.
                        params = new HashMap<>();
                        params.put("Request", operatorParameter.toString());


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The AddBankDetails tag selects the matching case in onResponseHandler.
                    hud.show();
                    execute(Request.Method.POST, AppController.domain, params, "AddBankDetails");

                }
            }
        });

        // The bank list is requested right after the listener is set, so the spinner has no items
        // until the getbanklist reply arrives.
        getBankDetails();
    }



    /**
     * Written by the submit handler just before validation; read only by the validate methods and
     * the request body.
     */
    String in_account_number, in_ifsc, in_holder_name, in_branch;

    /**
     * Each validator marks its own field with an error and returns false when the trimmed text is
     * empty.
     */
    private boolean validateBranch() {
        if (TextUtils.isEmpty(in_branch)) {
            branch.setError("branch can't be blank");
            return false;
        }
        return true;
    }

    private boolean validateHolderName() {
        if (TextUtils.isEmpty(in_holder_name)) {
            account_holder_name.setError("Holder Name can't be blank");
            return false;
        }
        return true;
    }

    private boolean validateIfsc() {
        if (TextUtils.isEmpty(in_ifsc)) {
            ifsc.setError("Ifsc can't be blank");
            return false;
        }
        return true;
    }


    private boolean validateAccount() {
        if (TextUtils.isEmpty(in_account_number)) {
            account_number.setError("Account can't be blank");
            return false;
        }
        return true;
    }

    /**
     * Asks the server for the selectable banks; the reply is handled in the getbanklist case of
     * onResponseHandler.
     */
    private void getBankDetails() {

        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "getbanklist");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "getbanklist");
    }


    @Override
    public void onResponseHandler(String result, String request) {
        Log.d("Response String",result);
        // Dismissed before parsing, so the dialog closes even when the reply is not valid JSON.
        hud.dismiss();
        switch (request) {

            case "getbanklist":
                // Only the parsed list is reset here; the spinner labels come from operatorlist.
                bankList.clear();
                try {
                    AppController.dmtLoginArrayList.clear();
                    JSONObject object = new JSONObject(result);
                    // A statuscode of TXN, in any letter case, marks success; anything else shows
                    // the server's status text.
                    if (object.getString("statuscode").equalsIgnoreCase("TXN")) {
                        // The placeholder is added first so spinner index 0 never maps to a bank.
                        operatorlist.add("Select Bank");
                        JSONArray arr = object.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject dataobj = arr.getJSONObject(i);
                            Gson gson = new Gson();
                            AddBankList.DataBean bank = gson.fromJson(dataobj.toString(), AddBankList.DataBean.class);
                            bankList.add(bank);
                            operatorlist.add(bank.getName());
                        }
                        // The spinner gets its items only after every entry is parsed, so an
                        // exception part way through the loop leaves it without items.
                        tv_bank_name.setItems(operatorlist);

                    } else {

                        Toast.makeText(AddbankActivity.this, "" + object.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }



                break;

                case "AddBankDetails":
                    try {
                        JSONObject object = new JSONObject(result);
                        // Both branches toast the server status. Only success returns result code
                        // 2 and closes; a refusal keeps the form and what was typed.
                        if (object.getString("statuscode").equalsIgnoreCase("TXN")) {

                            Toast.makeText(AddbankActivity.this, "" + object.getString("status"), Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            intent.putExtra("MESSAGE", "add ");
                            setResult(2, intent);
                            finish();
                        }else {
                            Toast.makeText(AddbankActivity.this, "" + object.getString("status"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String type) {
        hud.dismiss();
        Snackbar.make(findViewById(android.R.id.content), type, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }

    }
}
