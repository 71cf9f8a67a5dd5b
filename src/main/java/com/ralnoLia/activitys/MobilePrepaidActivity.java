/*
 * Handles recharging a mobile number. It loads the operator list for prepaid or postpaid with a
 * GetOperators request. Operator and circle come either from a lookup made once ten digits are
 * typed, or from intent extras. After the user confirms the amount in a dialog, it sends a
 * rechargerequest. Each network call goes through execute with a tag string, and onResponseHandler
 * switches on that same tag, so the tags must stay in step. The lookup result is matched against
 * operatorList, so an operator ID is found only if GetOperators has already answered.
 */
package com.ralnoLia.activitys;

import android.Manifest;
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
import android.view.LayoutInflater;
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
 * Implements ConnectivityReceiverListener so that changes in network state reach
 * onNetworkConnectionChanged.
 */
public class MobilePrepaidActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener{


    /**
     * Request code passed to startActivityForResult for the contact picker and checked again in
     * onActivityResult.
     */
    public static final int PICK_CONTACT = 2;
    /**
     * Request code used when asking for READ_CONTACTS after a contact has been picked.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACT = 1;
    private Toolbar toolbar;
    Utility utility;
    /**
     * Static, so it is shared by every instance of this activity. It is never reassigned here, so
     * each time the number reaches ten characters a lookup runs.
     */
    private static Boolean operatorFetch = true;
    private AVLoadingIndicatorView pdialog;
    private CustomEditText mobileNumber;
    private TextInputEditText editAmt, editPromo;
    private MaterialSpinner operator, circule;
    private TextView surchargeCommission, txt_R_offer, countryCode;
    private Button btn_recharge,btn_promoApply;
    private LinearLayout surchargeLayout,layout;
    private PrefManager prefManager;
    /**
     * mobile and Password are the logged-in user's credentials from PrefManager and are sent with
     * every POST. mobileNo is the number being recharged.
     */
    private String mobile, Password, mobileNo, amount, UserID, imeiNo, ipAddress,
            requestURL,customerName,promo,type,fetchmobile;
    /**
     * Rebuilt before each POST. The GET lookup passes whatever map this field last held.
     */
    private HashMap<String, String> params;
    private JSONObject operatorParameter;
    private JSONObject rechargeParameter;
    private JSONObject promoParams;
    private JSONArray arr;
    private int cirId, operId;
    private KProgressHUD hud;
    private Uri contactData;
    private ProgressDialog progressDialog;

    public ArrayList<String> operatorlist = new ArrayList<>();
    /**
     * Two parallel lists. operatorList holds the parsed beans, and operatorlist holds names with a
     * "Select Operator" entry first. Name index i therefore matches bean index i-1; for example,
     * the first real operator is name 1 and bean 0.
     */
    public ArrayList<OperatorList.DataBean> operatorList = new ArrayList<>();
    AlertDialog alertDialog;

    LinearLayout layout_background,editMobile_linear;
    ImageView image_icon;
    OperatorList.DataBean dataBean;
    CircleList.DataBean circleBean;
    TextView tvMobile,tvType,tvoperatorname,tvchangeoper,tv_circle;
    String operatorCode,operatorName,circleName;
    /**
     * The values sent as Operator and Circle in the recharge request. They are set from intent
     * extras in onCreate or from the lookup in onResponseHandler.
     */
    private int operatorId,circleId;

    private RadioGroup radioGroup;
    private RadioButton radioButton,radioButtonPost;
    private JSONObject operatorResponse;
    private int circleCode;


