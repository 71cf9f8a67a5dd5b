/*
 * Screen that collects sender and beneficiary details, registers them with the money-transfer
 * endpoint, and then runs an OTP step. Submit reads and trims every field into instance fields,
 * runs the validators in a short-circuit chain, and sends a JSON body as the single form parameter
 * "Request" through execute. The string given to execute names the step, and onResponseHandler
 * switches on the same names. A registration reply with code "0" opens an OTP dialog whose two
 * buttons send resend or verify requests using ids taken from that reply. A successful verify
 * replaces the screen's content with DmtLoginFragment. Gender and transfer type are held in fields
 * that the two radio groups update.
 */
package com.ralnoLia.dmt;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.fragments.DmtLoginFragment;
import com.ralnoLia.models.RegistrationModelclass;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DmtRegistrationActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {
    MaterialButton btn_submit;
    TextInputEditText tv_firstname, tv_lastname, tv_mobileno, tv_benename, tv_bene_acc, tv_ifsc, tv_beneMobileno, tv_beneemail, tv_acctype;
    String firstname, lastname, mobileno, benename, bene_acc, beneMobileno, ifsc, beneemail;
    private KProgressHUD hud;
    private PrefManager prefManager;
    private String Password, mobile;
    /**
     * These defaults are sent if the user never changes the radio groups; only the listeners below
     * change them.
     */
    String gender = "MALE";
    String type = "IMPS";
    private RadioGroup radioGroup, radioGroup2;
    /**
     * Each registration reply with code "0" appends one entry, so repeated submits grow the list;
     * this class never reads it back.
     */
    ArrayList<RegistrationModelclass.DataBean> registration = new ArrayList<>();
    private AlertDialog alertDialog;
    /**
     * Kept as a field so the dialog's send listener can read it; it is reassigned each time a new
     * dialog is built.
     */
    TextInputEditText alert_otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_registration);
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        // The logged-in user's stored credentials; every request body in this screen sends them as
        // UserID and Password.
        Password = user.get("password");
        mobile = user.get("mobile");
        // Progress HUD in indeterminate spin style; every response and error handler below
        // dismisses it.
        hud = KProgressHUD.create(DmtRegistrationActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);


        btn_submit = findViewById(R.id.btn_submit);
        tv_firstname = findViewById(R.id.tv_firstname);
        tv_lastname = findViewById(R.id.tv_lastname);
        tv_mobileno = findViewById(R.id.tv_mobileno);
        tv_benename = findViewById(R.id.tv_benename);
        tv_bene_acc = findViewById(R.id.tv_bene_acc);
        tv_ifsc = findViewById(R.id.tv_ifsc);
        tv_beneMobileno = findViewById(R.id.tv_beneMobileno);
        tv_beneemail = findViewById(R.id.tv_beneemail);
        radioGroup = findViewById(R.id.radioGroup);
        radioGroup2 = findViewById(R.id.radioGroup2);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switches on the checked view id; any other id leaves gender unchanged.
                switch (checkedId) {
                    case R.id.radioMale:
                        gender = "MALE";
                        break;
                    case R.id.radioFemale:
                        gender = "FEMALE";
                        break;
                }
            }
        });

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioimps:
                        type = "IMPS";
                        break;

                    case R.id.radioneft:
                        type = "NEFT";
                        break;
                }
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into fields because the validators read the fields, not the views, and
                // mobileno is read again after OTP verification.
                firstname = tv_firstname.getText().toString().trim();
                lastname = tv_lastname.getText().toString().trim();
                mobileno = tv_mobileno.getText().toString().trim();
                benename = tv_benename.getText().toString().trim();
                bene_acc = tv_bene_acc.getText().toString().trim();
                ifsc = tv_ifsc.getText().toString().trim();
                beneMobileno = tv_beneMobileno.getText().toString().trim();
                beneemail = tv_beneemail.getText().toString().trim();

                // The && chain stops at the first failure, so only that field shows an error; with
                // an empty last name and an empty IFSC, only the last-name box is flagged.
                if (validatefirstname() && validatelastname() && validatemobileno() && validatebenename() && validatebene_acc() && validateifsc() && validatebeneMobileno() && validatebenebeneemail()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("MethodName", "customerregistration");
                        jsonObject.put("UserID", mobile);
                        jsonObject.put("Password", Password);
                        jsonObject.put("Gender", gender);
                        jsonObject.put("MobileNo", mobileno);
                        // The server receives one combined name; for example, "Ravi" and "Kumar"
                        // become "Ravi Kumar".
                        jsonObject.put("Name", firstname + " " + lastname);
                        jsonObject.put("accountNumber", bene_acc);
                        jsonObject.put("accountType", type);
                        jsonObject.put("emailId", beneemail);
                        jsonObject.put("ifsc", ifsc);
                        jsonObject.put("BeneficiaryMobileNumber", beneMobileno);
                        jsonObject.put("BeneficiaryName", benename);
                        HashMap<String, String> params = new HashMap<>();
                        // The whole JSON object travels as a string in one form field, which is
                        // the body shape used by every request in this screen.
                        params.put("Request", jsonObject.toString());
                        execute(Request.Method.POST, AppController.dmtUrl, params, "customerregistration");
                    } catch (JSONException e) {
                        // On a JSON error the request is never sent, and the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private boolean validatefirstname() {
        if (!TextUtils.isEmpty(firstname)) {
            return true;
        } else {
            tv_firstname.setError("Not a Valid first Name");
            return false;
        }
    }

    private boolean validatelastname() {
        if (!TextUtils.isEmpty(lastname)) {
            return true;
        } else {
            tv_lastname.setError("Not a Valid Last Name");
            return false;
        }

    }

    private boolean validatemobileno() {
        // isGlobalPhoneNumber allows an optional leading + followed by digits, dots and dashes, so
        // letters or spaces make this fail.
        if (!TextUtils.isEmpty(mobileno) && PhoneNumberUtils.isGlobalPhoneNumber(mobileno)) {
            return true;
        } else {
            tv_mobileno.setError("Not a Valid Mobile Number");
            return false;
        }
    }

    private boolean validatebenename() {
        if (!TextUtils.isEmpty(benename)) {
            return true;
        } else {
            tv_benename.setError("Not a Valid Beneficiary Name");
            return false;
        }
    }

    private boolean validatebene_acc() {
        // Only emptiness is checked here; the account number and IFSC format are left to the
        // server.
        if (!TextUtils.isEmpty(bene_acc)) {
            return true;
        } else {
            tv_bene_acc.setError("Not a Valid Beneficiary Account No.");
            return false;
        }
    }

    private boolean validateifsc() {
        if (!TextUtils.isEmpty(ifsc)) {
            return true;
        } else {
            tv_ifsc.setError("Not a Valid IFSC");
            return false;
        }

    }

    private boolean validatebeneMobileno() {
        if (!TextUtils.isEmpty(beneMobileno) && PhoneNumberUtils.isGlobalPhoneNumber(beneMobileno)) {
            return true;
        } else {
            tv_beneMobileno.setError("Not a Valid Beneficiary Mobile No.");
            return false;
        }
    }

    private boolean validatebenebeneemail() {
        // Any non-empty text passes; the email format is not checked.
        if (!TextUtils.isEmpty(beneemail)) {
            return true;
        } else {
            tv_beneemail.setError("Not a Valid Beneficiary Email");
            return false;
        }
    }


    @Override
    public void onResponseHandler(String response, String request) {
        Log.d("Response String", response);
        // Dismissed before the switch, so the HUD closes for every reply, including tags with no
        // case.
        hud.dismiss();
        switch (request) {
            case "customerregistration":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // For registration, "1" only shows the server message, "0" carries data and
                    // opens the OTP dialog, and any other code does nothing visible.
                    if (jsonObject.getString("responseCode").equalsIgnoreCase("1")) {
                        Toast.makeText(this, "" + jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();


                    } else if (jsonObject.getString("responseCode").equalsIgnoreCase("0")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // Gson maps the "data" object onto DataBean; the three ids read below come
                        // from this object.
                        RegistrationModelclass.DataBean dataBean = new Gson().fromJson(object.toString(), RegistrationModelclass.DataBean.class);
                        registration.add(dataBean);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                        LayoutInflater layoutInflater = getLayoutInflater();
                        // Inflated with no parent, because the builder attaches the view to the
                        // dialog.
                        View mAddEditView = layoutInflater.inflate(R.layout.otpalert, null);
                        alertDialogBuilder.setView(mAddEditView);   // Set otpalert.xml as the dialog view

                        alert_otp = mAddEditView.findViewById(R.id.alert_otp);

                        MaterialButton send = mAddEditView.findViewById(R.id.send);
                        TextView resend = mAddEditView.findViewById(R.id.resend);

                        // These IDs, from this reply, are captured as finals so that resend and
                        // verify from this dialog both use the same sender and beneficiary.
                        final String beneid = dataBean.getBeneficiaryId();
                        final String senderid = dataBean.getSenderId();
                        final String sendermobile = dataBean.getSenderMobileNo();

                        // Resend leaves the dialog open so the user can still type the new OTP
                        // into it.
                        resend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("MethodName", "rsendotp");
                                    jsonObject.put("UserID", mobile);
                                    jsonObject.put("Password", Password);
                                    jsonObject.put("beneficiaryId", beneid);
                                    jsonObject.put("senderId", senderid);
                                    jsonObject.put("senderMobileNo", sendermobile);
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("Request", jsonObject.toString());
                                    execute(Request.Method.POST, AppController.dmtUrl, params, "rsendotp");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String otp = alert_otp.getText().toString();
                                // An empty OTP is silently ignored and the dialog stays open; the
                                // text is not trimmed, so spaces alone pass.
                                if (!otp.equalsIgnoreCase("")) {
                                    // The dialog closes before the request is sent, so a failed
                                    // verify only shows a toast, and a new dialog appears only
                                    // after another successful registration.
                                    alertDialog.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("MethodName", "otpverify");
                                        jsonObject.put("UserID", mobile);
                                        jsonObject.put("Password", Password);
                                        jsonObject.put("OTP", otp);
                                        jsonObject.put("MobileNo", "");
                                        jsonObject.put("beneficiaryId", beneid);
                                        jsonObject.put("senderId", senderid);
                                        jsonObject.put("senderMobileNo", sendermobile);
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("Request", jsonObject.toString());
                                        execute(Request.Method.POST, AppController.dmtUrl, params, "otpverify");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }
                        });

                        // Assigned before show, so alertDialog is set by the time the send button
                        // can be clicked.
                        alertDialog = alertDialogBuilder.create();
                        alertDialog.show();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "rsendotp":
                try {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // For resend and verify, "0" means success and the text comes from
                        // data.msg; any other code shows the top-level responseMessage.
                        if (jsonObject.getString("responseCode").equalsIgnoreCase("0")){
                            Toast.makeText(this, "" +jsonObject.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(this, "" + jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "otpverify":
                try {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("responseCode").equalsIgnoreCase("0")){
                            // A missing "data" or "msg" throws JSONException, which the inner
                            // catch logs, so no fragment is shown.
                            Toast.makeText(this, "" +jsonObject.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();

                            Bundle bundle = new Bundle();
                            bundle.putString("login", "1");
                            // Reuses the customer mobile number from the last submit, which is
                            // still held in the field.
                            bundle.putString("mobile", mobileno);

                            DmtLoginFragment newFragment = new DmtLoginFragment();
                            newFragment.setArguments(bundle);
                            // The fragment covers the activity's own layout; no back-stack entry
                            // is added, so Back does not return to the form.
                            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, newFragment).commit();


                        } else {
                            Toast.makeText(this, "" + jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String request) {
        hud.dismiss();
        // The snackbar shows the step name (for example "otpverify"), not the VolleyError text.
        Snackbar.make(findViewById(android.R.id.content), request, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only loss of connection is reported; regaining it shows nothing.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            // Text colour is forced to white on the default snackbar view.
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }
}
