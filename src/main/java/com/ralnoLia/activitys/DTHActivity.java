/*
 * Runs a DTH recharge for one operator, which the previous screen passes in as a serialized
 * OperatorList.DataBean under the "data" extra. onCreate wires up the views through init, then
 * fills in the operator logo, the hint text and the name from that bean. The recharge button
 * checks the typed number and amount and asks for confirmation in a dialog. Only on "yes" does it
 * build a JSON request and send it with execute, showing the HUD while it waits. Replies reach
 * onResponseHandler, which switches on the same tag that was passed to execute, and a successful
 * recharge opens a receipt page in a WebView dialog; onErrorHandler and onNetworkConnectionChanged
 * report failures with a Snackbar.
 */
package com.ralnoLia.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.OperatorList;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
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

public class DTHActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Holds the confirmation dialog so that the yes and no handlers can dismiss it. It is assigned
     * just before the dialog is shown, so those handlers only read it after it has been set.
     */
    AlertDialog alertDialog;
    TextView showcondtition;
    String OperatorCode;
    CardView cardCustomerDetail;
    /**
     * Operator chosen on the previous screen, set only when the intent carries extras.
     */
    OperatorList.DataBean dataBean;

    /**
     * Each request body is built as a JSONObject and then sent as one string under the "Request"
     * key of params.
     */
    private JSONObject operatorParameter, rechargeParameter, promoParams, obj, dthRechParams;
    /**
     * Shared by both calls. Each call puts a new map here before execute, so it holds only the
     * latest request.
     */
    private HashMap<String, String> params;
    /**
     * Loader for the receipt WebView. It is created in startWebView, so it stays null until a
     * successful recharge reply arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Spinner labels. Index 0 is the "Select Operator" prompt, so label i+1 matches operatorList
     * entry i; for example, label 1 is operatorList.get(0).
     */
    public ArrayList<String> operatorlist = new ArrayList<>();
    /**
     * Parsed operator beans, kept in the same order as the server's data array.
     */
    public ArrayList<OperatorList.DataBean> operatorList = new ArrayList<>();

    private MaterialSpinner operator, circule;
    private TextView surchargeCommission, tvDth;
    private MaterialButton btn_recharge;
    private String mobile, Password, UserID, operatorName, circleName, mobileNo,
            rechargeAmount, customerName, rechargeNumber, operatorCode, requestURL, amount;
    /**
     * Inline loader shown for the operator fetch. Both the response handler and the error handler
     * hide it.
     */
    private AVLoadingIndicatorView pdialog;
    /**
     * Blocking spinner shown while a recharge request is in flight. It is dismissed at the start
     * of both the response handler and the error handler.
     */
    private KProgressHUD hud;
    private JSONArray arr;
    /**
     * operatorId comes from the passed bean and is the value sent as Operator in the recharge
     * request.
     */
    private int operatorId, circleId, circleCode, cirId, operId;
    private PrefManager prefManager;

    private Toolbar toolbar;


    private boolean operatorFlag, circleFlag;
    private static Boolean operatorFetch = true;
    private ImageView image_icon;


    private LinearLayout surchargeLayout, layout;
    private TextInputEditText editDthNo, editRechargeAmt, editPromo;

    private String type, uniqueID, rechargeAmt, promo, ipAddress, imeiNo, dthNo;


    /**
     * init must run first, because the bean handling below writes into image_icon, showcondtition,
     * editDthNo and tvDth, which init looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);

        init();


        // Without extras, operatorId keeps its default of 0, and that is the value the recharge
        // request then sends.
        if (getIntent().getExtras() != null) {
            // getSerializableExtra returns Object, so the sender must put an OperatorList.DataBean
            // under "data". If the extras lack that key, the result is null and the next line
            // throws.
            dataBean = (OperatorList.DataBean) getIntent().getSerializableExtra("data");
            operatorId = dataBean.getID();
            OperatorCode = dataBean.getOperatorCode();
            operatorName = dataBean.getOperatorCode();
            // Both helpers are keyed by OperatorCode and write into the views passed to them.
            Utility.getInstance().getoperatorimage(DTHActivity.this, OperatorCode, image_icon);
            Utility.getInstance().getoperatorsub(DTHActivity.this, OperatorCode, showcondtition, editDthNo);
            tvDth.setText(dataBean.getOperatorName());
        }


    }

    /**
     * Looks up the views, reads the saved login through PrefManager and attaches the recharge flow
     * to the button. Every later step relies on the fields set here.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar's up arrow just closes this screen.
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
        // The HUD is built once here and reused for every recharge request.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);

        hud.setProgress(90);


        operator = findViewById(R.id.operator_name);
        editDthNo = findViewById(R.id.input_dth_number);
        editRechargeAmt = findViewById(R.id.input_amount);

        btn_recharge = findViewById(R.id.dthrecharge);
        prefManager = new PrefManager(getApplicationContext());
        // Saved credentials: "mobile" is sent as UserID and "password" as Password in every
        // request.
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");
        tvDth = findViewById(R.id.tvDth);
        image_icon = findViewById(R.id.image_icon);
        showcondtition = findViewById(R.id.showcondtition);

        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both inputs are read again and trimmed on every tap, into the fields that the
                // validators and the confirm handler use.
                mobileNo = editDthNo.getText().toString().trim();
                amount = editRechargeAmt.getText().toString().trim();
                operator.getSelectedIndex();


                // The number is checked first. The Snackbar below shows only when the number
                // fails, while a blank amount only marks the amount field with an error.
                if (validateMobile()) {
                    if (validateAmount()) {

                        // The recharge is sent only after this confirmation, whose view shows the
                        // number and amount exactly as they will be sent.
                        AlertDialog.Builder alert = new AlertDialog.Builder(DTHActivity.this);
                        View view = getLayoutInflater().inflate(R.layout.confrimrechargealert, null);
                        alert.setView(view);
                        MaterialButton btn_no = view.findViewById(R.id.btn_no);
                        MaterialButton btn_yes = view.findViewById(R.id.btn_yes);
                        TextView tvNumber = view.findViewById(R.id.alert_mobile_no);
                        TextView tvAmount = view.findViewById(R.id.alert_amount);
                        TextView tvtitle = view.findViewById(R.id.tv_titile);
                        tvtitle.setText("Dth Number : ");
                        tvNumber.setText(mobileNo);
                        tvAmount.setText(amount);


                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();

                            }
                        });

                        // Dismisses the dialog first, then builds the request from mobileNo and
                        // amount as they were read on the last button tap.
                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                try {
                                    // CANumber, Cycle, DueDate and the other trailing keys are
                                    // sent as empty strings, and Circle is always the fixed string
                                    // "19".
                                    rechargeParameter = new JSONObject();
                                    rechargeParameter.put("MethodName", "rechargerequest");
                                    rechargeParameter.put("UserID", mobile);
                                    rechargeParameter.put("Password", Password);
                                    rechargeParameter.put("Number", mobileNo);
                                    rechargeParameter.put("Amount", amount);
                                    rechargeParameter.put("Operator", operatorId);
                                    rechargeParameter.put("Circle", "19");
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
                                // The HUD stays up until onResponseHandler or onErrorHandler
                                // dismisses it.
                                hud.show();

                                execute(Request.Method.POST, AppController.domain, params, "rechargerequest");

                            }
                        });
                        // The dialog is created after its listeners are attached, which is why
                        // they read the field instead of a local variable.
                        alertDialog = alert.create();
                        alertDialog.show();


                    }

                } else {
                    Snackbar.make(findViewById(R.id.toolbar), "Enter CA Number", Snackbar.LENGTH_LONG).show();
                }


            }
        });


    }

    /**
     * Rejects an empty number and any number that PhoneNumberUtils.isGlobalPhoneNumber refuses.
     * For example, "123456789" passes, while "12AB34" fails because of its letters, and the field
     * then shows an error.
     */
    private boolean validateMobile() {
        if (TextUtils.isEmpty(mobileNo) || !PhoneNumberUtils.isGlobalPhoneNumber(mobileNo)) {
            editDthNo.setError("please enter DTH Number");
            return false;
        }
        return true;
    }

    /**
     * Checks only for blank input, so any non-empty text, such as "0", passes and is sent as it
     * is.
     */
    private boolean validateAmount() {
        if (TextUtils.isEmpty(amount)) {
            editRechargeAmt.setError("Amount can't be blank");
            return false;
        }
        return true;
    }


    /**
     * Asks for the operator list with ServiceTypeID "3" and shows the inline loader. The reply is
     * handled by the GetOperators case of onResponseHandler.
     */
    private void getOperator() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "GetOperators");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("ServiceTypeID", "3");

            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        pdialog.setVisibility(View.VISIBLE);
        execute(Request.Method.POST, AppController.domain, params, "GetOperators");

    }


    /**
     * The HUD and the inline loader are both hidden before dispatching, whichever call produced
     * the response.
     */
    @Override
    public void onResponseHandler(String response, String apiname) {
        Log.d("Response String", response);
        hud.dismiss();
        pdialog.setVisibility(View.GONE);
        JSONObject jsonObject;
        JSONArray jsonArray;
        switch (apiname) {
            case "rechargerequest":
                try {
                    // An empty body means the server gave no answer. Anything else must parse as
                    // JSON, or the catch shows the parse error.
                    if (!response.equalsIgnoreCase("")) {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            // Only Status "0" is treated as success. Any other status inside a TXN
                            // reply shows its Message.
                            if (jsonObject.getString("Status").equalsIgnoreCase("0")) {
                                // The receipt URL is keyed by TransactionID. For example,
                                // TransactionID 5012 gives main_domain +
                                // "/BillReceipt.aspx?TransID=5012".
                                String url = AppController.main_domain + "/BillReceipt.aspx?"+"TransID=" + jsonObject.getString("TransactionID");

                                AlertDialog.Builder printAlert = new AlertDialog.Builder(this);
                                // The dialog title is the server's Message, and the receipt page
                                // loads inside the dialog's view.
                                printAlert.setTitle(jsonObject.getString("Message"));
                                View messageView1 = getLayoutInflater().inflate(R.layout.printealert, null, false);
                                printAlert.setView(messageView1);


                                WebView webView = messageView1.findViewById(R.id.webview);
                                // startWebView also creates and shows progressDialog, which the OK
                                // handler below dismisses.
                                startWebView(url, webView);

                                // OK dismisses the loader in case the page never finished loading,
                                // then closes this screen.
                                printAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        progressDialog.dismiss();
                                        finish();
                                    }
                                });
                                AlertDialog a = printAlert.create();
                                a.show();
                            } else {
                                Toast.makeText(this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // If the reply has no "status" key, getString throws and the catch
                            // shows the parse error instead.
                            Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(this, "No Response", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
                }
                break;
            // Both lists are cleared before parsing, so a repeated fetch replaces entries instead
            // of adding to them. A parse error partway through leaves only the entries added
            // before it.
            case "GetOperators":
                operatorList.clear();
                operatorlist.clear();
                try {

                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        // The prompt is added only for a TXN reply, so a failed fetch leaves the
                        // label list empty.
                        operatorlist.add("Select Operator");
                        jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject jsonObjectData = jsonArray.getJSONObject(i);

                            // Gson maps each object's fields onto DataBean by name. This local
                            // dataBean shadows the field, so the operator passed in the intent is
                            // left unchanged.
                            OperatorList.DataBean dataBean = new Gson().fromJson(jsonObjectData.toString(), OperatorList.DataBean.class);
                            operatorList.add(dataBean);
                            operatorlist.add(dataBean.getOperatorName());

                        }

                        // The spinner gets labels only, so a selected index i above 0 maps to
                        // operatorList.get(i - 1).
                        operator.setItems(operatorlist);

                    } else {
                        Toast.makeText(DTHActivity.this, "Operator Not Available", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * JavaScript, zoom controls and a wide viewport with overview mode let the receipt page render
     * fitted to the dialog's width.
     */
    private void startWebView(String url, WebView webView) {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // This loader is separate from the HUD and is dismissed when the page finishes loading
        // or the receipt's OK closes the screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL in this same view and returning true keeps link navigation inside
            // this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // The isShowing check keeps the loader from being dismissed twice when more than one
            // page finishes, as after a redirect.
            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(DTHActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();
            }
        });

        webView.loadUrl(url);

    }

    /**
     * The Snackbar shows the call tag, for example "rechargerequest", not the text of the
     * VolleyError.
     */
    @Override
    public void onErrorHandler(VolleyError error, String apiname) {
        hud.dismiss();
        pdialog.setVisibility(View.GONE);

        View parentLayout = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar
                .make(parentLayout, apiname, Snackbar.LENGTH_LONG);
        snackbar.show();
    }


    /**
     * Only a loss of connection is reported; regaining it shows nothing. The text colour is set to
     * white on the Snackbar's own text view.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            View parentLayout = findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar
                    .make(parentLayout, "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }

    }
}
