/*
 * Runs a mobile recharge screen: it identifies the operator and circle for a number, then sends a
 * recharge request and shows the receipt. Every network call goes through execute with a tag:
 * "GetOperators" loads the operator list, "findOpeCir" looks up a typed number, and
 * "rechargerequest" submits the payment. Each reply comes back to onResponseHandler or
 * onErrorHandler, which switch on that tag. The fields params, mobileNo, operatorId and circleId
 * are written by different paths (intent extras, lookup reply) and read together when the user
 * confirms a recharge. The lookup reply can only match an operator after the "GetOperators" reply
 * has filled operatorList.
 */
package com.ralnoLia.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.CircleList;
import com.ralnoLia.models.OperatorList;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.CustomEditText;
import com.ralnoLia.utilis.DrawableClickListener;
import com.ralnoLia.utilis.PrefManager;
import com.ralnoLia.utilis.Utility;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so a lost connection is reported with a snackbar in
 * onNetworkConnectionChanged.
 */
public class MobilePostpaidActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {

    private MaterialSpinner operator, circule;
    private CustomEditText mobileNumber;
    private Button btn_recharge, btn_promoApply;
    private TextInputEditText editAmt, editPromo;
    private String promo, ipAddress, imeiNo;
    private AVLoadingIndicatorView pdialog;
    private RadioGroup radioGroup;
    private RadioButton radioButtonPost;
    private JSONArray arr;
    private JSONObject obj, operatorParameter, promoParams, rechargeParameter;
    private KProgressHUD hud;
    /**
     * Sent as "Operator" in the recharge body; set either from the "data" extra or from the lookup
     * match, and left at its previous value (initially 0) when the lookup code matches no loaded
     * operator.
     */
    private int operatorId;
    private int cirId = 0;
    /**
     * Sent as "Circle" in the recharge body; set from the "circle" extra or from the entry in
     * AppController.circlrList whose ID equals circleCode.
     */
    private int circleId;
    private TextView txt_R_offer, surchargeCommission, countryCode;
    private LinearLayout layout, surchargeLayout;
    private Toolbar toolbar;
    /**
     * Number that is recharged and shown in the confirm dialog; taken from the "fetchmobile" extra
     * or from the text box when it reaches 10 characters.
     */
    private String requestURL, mobileNo;
    /**
     * User credentials read once in init from PrefManager and placed in every JSON request body.
     */
    private String mobile, Password;
    private String amount;
    private String type;
    private String fetchmobile;
    private PrefManager prefManager;
    /**
     * Shared request map that each request builder replaces; the lookup GET passes whatever map
     * the previous builder left here.
     */
    private HashMap<String, String> params;
    /**
     * Display names kept in step with operatorList, but with "Select Operator" at index 0, so name
     * i here belongs to bean i-1 in operatorList.
     */
    public ArrayList<String> operatorlist = new ArrayList<String>();
    public ArrayList<OperatorList.DataBean> operatorList = new ArrayList<OperatorList.DataBean>();
    LinearLayout layout_background, editMobile_linear;
    ImageView image_icon;
    OperatorList.DataBean dataBean;
    CircleList.DataBean circleBean;

    private int circleCode;
    String circleName;
    String operatorName, operatorCode;

