/*
 * Runs a bill-payment screen for one service. On start it posts a "bbpsoperator" request to fill a
 * searchable operator spinner. Choosing an operator posts "requiredfield" and builds one input box
 * per returned field. Two buttons then post "elebill", which fetches the bill details, and
 * "paybill", which pays the entered amount. Each request is a JSON object serialised into the
 * single "Request" form parameter and passed to execute with AppController.domain and a method
 * tag, and onResponseHandler switches on those same tags. The operator lists, the required-field
 * list and the generated boxes are kept index-aligned, and init must load the stored login values
 * before getOperator sends them.
 */
package com.ralnoLia.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.AllRechargeOperatorList;
import com.ralnoLia.models.AllRechargerequiredfieldModelclass;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also listens for connectivity changes; its fields hold views found in init plus
 * request state shared between the click handlers, getValidate and onResponseHandler.
 */
public class AllRechargeActivity extends BaseActivity2  implements ConnectivityReceiver.ConnectivityReceiverListener {
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private AVLoadingIndicatorView pdialog;
    /**
     * Body of the "bbpsoperator" and "requiredfield" requests; it is rebuilt from scratch on each
     * call.
     */
    private JSONObject operatorParameter;
    /**
     * Form parameters of the most recent request; each builder replaces it with a fresh map whose
     * only key is "Request", holding the JSON body as a string.
     */
    private HashMap<String, String> params;
    /**
     * JSON body of "elebill" and "paybill"; each click creates a new one before getValidate adds
     * the OptionalN entries to it, so getValidate must not run before that reset.
     */
    private JSONObject promoParams;
    private PrefManager prefManager;
    /**
     * Password is loaded from PrefManager in init and sent with every request.
     */
    private String UserID,Password;
    private DatePickerDialog fromDatePickerDialog;
    private MaterialButton btn_recharge;
    TextView toolbar_title;
    private   TextInputEditText editRechargeAmt;
    /**
     * mobile is sent as "UserID" in every request; amount is read from the amount box only when
     * the pay button is tapped.
     */
    private String mobile,amount;
    private static Boolean operatorFetch = true;
    ArrayAdapter <String>adapter;
    EditText editText;
    private KProgressHUD hud;
    /**
     * Spinner labels; index 0 is always the "Select Operator" placeholder, so the label at
     * position p describes operatorList entry p - 1.
     */
    public ArrayList<String> operatorlist = new ArrayList<>();
    private SearchableSpinner operator;
    /**
     * Parsed operators in the order the server returned them, offset by one from operatorlist.
     */
    public ArrayList<AllRechargeOperatorList.DataBean> operatorList = new ArrayList<>();
    /**
     * Field definitions for the selected operator; entry i describes textInputEditTexts entry i,
     * and both lists are cleared and refilled together in the "requiredfield" response.
     */
    public ArrayList<AllRechargerequiredfieldModelclass.DataBean> requiredlist = new ArrayList<>();
    LinearLayout linearLayouteditText;
    /**
     * Generated input boxes in the same order as requiredlist, added to linearLayouteditText as
     * they are built.
     */
    private ArrayList<EditText> textInputEditTexts = new ArrayList<>();
     private MaterialButton txtbittfetch;
     CardView cardCustomerDetail;
    LinearLayout tariffplan;
    /**
     * spkey is the ID of the last selected operator; sname is the service name from the launching
     * Intent, used in the title and the "bbpsoperator" request.
     */
    String spkey,sname;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_recharge);

        // The "sname" extra is optional; if it is missing, sname stays null and the title reads
        // "null Recharge".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("sname")) {
                sname = extras.getString("sname");
            }

        }
        // init must come first because it loads mobile and Password, which getOperator puts into
        // its request.
        init();
        getOperator();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Tapping the navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        pdialog = findViewById(R.id.pbMainProgresss);

        // One spinner HUD is shared by the fetch, pay and required-field requests and is hidden
        // again in both the response and error handlers; the first operator load uses the
        // pbMainProgresss indicator instead.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);

        hud.setProgress(90);
        linearLayouteditText=findViewById(R.id.editTextContainer);
        operator=findViewById(R.id.operator_name);
        cardCustomerDetail=findViewById(R.id.cardCustomerDetail);


        operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the placeholder, so it triggers nothing; any other position
                    // maps to operatorList.get(position - 1), e.g. position 3 picks the operator
                    // at index 2.
                    if (position > 0) {

                        spkey = operatorList.get(position - 1).getID();
                        // Old field boxes are removed at once so none stay on screen while the new
                        // field list loads.
                        linearLayouteditText.removeAllViews();

                        getrequirwfield(spkey);
                    }



            }


            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        editRechargeAmt = findViewById(R.id.input_amount);

        btn_recharge = findViewById(R.id.dthrecharge);

        txtbittfetch=findViewById(R.id.txtbittfetch);
        txtbittfetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh body is created before getValidate, which writes the OptionalN values
                // into it.
                promoParams = new JSONObject();
                if (operator.getSelectedItemPosition() <= 0) {
                    Toast.makeText(AllRechargeActivity.this,"Select Operator",Toast.LENGTH_SHORT).show();
                }else{
                    // On success the request carries the operator and the OptionalN values but no
                    // Amount.
                    if (getValidate()){
                        try {
                            promoParams.put("MethodName", "elebill");
                            promoParams.put("UserID", mobile);
                            promoParams.put("Password", Password);
                            // Uses the same position - 1 mapping as the spinner listener, since
                            // index 0 of the spinner is the placeholder.
                            promoParams.put("OperatorID", operatorList.get(operator.getSelectedItemPosition() - 1).getID());
                            params = new HashMap<String, String>();
                            params.put("Request", promoParams.toString());
                            hud.show();
                            execute(Request.Method.POST, AppController.domain, params, "elebill");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        toolbar_title = findViewById(R.id.toolbar_title);
        // The title is the service name plus " Recharge", e.g. "Water Recharge".
        toolbar_title.setText(sname+" Recharge");
        // Credentials come from the stored user details; the click handlers above read mobile and
        // Password only when tapped, so loading them after attaching the listeners is enough.
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");

        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The amount is read before any check so validateAmount can test it.
                amount = editRechargeAmt.getText().toString().trim();
                promoParams = new JSONObject();
                if (operator.getSelectedItemPosition() <= 0) {
                    Toast.makeText(AllRechargeActivity.this,"Select Operator",Toast.LENGTH_SHORT).show();
                }else{
                    if (getValidate()){
                        // Checks run in order: an operator is chosen, then the required fields
                        // pass, then the amount is not blank; the first failure stops the request.
                        if (validateAmount()) {
                            try {
                                promoParams.put("MethodName", "paybill");
                                promoParams.put("UserID", mobile);
                                promoParams.put("Password", Password);
                                promoParams.put("Amount", amount);
                                promoParams.put("OperatorID", operatorList.get(operator.getSelectedItemPosition() - 1).getID());
                                params = new HashMap<String, String>();
                                params.put("Request", promoParams.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            hud.show();
                            execute(Request.Method.POST, AppController.domain, params, "paybill");

                        }
                    }else {
                        // Shown when a required field fails validation; that field also carries
                        // its own error text from getValidate.
                        Snackbar.make(findViewById(R.id.toolbar), "enter valid amount", Snackbar.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    /**
     * Walks requiredlist and textInputEditTexts in step. A field fails only if it is required and
     * validateEdit rejects it; that sets an error on the box and returns false at once, with every
     * earlier field already written to promoParams. Each passing field, optional ones of any
     * length included, is stored upper-cased as Optional1, Optional2 and so on. Example: minimums
     * 10 and 4, inputs "abcdefghij" and "ab", second required, gives Optional1 "ABCDEFGHIJ", an
     * error on the second box and false. With no fields it returns true.
     */
    private boolean getValidate() {
        if (requiredlist != null && requiredlist.size() > 0) {
            for (int i = 0; i < requiredlist.size(); i++) {
                if (!(validateEdit(textInputEditTexts.get(i).getText().toString(), requiredlist.get(i).getFieldMinLen())) && !requiredlist.get(i).getIsOptional()) {
                    textInputEditTexts.get(i).setError("Enter Valid "+requiredlist.get(i).getLabels());
                    return false;
                }else {
                    try {
                        promoParams.put("Optional"+String.valueOf(i+1),textInputEditTexts.get(i).getText().toString().toUpperCase());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    /**
     * True only when s is non-empty and at least fieldMinLen long; the empty check matters when
     * the minimum is 0, e.g. minimum 0 with "" gives false, minimum 3 with "abc" gives true.
     */
    private boolean validateEdit(String s, Integer fieldMinLen) {
        return !((s.length() < fieldMinLen) || s.equalsIgnoreCase(""));
    }


    /**
     * Asks the server which input fields the operator with this spkey needs; the "requiredfield"
     * case of onResponseHandler builds the boxes.
     */
    private void getrequirwfield(String spkey) {

        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "requiredfield");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("spkey", spkey);
            params = new HashMap<String, String>();
            params.put("Request", operatorParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "requiredfield");
    }

    /**
     * Only a blank amount is rejected here; any other text passes.
     */
    private boolean validateAmount() {
        if (TextUtils.isEmpty(amount)) {
            editRechargeAmt.setError("Amount can't be blank");
            return false;
        }
        return true;
    }

    /**
     * Loads the operators for sname and shows the inline indicator; the "bbpsoperator" case fills
     * the spinner.
     */
    private void getOperator() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "bbpsoperator");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("ServiceName", sname);
            params = new HashMap<String, String>();
            params.put("Request", operatorParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pdialog.setVisibility(View.VISIBLE);
        execute(Request.Method.POST, AppController.domain, params, "bbpsoperator");
    }

    /**
     * Both progress indicators are hidden first, so every reply leaves the screen unblocked
     * whichever request it answers. The cases match the tags passed to execute in this class; a
     * reply with any other tag is only logged.
     */
    @Override
    public void onResponseHandler(String response, String method) {
        Log.d("Response String", response);
        hud.dismiss();
        pdialog.setVisibility(View.GONE);

        switch (method) {
            case "paybill":
                try {
                    if (!response.equalsIgnoreCase("")) {
                        JSONObject resp = new JSONObject(response);
                        // Any statuscode other than "TXN" shows the top-level "status" text in a
                        // toast.
                        if (resp.getString("statuscode").equalsIgnoreCase("TXN")) {
                            JSONObject dataobj = resp.getJSONObject("data");
                            // Only Status "0" opens the receipt. Any other Status inside a TXN
                            // response shows its Message.
                            if (dataobj.getString("Status").equalsIgnoreCase("0")) {

                                String trid = dataobj.getString("TransactionID");
                                // The receipt page is addressed by TransactionID under
                                // AppController.main_domain, e.g. TransactionID 123 gives
                                // main_domain + "/BillReceipt.aspx?TransID=123".
                                String rowurl = AppController.main_domain + "/BillReceipt.aspx?TransID=" + trid;
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AllRechargeActivity.this);
                                alertDialog.setTitle(dataobj.getString("Message"));

                                LayoutInflater li = getLayoutInflater();
                                View lay = li.inflate(R.layout.printealert, null);
                                alertDialog.setView(lay);

                                WebView webView = lay.findViewById(R.id.webview);

                                // The page starts loading before the dialog is shown; startWebView
                                // shows its own loading dialog until the page finishes.
                                startWebView(rowurl, webView);

                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                          // Closing the receipt also closes this screen.
                                          finish();
                                    }
                                });

                                AlertDialog alert12 = alertDialog.create();
                                alert12.show();


                            } else {
                                Toast.makeText(AllRechargeActivity.this, "" + dataobj.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AllRechargeActivity.this, "" + resp.getString("status"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AllRechargeActivity.this, "No Response", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "requiredfield":
                try {
                    // Both lists are cleared before parsing so they stay the same length and
                    // index-aligned for getValidate, even if this reply fails or holds fewer
                    // fields.
                    requiredlist.clear();
                    textInputEditTexts.clear();
                    JSONObject jsonobjRes = new JSONObject(response);
                    if (jsonobjRes.getString("statuscode").equalsIgnoreCase("TXN")) {
                        JSONArray dataArray = jsonobjRes.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject = dataArray.getJSONObject(i);
                            // Each array element is mapped with Gson onto the field model, whose
                            // getters supply the label, the minimum and maximum length and the
                            // optional flag.
                            AllRechargerequiredfieldModelclass.DataBean item = new Gson().fromJson(jsonObject.toString(), AllRechargerequiredfieldModelclass.DataBean.class);
                            requiredlist.add(item);
                        }

                        if (requiredlist != null && requiredlist.size() > 0) {
                            for (AllRechargerequiredfieldModelclass.DataBean contacts : requiredlist) {
                                // The editText field only points at the box being built; the list
                                // is what getValidate reads.
                                editText = new EditText(AllRechargeActivity.this);
                                textInputEditTexts.add(editText);

                                editText.setHint(contacts.getLabels());
                                setEditTextAttributes(editText);
                                editText.setAllCaps(true);

                                // Label matching ignores case, so "DATE OF BIRTH" or "Customer
                                // Date of Birth" also match. Making the box non-focusable keeps
                                // the keyboard away, so a tap opens the date picker instead.
                                if (contacts.getLabels().toLowerCase().contains("Date of Birth".toLowerCase())) {
                                    editText.setEnabled(true);
                                    editText.setClickable(true);
                                    editText.setFocusable(false);
                                    editText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setDateTimeField((EditText) v);
                                        }
                                    });
                                }

                                // A missing maximum leaves the box unlimited; a maximum of 12
                                // stops typing at 12 characters.
                                if (contacts.getFieldMaxLen() != null) {
                                    int maxLength = contacts.getFieldMaxLen();
                                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                                }

                                if (linearLayouteditText != null) {
                                    linearLayouteditText.addView(editText);
                                }
                            }

                        }
                    } else {
                        Toast.makeText(AllRechargeActivity.this, "Operator Not Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "bbpsoperator":
                // Both lists are cleared before refilling so the one-position offset between them
                // holds.
                operatorList.clear();
                operatorlist.clear();
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    if (jsonobj.getString("statuscode").equalsIgnoreCase("TXN")) {
                        // The placeholder goes in before any operator name, which is why every
                        // position lookup subtracts one.
                        operatorlist.add("Select Operator");
                        JSONArray databean = jsonobj.getJSONArray("data");
                        for (int i = 0; i < databean.length(); i++) {
                            JSONObject jsonObject = databean.getJSONObject(i);
                            AllRechargeOperatorList.DataBean item = new Gson().fromJson(jsonObject.toString(), AllRechargeOperatorList.DataBean.class);
                            operatorList.add(item);
                            operatorlist.add(item.getName());
                        }
                        // A new adapter is set only on a "TXN" reply; otherwise a toast is shown
                        // and no adapter is set.
                        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, operatorlist);
                        operator.setAdapter(adapter);

                    } else {
                        Toast.makeText(AllRechargeActivity.this, "Operator Not Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "elebill":
                try {
                    JSONObject jsonobjRes = new JSONObject(response);
                    // This inner try is separate, so a reply lacking any bill key still reaches
                    // the dialog below.
                    try {
                        if (jsonobjRes.getString("ResponseCode").equals("000")) {
                            cardCustomerDetail.setVisibility(View.VISIBLE);
                            TextView montholyRecharge = findViewById(R.id.montholyRecharge);
                            TextView nextReghare = findViewById(R.id.nextReghare);
                            TextView status = findViewById(R.id.status);
                            TextView planName = findViewById(R.id.planName);
                            TextView balance = findViewById(R.id.balance);
                            TextView customerName = findViewById(R.id.customerName);
                            montholyRecharge.setText("Bill Date : " + jsonobjRes.getString("billdate"));
                            nextReghare.setText("Due Date : " + jsonobjRes.getString("duedate"));
                            status.setText("Bill Number : " + jsonobjRes.getString("billnumber"));
                            balance.setText("Balance : " + jsonobjRes.getString("dueamount"));
                            planName.setText("Billdate : " + jsonobjRes.getString("billdate"));
                            customerName.setText("Customer Name : " + jsonobjRes.getString("customername"));
                            // The due amount is copied into the amount box and the box is locked,
                            // so the pay request sends the fetched due amount.
                            editRechargeAmt.setText(jsonobjRes.getString("dueamount"));
                            editRechargeAmt.setEnabled(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Runs whatever the detail block did. "ERR" shows the status text and
                        // closes the screen on Ok; any other statuscode shows the status text in a
                        // dialog that only dismisses. If "status" is absent, the JSONException is
                        // caught and no dialog appears.
                        if (jsonobjRes.getString("statuscode").equals("ERR")) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                            builder.setTitle("Alert");
                            builder.setMessage(jsonobjRes.getString("status"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();

                                }
                            });
                            builder.show();
                        } else {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                            builder.setTitle("Alert");
                            builder.setMessage(jsonobjRes.getString("status"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Opens the date picker at today's date and writes the chosen date as year-month-day into the
     * given box.
     */
    private void setDateTimeField(EditText editText) {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    String dayText = String.valueOf(dayOfMonth);
                    if (dayOfMonth < 10) {
                        dayText = "0" + dayOfMonth;
                    }
                    // The picker's month is zero-based, so January arrives as 0; day and month are
                    // zero-padded, e.g. year 1990, month 0, day 5 becomes "1990-01-05".
                    int monthplus = monthOfYear + 1;
                    String monthText = String.valueOf(monthplus);
                    if (monthplus < 10) {
                        monthText = "0" + monthplus;
                    }

                    String date = year + "-" + monthText + "-" + dayText;
                    editText.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Gives each generated box full width, wrapped height and a 16 dp top margin, so the boxes are
     * spaced apart in the container.
     */
    private void setEditTextAttributes(EditText editText) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, convertDpToPixel(16), 0, 0);

        editText.setLayoutParams(layoutParams);
        editText.setLayoutParams(layoutParams);
        editText.setTextAppearance(AllRechargeActivity.this, R.style.edt_text);
        editText.setEnabled(true);
        editText.setFocusable(true);
    }

    /**
     * Uses the system display density: px = dp × densityDpi / 160, rounded. At 480 dpi, 16 dp
     * gives 16 × 3 = 48 px; at 160 dpi it stays 16.
     */
    private int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * Configures the receipt WebView, shows a loading dialog and loads the URL; onPageFinished
     * closes the dialog.
     */
    private void startWebView(String url, WebView webView) {



        //Create new webview Client to show progress dialog
        //When opening a url or click on link

        //Set WebView properties
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

         // The field is replaced on each call, and onPageFinished dismisses whichever dialog it
         // then holds.
         progressDialog = new ProgressDialog(AllRechargeActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        webView.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps every navigation inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                view.loadUrl(urls);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            // Load errors show a toast with the description.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(AllRechargeActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();

            }
        });
        webView.loadUrl(url);
    }

    /**
     * Hides both indicators and shows the failing request's tag, such as "paybill", as the
     * message; the error details are not shown.
     */
    @Override
    public void onErrorHandler(VolleyError error, String method) {
        hud.dismiss();
        pdialog.setVisibility(View.GONE);
        Snackbar.make(findViewById(android.R.id.content), method, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is reported; reconnecting shows nothing.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 expects the result Intent to carry the amount under the "Recharge Amount"
        // extra; other codes or a non-OK result leave the box unchanged.
        if (requestCode == 1) {//for Amount pay
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("Recharge Amount");
                editRechargeAmt.setText(result);
            }
        } 
    }


}
