/*
 * Lets a user pay an electricity bill. On start it loads the operators for serviceTypeId() into a
 * spinner. It then takes a consumer number, cycle/unit number and amount, confirms them in a
 * dialog and posts a rechargerequest. Each request goes through execute from BaseActivity2 with a
 * string tag, and the reply or failure comes back to onResponseHandler or onErrorHandler with that
 * same tag, which picks the parsing branch. Credentials read from PrefManager in bindViews are
 * reused by both requests, so bindViews has to run before getOperator.
 */
package com.ralnoLia.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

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
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectricityActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Request bodies built just before each call; in this class only operatorParameter and
     * rechargeParameter are filled.
     */
    private JSONObject operatorParameter, electricityParams, promoParams, rechargeParameter;

    private AVLoadingIndicatorView pdialog;
    private KProgressHUD hud;
    /**
     * Form parameters for the next execute call; each request replaces the map, which holds the
     * JSON text under the single key "Request".
     */
    private HashMap<String, String> params;
    private Toolbar toolbar;
    private PrefManager prefManager;
    public static final String DATEPICKER_TAG = "datepicker";

    private String Password, mobile, operatorCode, rechargeNumber, rechargeAmt, operatorName, UserID, processCycle, customerName, cusMobile, billUnitNo, uniqueID, imeiNo,
            ipAddress, CANo, cusName, billAmount, promo, requestUrl, requestURL;
    /**
     * Spinner labels: a placeholder at index 0 followed by one name per entry of operatorList, so
     * label index i matches operatorList index i - 1.
     */
    public ArrayList<String> operatorlist = new ArrayList<>();
    /**
     * Parsed operators in server order, without the placeholder; rebuilt together with
     * operatorlist on each GetOperators reply.
     */
    public  ArrayList<OperatorList.DataBean> operatorList = new ArrayList<>();
    private TextInputEditText editCANo, editConsumerName, editCycleUnitNo, editConsumerMobile, editBillAmount,
            editPromo;
    private ImageView img;
    private Button btn_billFetch, btn_promoApply, btn_proceed;
    private MaterialSpinner electricityOperator;
    private boolean operatorFetch;
    private int operId;
    private TextView surchargeCommission;
    private LinearLayout btnBillFetch, morLayout, infoLayout, surchargeLayout;
    /**
     * Confirmation dialog; the Yes/No listeners read this field when clicked, after create() has
     * assigned it.
     */
    AlertDialog alertDialog;
    /**
     * ID of the chosen operator, sent as "Operator" in the recharge request.
     */
    private int operatorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.electricity_layout);
            // bindViews sets mobile and Password from PrefManager, and getOperator puts them in
            // its request, so this order must stay.
            bindViews();
            btnCancel();
            getOperator();

    }

    /**
     * Builds the GetOperators request with serviceTypeId() and shows the inline loader. The
     * reply fills the operator spinner.
     */
    private void getOperator() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "GetOperators");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("ServiceTypeID", serviceTypeId());
            params = new HashMap<String, String>();
            params.put("Request", operatorParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pdialog.setVisibility(View.VISIBLE);
        // The tag "GetOperators" must match the case in onResponseHandler.
        execute(Request.Method.POST, AppController.domain, params, "GetOperators");

    }

    /**
     * The ServiceTypeID whose operators this screen lists; the bill screens built on it give theirs.
     */
    protected String serviceTypeId() {
        return "5";
    }

    /**
     * Checks the billAmount field, not the text box, so the caller must copy the box into
     * billAmount first; a blank value marks the box with an error and returns false.
     */
    private boolean validateAmount() {
        if (!TextUtils.isEmpty(billAmount)) {
            return true;
        } else {
            editBillAmount.setError("Amount can't be blank");
            return false;
        }

    }

    /**
     * Same pattern as validateAmount, for CANo: the field must already hold the trimmed text, and
     * a blank value sets an error on the CA box.
     */
    private boolean validateCANo() {
        if (!TextUtils.isEmpty(CANo)) {
            return true;
        } else {
            editCANo.setError("CNo. can't be blank");
            return false;
        }

    }

    private void btnCancel() {
        Button btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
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
        pdialog = findViewById(R.id.pbMainProgresss);
        // HUD shown only while the recharge request runs; both response handlers dismiss it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setMaxProgress(100);
        hud.setProgress(90);
        electricityOperator = findViewById(R.id.electricity_provider);
        editCANo = findViewById(R.id.input_consumer_number);
        editBillAmount = findViewById(R.id.input_bill_amount);
        editCycleUnitNo = findViewById(R.id.input_unitno);
        editConsumerName = findViewById(R.id.input_cus_name);
        editConsumerMobile = findViewById(R.id.input_cus_mobile);
        btn_proceed = findViewById(R.id.electricityrecharge);


        prefManager = new PrefManager(getApplicationContext());
        // Stored credentials; both requests send mobile as UserID along with this password.
        HashMap<String, String> user = prefManager.getUserDetails();
        Password = user.get("password");
        mobile = user.get("mobile");
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View view) {
                // The three inputs are copied and trimmed into fields first, because the
                // validators and the request builder read the fields, not the boxes.
                billUnitNo =editCycleUnitNo.getText().toString().trim();
                billAmount =editBillAmount.getText().toString().trim();
                CANo =editCANo.getText().toString().trim();
                int selectedIndex = electricityOperator.getSelectedIndex();
                // Checks run in the order CA number, operator, amount, and the first failure stops
                // the flow; a blank CA number gets both the field error and a snackbar.
                if (validateCANo()) {
                    // Index 0 is the "Select Operator" placeholder, not a real operator.
                    if (selectedIndex == 0) {
                        Snackbar.make(findViewById(R.id.toolbar), "Select Operator Name", Snackbar.LENGTH_LONG).show();
                    } else {
                        if (validateAmount()) {
                            // Shift past the placeholder: picking spinner index 3 reads
                            // operatorList.get(2), the third parsed operator.
                            operatorId = operatorList.get(selectedIndex - 1).getID();
                            AlertDialog.Builder builder = new AlertDialog.Builder(ElectricityActivity.this);
                            View dialogView = getLayoutInflater().inflate(R.layout.confrimrechargealert, null);
                            builder.setView(dialogView);
                            MaterialButton btn_no = dialogView.findViewById(R.id.btn_no);
                            MaterialButton btn_yes = dialogView.findViewById(R.id.btn_yes);
                            TextView alert_mobile_no = dialogView.findViewById(R.id.alert_mobile_no);
                            TextView alert_amount = dialogView.findViewById(R.id.alert_amount);
                            TextView tv_titile = dialogView.findViewById(R.id.tv_titile);
                            // The shared confirmation layout is relabelled here so it shows a CA
                            // number instead of a mobile number.
                            tv_titile.setText("CA Number : ");
                            alert_mobile_no.setText(CANo);
                            alert_amount.setText(billAmount);
                            btn_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                }
                            });

                            btn_yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The dialog closes before the request is sent; the result
                                    // arrives through onResponseHandler, not this listener.
                                    alertDialog.dismiss();
                                    try {
                                        rechargeParameter = new JSONObject();
                                        rechargeParameter.put("MethodName", "rechargerequest");
                                        rechargeParameter.put("UserID", mobile);
                                        rechargeParameter.put("Password", Password);
                                        rechargeParameter.put("Number", CANo);
                                        rechargeParameter.put("Amount", billAmount);
                                        rechargeParameter.put("Operator", operatorId);
                                        // Circle is fixed at "19" and the remaining keys are sent
                                        // empty; only Number, Amount, Operator and Cycle come from
                                        // the form, with the CA number going in Number.
                                        rechargeParameter.put("Circle", "19");
                                        rechargeParameter.put("CANumber", "");
                                        rechargeParameter.put("Cycle", billUnitNo);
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
                                    // The HUD stays up until either handler receives the
                                    // "rechargerequest" tag and dismisses it.
                                    hud.show();
                                    execute(Request.Method.POST, AppController.domain, params, "rechargerequest");

                                }
                            });
                            alertDialog = builder.create();
                            alertDialog.show();

                        }
                    }

                } else {
                    Snackbar.make(findViewById(R.id.toolbar), "Enter CA Number", Snackbar.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        AppController.getInstance().setConnectivityListener(this);
        // Connectivity changes arrive only while this screen is registered; if the device is
        // already offline on resume, the warning shows at once instead of waiting for a change
        // event.
        if (!ConnectivityReceiver.isConnected()) {
            onNetworkConnectionChanged(ConnectivityReceiver.isConnected());
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only the offline case is handled; regaining the connection shows nothing.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.toolbar), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    @Override
    public void onResponseHandler(String response, String method) {
        // Both indicators are cleared whatever the tag, since either request may have shown one.
        hud.dismiss();
        pdialog.setVisibility(View.GONE);
        Log.e("Response String", response);
        switch (method) {
            case "GetOperators": {
                // Both lists are cleared before parsing so a repeated fetch adds no duplicates; if
                // statuscode is not TXN or parsing fails, they stay empty and the spinner keeps
                // its previous items.
                operatorList.clear();
                operatorlist.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("statuscode");
                    if (status.equalsIgnoreCase("TXN")) {
                        // The placeholder goes in first, giving the index offset that the proceed
                        // button relies on.
                        operatorlist.add("Select Operator");
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject singleData = data.getJSONObject(i);
                            // Gson maps each array element onto DataBean, which supplies the ID
                            // and OperatorName used later.
                            OperatorList.DataBean dataBean = new Gson().fromJson(singleData.toString(), OperatorList.DataBean.class);
                            operatorList.add(dataBean);
                            operatorlist.add(dataBean.getOperatorName());
                        }
                        electricityOperator.setItems(operatorlist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case "rechargerequest":
                try {
                    // An empty body is reported as "No Response" rather than handed to the JSON
                    // parser.
                    if (!response.equalsIgnoreCase("")) {
                        JSONObject jsonObject1 = new JSONObject(response);

                        String resCode = jsonObject1.getString("statuscode");
                        if (resCode.equalsIgnoreCase("TXN")) {
                            JSONObject recharge_details = jsonObject1.getJSONObject("data");
                            String status = recharge_details.getString("Status");
                            // Only a data.Status of "0" shows the result dialog, and its OK button
                            // closes the screen; other Status values show their Message.
                            if (status.equalsIgnoreCase("0")) {
                                AlertDialog alertDialog = new AlertDialog.Builder(ElectricityActivity.this).create();
                                alertDialog.setTitle("Alert Message");
                                alertDialog.setMessage(recharge_details.getString("Message") + "\nTransactionID : " + recharge_details.getString("TransactionID"));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                Toast.makeText(this, "" + recharge_details.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Failure replies are read from the top-level "status" key, not the
                            // "statuscode" key checked above.
                            Toast.makeText(this, "" + jsonObject1.getString("status"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "No Response", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse failure, such as a missing data, Status or Message key, is shown
                    // to the user as the exception text.
                    Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String method) {
        hud.dismiss();
        pdialog.setVisibility(View.GONE);
        // The snackbar shows the request tag, such as "GetOperators", rather than the VolleyError
        // details.
        Snackbar.make(findViewById(android.R.id.content), method, Snackbar.LENGTH_LONG)
                .show();
    }

}