    /**
     * Static, so its value is shared by every instance of this screen; when true, typing a
     * 10-character number starts a lookup.
     */
    private static Boolean operatorFetch = true;
    Utility utility;
    TextView tvMobile, tvType, tvoperatorname, tv_circle, tvchangeoper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_prepaid_layout);
        init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("plans")) {
                type = bundle.getString("plans");

                if (type.equals("post")) {
                    tvType.setText("PostPaid");
                    // Service type 4 is requested for "post" and 1 for any other value of "plans".
                    getOperator(4);
                } else {
                    getOperator(1);
                    tvType.setText("Prepaid");
                }

            }
            // The "data" and "circle" extras are dereferenced with no null check, so a caller
            // sending "plan" must also send both Serializable beans.
            if (bundle.containsKey("plan")) {
                layout_background.setVisibility(View.VISIBLE);
                editMobile_linear.setVisibility(View.GONE);

                dataBean = (OperatorList.DataBean) getIntent().getSerializableExtra("data");
                circleBean = (CircleList.DataBean) getIntent().getSerializableExtra("circle");
                type = bundle.getString("plan");
                mobileNo = bundle.getString("fetchmobile");
                operatorId = dataBean.getID();
                operatorCode = dataBean.getOperatorCode();
                circleName = circleBean.getStateName();
                circleId = circleBean.getID();
                utility.getInstance().getoperatorimage(MobilePostpaidActivity.this, operatorCode, image_icon);

                // Both branches fill the same three views and differ only in the type label.
                if (type.equals("post")) {
                    tvMobile.setText(mobileNo);
                    tvType.setText("PostPaid");
                    tvoperatorname.setText(dataBean.getOperatorName());
                    tv_circle.setText(circleBean.getStateName());

                } else {
                    tvMobile.setText(mobileNo);
                    tvType.setText("Prepaid");
                    tvoperatorname.setText(dataBean.getOperatorName());
                    tv_circle.setText(circleBean.getStateName());
                }


            }
        }
    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout; it
     * also loads credentials and wires all click and text listeners.
     */
    private void init() {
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
        editAmt = findViewById(R.id.input_amount);
        mobileNumber = findViewById(R.id.input_mobile_number);
        btn_recharge = findViewById(R.id.mobilerecharge);
        editMobile_linear = findViewById(R.id.editMobile_linear);
        layout_background = findViewById(R.id.layout_background);
        image_icon = findViewById(R.id.image_icon);

        tvMobile = findViewById(R.id.tvMobile);
        tvType = findViewById(R.id.tvType);
        tvoperatorname = findViewById(R.id.tvoperatorname);
        tv_circle = findViewById(R.id.tv_circle);
        tvchangeoper = findViewById(R.id.tvchangeoper);
        tvchangeoper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current number with plan "post" whatever the screen's type is, and
                // closes this screen so the user comes back through the operator chooser.
                Intent intent = new Intent(MobilePostpaidActivity.this, OperatorActivity.class);
                intent.putExtra("mobile", mobileNo);
                intent.putExtra("plan", "post");
                startActivity(intent);
                finish();

            }
        });

        // One spinner is shared by all requests: it is shown before each execute and dismissed at
        // the top of both reply handlers.
        hud = KProgressHUD.create(MobilePostpaidActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");


        // Only a tap on the right drawable opens the contact picker; the picked contact comes back
        // to onActivityResult under PICK_CONTACT.
        mobileNumber.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(contactPickerIntent, PICK_CONTACT);
                        break;

                    default:
                        break;
                }
            }

        });

        mobileNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Fires each time the text length becomes exactly 10. Typing the tenth digit
                // triggers a lookup, and deleting one digit then retyping it triggers another. A
                // paste that jumps from 0 to 11 characters triggers none.
                if (editable.length() == 10) {
                    if (operatorFetch) {
                    hud.show();
                    mobileNo = mobileNumber.getText().toString().trim();
                    // The number is concatenated into the query string; only spaces are escaped on
                    // the next line, and other characters pass through unencoded.
                    requestURL = AppController.operatorLookupUrl + "?APIID=YOUR_API_ID&PASSWORD=YOUR_API_PASSWORD&MOBILENUMBER=" + mobileNo + "&FORMAT=JSON/XML";
                    requestURL = requestURL.replace(" ", "%20");
                    execute(Request.Method.GET, requestURL, params, "findOpeCir");
                }

            }
            }
        });

        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amount is read at click time, and the only check is that it is not blank; the
                // number, operator and circle are not checked here.
                amount = editAmt.getText().toString().trim();

                if (validateAmount()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MobilePostpaidActivity.this);
                    View view = getLayoutInflater().inflate(R.layout.confrimrechargealert, null);
                    builder.setView(view);
                    MaterialButton aletbtn_no = view.findViewById(R.id.btn_no);
                    MaterialButton aletbtn_yes = view.findViewById(R.id.btn_yes);

                    TextView alertmobile = view.findViewById(R.id.alert_mobile_no);
                    TextView alert_amount = view.findViewById(R.id.alert_amount);

                    // Shows the stored mobileNo rather than the text box, so the dialog reflects
                    // the number that was looked up or passed in.
                    alertmobile.setText(mobileNo);
                    alert_amount.setText(amount);

                    aletbtn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The alertDialog field is assigned below before show, so it already
                            // holds this dialog when either button can be clicked.
                            alertDialog.dismiss();
                        }
                    });

                    aletbtn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();

                            try {
                                // The API takes one form field, "Request", holding this JSON as a
                                // string. Fields not used for a mobile recharge are sent as empty
                                // strings. If a put throws, params still holds the previous
                                // request's map.
                                rechargeParameter = new JSONObject();
                                rechargeParameter.put("MethodName", "rechargerequest");
                                rechargeParameter.put("UserID", mobile);
                                rechargeParameter.put("Password", Password);
                                rechargeParameter.put("Number", mobileNo);
                                rechargeParameter.put("Amount", amount);
                                rechargeParameter.put("Operator", operatorId);
                                rechargeParameter.put("Circle", circleId);
                                rechargeParameter.put("CANumber", "");
                                rechargeParameter.put("Cycle", "");
                                rechargeParameter.put("DueDate", "");
                                rechargeParameter.put("Account", "");
                                rechargeParameter.put("IPAddress", "");
                                rechargeParameter.put("IMEINumber", "");
                                rechargeParameter.put("CustomerName", "");
                                rechargeParameter.put("CustomerMobile", "");

                                params = new HashMap<>();
                                params.put("Request", rechargeParameter.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            hud.show();
                            // The reply is parsed under the "rechargerequest" case of
                            // onResponseHandler.
                            execute(Request.Method.POST, AppController.domain, params, "rechargerequest");

                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();


                }
            }
        });
    }

    /**
     * PERMISSIONS_REQUEST_READ_CONTACT is passed to requestPermissions and also matched in
     * onActivityResult, where its case does nothing.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACT = 1;
    public static final int PICK_CONTACT = 2;
    AlertDialog alertDialog;
    private Uri contactData;


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case (PERMISSIONS_REQUEST_READ_CONTACT):
                break;

            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    contactData = data.getData();
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_CONTACTS);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACT);
                    } else {
                        getContact(contactData);
                    }
                }
                break;
        }
    }

    /**
     * Reads the contact row, then queries the phone table by CONTACT_ID and takes the first
     * number. For example, "+91 98765-43210" becomes "9876543210" after removing "+91", dashes and
     * spaces. Setting that 10-character text fires afterTextChanged, which starts the operator
     * lookup.
     */
    private void getContact(Uri contactData) {
        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
        if (cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID));
            String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
            String num = "";
            // A contact without a phone number leaves the text box unchanged.
            if (hasNumber.equalsIgnoreCase("1")) {
                Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                numbers.moveToFirst();
                num = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                numbers.close();
                //the number is in variable num
                String val = num.replace("+91", "");
                String va2 = val.replace("-", "");
                String va3 = va2.replace(" ", "");
                mobileNumber.setText(va3.trim());
            }
        }
        cursor.close();
    }


    /**
     * Marks the amount field with an error and returns false when the amount is empty or null; any
     * non-blank text passes.
     */
    private boolean validateAmount() {
        if (!TextUtils.isEmpty(amount)) {
            return true;
        } else {
            editAmt.setError("Amount can't be blank");
            return false;
        }
    }

    /**
     * Requires a non-empty number that PhoneNumberUtils accepts as a global phone number, and sets
     * an error on the text box otherwise.
     */
    private boolean validateMobile() {
        if (!TextUtils.isEmpty(mobileNo) && PhoneNumberUtils.isGlobalPhoneNumber(mobileNo)) {
            return true;
        } else {
            mobileNumber.setError("Not a Valid Mobile Number");
            return false;
        }
    }




    /**
     * The parameter type shadows the String field of the same name; it is sent as ServiceTypeID (4
     * or 1 from onCreate).
     */
    private void getOperator(int type) {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "GetOperators");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("ServiceTypeID", type);

            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(Request.Method.POST, AppController.domain, params, "GetOperators");
    }


    /**
     * tag is the one given to execute, and it selects which reply is being parsed.
     */
    @Override
    public void onResponseHandler(String response, String tag) {
        // The spinner is dismissed before the switch, so it closes for every tag, including ones
        // no case handles.
        Log.d("Response String", response);
        hud.dismiss();
        switch (tag) {
            // Both lists are cleared before parsing, so a repeated load replaces them instead of
            // appending; a non-"TXN" reply leaves them empty.
            case "GetOperators":
                operatorList.clear();
                operatorlist.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        operatorlist.add("Select Operator");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Each array item is mapped to a DataBean by Gson, and its name is
                            // appended at the same position in the display list.
                            OperatorList.DataBean data = new Gson().fromJson(jsonObject1.toString(), OperatorList.DataBean.class);
                            operatorList.add(data);
                            operatorlist.add(data.getOperatorName());
                        }
                    } else {
                        Toast.makeText(this, "Operator Not Available", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // A lookup with Status "0" fills the summary views; any other status sends the user to
            // choose an operator by hand.
            case "findOpeCir":
                try {
                    obj = new JSONObject(response);
                    if (obj.getString("Status").equals("0")) {
                        operatorCode = obj.getString("OperatorCode");
                        // The circle code is fixed at 19 whatever the reply contains, so the
                        // circle shown is always the entry with ID 19 in circlrList.
                        circleCode = 19;

                        layout_background.setVisibility(View.VISIBLE);
                        editMobile_linear.setVisibility(View.GONE);
                        // The scan keeps the last matching operator. With no match, operatorName
                        // and operatorId keep earlier values, which happens if this reply arrives
                        // before "GetOperators" has filled the list.
                        for (int i = 0; i < operatorList.size(); i++) {
                            if (operatorCode.equals(operatorList.get(i).getOperatorCode())) {
                                operatorName = operatorList.get(i).getOperatorName();
                                operatorId = operatorList.get(i).getID();
                            }
                        }
                        tvoperatorname.setText(operatorName);
                        for (int j = 0; j < AppController.circlrList.size(); j++){
                            if (circleCode == AppController.circlrList.get(j).getID()){
                                circleName = AppController.circlrList.get(j).getStateName();
                                circleId = AppController.circlrList.get(j).getID();
                            }
                        }
                        tv_circle.setText(circleName);
                        tvMobile.setText(mobileNo);
                        utility.getInstance().getoperatorimage(MobilePostpaidActivity.this, operatorCode, image_icon);
                    } else {

                        // Passes the typed number and plan "post" so the manual chooser can
                        // continue with the same number.
                        Intent intent = new Intent(MobilePostpaidActivity.this, OperatorActivity.class);
                        intent.putExtra("mobile", mobileNo);
                        intent.putExtra("plan", "post");
                        startActivity(intent);
                        finish();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "rechargerequest":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success needs two checks: the outer statuscode must be "TXN" and the inner
                    // Status must be "0". If the inner status is anything else, its Message is shown.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1.getString("Status").equalsIgnoreCase("0")) {
                            String txnid = jsonObject1.getString("TransactionID");

                            // The receipt page is addressed by TransactionID and loaded into a
                            // WebView inside the dialog; pressing OK closes this screen.
                            String weburl = AppController.main_domain + "/BillReceipt.aspx?TransID=" + txnid;
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(jsonObject1.getString("Message"));
                            View view = getLayoutInflater().inflate(R.layout.printealert, null);
                            builder.setView(view);

                            WebView webview = view.findViewById(R.id.webview);
                            startWebView(weburl, webview);

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        } else {
                            Toast.makeText(this, "" + jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        // Shows the outer lowercase "status" key; if that key is missing, the
                        // JSONException is caught below and shown as a toast instead.
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
                }
                break;


        }

    }

    /**
     * Enables JavaScript and wide-viewport zoom, then shows a progress dialog that onPageFinished
     * closes.
     */
    private void startWebView(String url, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loads every link inside the same WebView and returns true, so links stay in the
                // dialog instead of opening another app.
                webView.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView webView, String url) {
                // The check stops a second dismiss when the page finishes more than once, for
                // example after a redirect.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Reports load errors only as a toast; the progress dialog stays open until a page
            // finishes.
            public void onReceivedError(WebView yourWebView, int errorCode, String description, String failingUrl) {
                Toast.makeText(MobilePostpaidActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();

            }
        });
        webView.loadUrl(url);
    }

    /**
     * Held as a field so the WebViewClient callbacks can dismiss the dialog that startWebView
     * created.
     */
    private ProgressDialog progressDialog;


    @Override
    public void onErrorHandler(VolleyError error, String tag) {
        // The snackbar text is the request tag, not the error's own message.
        hud.dismiss();
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), tag, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            //Assign Text Color;
            View sbView = snackbar.getView();
            // The snackbar's own text view is looked up so its colour can be set to white before
            // it is shown.
            TextView tv = sbView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }
}