    /**
     * Reads two optional extras. "plans" only chooses the service type to load: "post" sends 4,
     * any other value sends 1. "plan" carries a chosen operator bean, a circle bean and a number.
     * It switches the screen from number entry to a summary card, and that path does not call
     * getOperator.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_prepaid_layout);

        // init must run after setContentView, because it looks up views from that layout.
        init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("plans")) {
                type = bundle.getString("plans");
                // The "plans" value must be non-null, since equals is called on it directly.
                if(type.equals("post")){
                    tvType.setText("PostPaid");
                    getOperator(4);
                }else{
                    getOperator(1);
                    tvType.setText("Prepaid");
                }
            }
            if (bundle.containsKey("plan")) {
                // Shows the summary card and hides the number-entry row, the same swap the lookup
                // performs on success.
                layout_background.setVisibility(View.VISIBLE);
                editMobile_linear.setVisibility(View.GONE);
                dataBean = (OperatorList.DataBean) getIntent().getSerializableExtra("data");
                circleBean = (CircleList.DataBean)getIntent().getSerializableExtra("circle");
                type = bundle.getString("plan");
                mobileNo = bundle.getString("fetchmobile");
                // Both the "data" and "circle" extras must be present whenever "plan" is present,
                // or these getters fail. operatorId and circleId set here are what the recharge
                // request later sends.
                operatorId = dataBean.getID();
                operatorCode = dataBean.getOperatorCode();
                circleName = circleBean.getStateName();
                circleId = circleBean.getID();

                // Loads the operator's logo into image_icon by operator code.
                Utility.getInstance().getoperatorimage(MobilePrepaidActivity.this,operatorCode,image_icon);

                // Both branches fill the same fields; only the PostPaid or Prepaid label differs.
                if (type.equals("post")) {
                    tvMobile.setText(mobileNo);
                    tvType.setText("PostPaid");
                    tvoperatorname.setText(dataBean.getOperatorName());
                    tv_circle.setText(circleBean.getStateName());

                } else  {
                    tvMobile.setText(mobileNo);
                    tvType.setText("Prepaid");
                    tvoperatorname.setText(dataBean.getOperatorName());
                    tv_circle.setText(circleBean.getStateName());
                }
            }
        }
    }

    /**
     * Binds views, sets the toolbar, reads the stored credentials and attaches the contact-picker,
     * number-lookup and recharge listeners.
     */
    private void init() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Safe to dereference because setSupportActionBar has just been called with a toolbar.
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
                // Hands the current number to OperatorActivity with plan "pre" and closes this
                // screen, so it does not stay on the back stack.
                Intent intent = new Intent(MobilePrepaidActivity.this, OperatorActivity.class);
                intent.putExtra("mobile",mobileNo);
                intent.putExtra("plan","pre");
                startActivity(intent);
                finish();
            }
        });


        // One HUD is reused for every request. It is shown before a call and dismissed in both
        // onResponseHandler and onErrorHandler.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        prefManager = new PrefManager(getApplicationContext());

        // Credentials are read once here and reused for all requests made by this screen.
        HashMap<String, String> userDetails = prefManager.getUserDetails();
        mobile = userDetails.get("mobile");
        Password = userDetails.get("password");


        // Only a tap on the right-hand drawable opens the contacts picker; taps at other positions
        // do nothing.
        mobileNumber.setDrawableClickListener(new DrawableClickListener() {

            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        Intent contact = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(contact, PICK_CONTACT);
                        break;
                    default:
                        break;
                }
            }

        });
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Fires only when the length is exactly 10, whether typed, pasted or set by
                // getContact. For example, typing the tenth digit triggers a lookup, while 11
                // digits do not.
                if (editable.length() == 10) {
                    if (operatorFetch) {
                        hud.show();
                        // mobileNo is captured here. The recharge dialog and request later use
                        // this value, not a fresh read of the field.
                        mobileNo = mobileNumber.getText().toString().trim();

                        String url = AppController.operatorLookupUrl + "?APIID=YOUR_API_ID&PASSWORD=YOUR_API_PASSWORD&MOBILENUMBER=" + mobileNo + "&FORMAT=JSON/XML";
                        // Encodes spaces as %20 so the concatenated query string stays a valid
                        // URL.
                        url = url.replace(" ", "%20");
                        // The reply comes back to onResponseHandler under the "findOpeCir" tag.
                        execute(Request.Method.GET,url,params,"findOpeCir");
                    }
                }
            }
        });

        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The amount is re-read on every tap. validateAmount only checks that it is not
                // empty; no numeric or range check is made here.
                amount = editAmt.getText().toString().trim();

                if(validateAmount()) {

                    // Builds a confirmation dialog that shows the number and amount; the request
                    // is sent only from its Yes button.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(MobilePrepaidActivity.this);
                    final LayoutInflater inflater = getLayoutInflater();
                    final View dialogView = inflater.inflate(R.layout.confrimrechargealert, null);
                    builder.setView(dialogView);
                    MaterialButton btnNo = dialogView.findViewById(R.id.btn_no);
                    MaterialButton btnYes = dialogView.findViewById(R.id.btn_yes);
                    TextView txt_confrim_mobile = dialogView.findViewById(R.id.alert_mobile_no);
                    TextView txt_confrim_amount = dialogView.findViewById(R.id.alert_amount);

                    txt_confrim_mobile.setText(mobileNo);
                    txt_confrim_amount.setText(amount);

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // alertDialog is assigned below before the dialog is shown, so it is
                            // set by the time either button can be tapped.
                            alertDialog.dismiss();
                        }
                    });

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();

                            try {
                                // Mobile recharge fills only number, amount, operator and circle.
                                // The bill-payment fields are sent as empty strings.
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

                                // The JSON is wrapped as one string under "Request", the same
                                // envelope getOperator uses.
                                params = new HashMap<String, String>();
                                params.put("Request", rechargeParameter.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            hud.show();
                            // POSTs to AppController.domain; the result is handled under the
                            // "rechargerequest" case.
                            execute(Request.Method.POST,AppController.domain,params,"rechargerequest");
                        }
                    });
                    // Created and stored in the field before show so the button listeners can
                    // dismiss this instance.
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });

    }


    /**
     * Only a PICK_CONTACT result with RESULT_OK is acted on. If READ_CONTACTS is not yet granted,
     * the permission is requested and the picked URI stays in contactData. Otherwise the contact
     * is read at once.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == RESULT_OK) {
                    contactData = data.getData();
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                                PERMISSIONS_REQUEST_READ_CONTACT);
                    } else {
                        getContact(contactData);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the picked contact. If HAS_PHONE_NUMBER is "1", it queries the phone table by contact
     * ID and puts the first number, cleaned, into the number field. That text change can then
     * trigger the ten-digit lookup.
     */
    private void getContact(Uri contactData) {
        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
        if (cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            if (hasPhone.equalsIgnoreCase("1")) {
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + id, null, null);
                phones.moveToFirst();
                String phoneNo = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phones.close();
                // Removes the country prefix, hyphens and spaces. For example, "+91 98765-43210"
                // becomes "9876543210", which has ten digits and so starts the operator lookup.
                String toSendConNo = phoneNo.replace("+91", "").replace("-", "");
                toSendConNo = toSendConNo.replace(" ", "");

                mobileNumber.setText(toSendConNo.trim());
            }
        }
        // The contact cursor is closed after the phone cursor, whether or not a number was found.
        cursor.close();
    }


    /**
     * Returns true for any non-empty amount. Otherwise it marks the amount field with an error and
     * returns false.
     */
    private boolean validateAmount() {
        if (!TextUtils.isEmpty(amount)) {
            return true;
        } else {
            editAmt.setError("Amount can't be blank");
            return false;
        }
    }


    private boolean validateMobile() {
        if (!TextUtils.isEmpty(mobileNo) && PhoneNumberUtils.isGlobalPhoneNumber(mobileNo)) {
            return true;
        } else {
            mobileNumber.setError("Not a Valid Mobile Number");
            return false;
        }
    }

    /**
     * Sends the GetOperators request for the given service type; onCreate passes 4 for "post" and
     * 1 otherwise. The JSON is wrapped under the "Request" key of params and handled under the
     * "GetOperators" tag.
     */
    private void getOperator(int ServiceTypeID) {

        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "GetOperators");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("ServiceTypeID", ServiceTypeID);

            params = new HashMap<String, String>();
            params.put("Request", operatorParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(Request.Method.POST,AppController.domain,params,"GetOperators");
    }

    /**
     * Dismisses the HUD, then parses the reply according to the tag that was passed to execute.
     */
    @Override
    public void onResponseHandler(String response, String methodName) {
        Log.d("Response String", response);
        hud.dismiss();
        JSONObject object = null;

        switch (methodName) {
            case "GetOperators":
                // Both lists are cleared first so a repeated call does not duplicate entries. If
                // the status is not TXN, they stay empty.
                operatorList.clear();
                operatorlist.clear();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // "TXN" in statuscode marks success for this API; any other value only shows a
                    // toast.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        // The placeholder goes in before the loop, which is why the name list is
                        // one longer than the bean list.
                        operatorlist.add("Select Operator");

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            // Each array element is mapped by Gson into an OperatorList.DataBean.
                            // Its name is added to the parallel list in the same order.
                            OperatorList.DataBean operator = new Gson().fromJson(object1.toString(), OperatorList.DataBean.class);
                            operatorList.add(operator);
                            operatorlist.add(operator.getOperatorName());

                        }
                    } else {
                        Toast.makeText(this, "Operator Not Available", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "findOpeCir":
                try {
                    operatorResponse = new JSONObject(response);
                    // A Status of "0" means the lookup succeeded. Any other value sends the user
                    // to OperatorActivity to choose manually and closes this screen.
                    if (operatorResponse.getString("Status").equals("0")) {
                        operatorCode = operatorResponse.getString("OperatorCode");
                        // The circle is not read from the response; it is always the fixed code
                        // 19, matched against AppController.circlrList below.
                        circleCode = 19;

                        layout_background.setVisibility(View.VISIBLE);
                        editMobile_linear.setVisibility(View.GONE);

                        // A linear scan with no break, so if several operators share a code the
                        // last one wins. If none matches, operatorName and operatorId keep their
                        // earlier values.
                        for (int i=0;i<operatorList.size();i++){
                            if(operatorCode.equals(operatorList.get(i).getOperatorCode())){
                                operatorName=operatorList.get(i).getOperatorName();
                                operatorId = operatorList.get(i).getID();
                            }
                        }
                        tvoperatorname.setText(operatorName);

                        // Same pattern for the circle: the last entry whose ID equals circleCode
                        // sets circleName and circleId.
                        for (int i=0;i<AppController.circlrList.size();i++){
                            if(circleCode == AppController.circlrList.get(i).getID()){
                                circleName = AppController.circlrList.get(i).getStateName();
                                circleId = AppController.circlrList.get(i).getID();
                            }
                        }
                        tv_circle.setText(circleName);
                        tvMobile.setText(mobileNo);

                        Utility.getInstance().getoperatorimage(MobilePrepaidActivity.this,operatorCode,image_icon);


                    } else {
                        Intent intent = new Intent(MobilePrepaidActivity.this, OperatorActivity.class);
                        intent.putExtra("mobile",mobileNo);
                        intent.putExtra("plan","pre");
                        startActivity(intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case "rechargerequest":

                try {
                    object = new JSONObject(response);
                    // Success needs two checks: an outer statuscode of TXN and an inner
                    // data.Status of "0". For example, TXN with Status "1" shows the inner Message
                    // as a toast.
                    if (object.getString("statuscode").equalsIgnoreCase("TXN")) {
                        JSONObject jsonObject1 = object.getJSONObject("data");
                        if(jsonObject1.getString("Status").equalsIgnoreCase("0")){
                            String trnID  = jsonObject1.getString("TransactionID");
                            // The receipt page is addressed by the returned TransactionID under
                            // AppController.main_domain.
                            String printUrl = AppController.main_domain+"/BillReceipt.aspx?" + "TransID="+trnID;
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(jsonObject1.getString("Message"));

                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.printealert,null);
                            builder.setView(view);
                            WebView webView = view.findViewById(R.id.webview);
                            startWebView(printUrl, webView);

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // OK finishes the activity, so the screen closes after a
                                    // successful recharge.
                                    finish();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();

                        } else {
                            Toast.makeText(this, "" + jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An outer failure shows the top-level "status" field.
                        Toast.makeText(this, "" + object.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is shown to the user as the exception text.
                    Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Loads the given URL into the receipt WebView. It keeps link navigation inside that view and
     * shows a progress dialog until the page finishes.
     */
    private void startWebView(String url, WebView webView) {

        //WebView settings
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        //Progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        webView.setWebViewClient(new WebViewClient() {

            //Keep links inside this webview instead of opening a browser
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            //Hide loader once the page has loaded
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, for redirects for example, so the check
                // avoids dismissing a dialog that is already gone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // A load error only shows a toast; the progress dialog is left to onPageFinished.
            public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
                Toast.makeText(MobilePrepaidActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();
            }
        });
        webView.loadUrl(url);


    }

    /**
     * Dismisses the HUD and shows the failed request's tag, not the VolleyError details.
     */
    @Override
    public void onErrorHandler(VolleyError error, String methodName) {
        hud.dismiss();
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), methodName, Snackbar.LENGTH_LONG);
        snackbar.show();
    }


    /**
     * Only a loss of connection is reported; regaining it shows nothing. The snackbar text is set
     * to white.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            View sBview = snackbar.getView();
            TextView sBtext = sBview.findViewById(R.id.snackbar_text);
            sBtext.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }
}
