/*
 * Hosts a tab pager of fragments and a dialog for adding a beneficiary to the current DMT
 * customer. In the dialog, the customer first verifies an account, and a successful reply copies
 * its status text into the name field; adding then sends account number, IFSC, mobile number and
 * name. Each request is posted as JSON under "Request" with a tag, and onResponseHandler picks the
 * handler by that tag. A successful add, or a reload of customer details, calls the one registered
 * NewFragmentRefreshListener so a fragment can redraw from the shared AppController lists. When a
 * customer-details reply carries responseCode "201", the registration screen is opened.
 */
package com.ralnoLia.newdmt;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.adpters.NewDmtpagerAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.BankListModel;
import com.ralnoLia.models.DMTLoginModel;
import com.ralnoLia.models.VerifiyModel;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.PrefManager;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen for the DMT flow. It holds the tab pager, opens the add-beneficiary dialog from the
 * FAB and handles every reply by its tag.
 */
public class NewHomeActivity extends BaseActivity2 {

    ViewPager viewPager;
    TabLayout tabs;
    String bankId;
    private AlertDialog alertDialog;
    MaterialSpinner spinner;
    ArrayAdapter<String> adapter;
    private ArrayList<String> accounttype = new ArrayList<String>();
    private PrefManager prefManager;
    private KProgressHUD hud;
    private String Password, mobile;
    private HashMap<String, String> params;
    private ArrayList<BankListModel.DataBean> bankList = new ArrayList<>();
    private ArrayList<VerifiyModel.DataBean> verifyModelList = new ArrayList<>();
    FloatingActionButton fab;
    NewDmtpagerAdapter dmtpagerAdapter;
    private Toolbar toolbar;
    String ifsc;
    Button verify, cancel, btn_add;
    TextView alert_accountNo, alert_ifsc, alert_mobile;
    TextInputEditText alert_otp;
    TextView alert_name;

    /**
     * Single listener slot: each call to setNewFragmentRefreshListener replaces the previous
     * listener. While it is null, refreshes are skipped.
     */
    private NewFragmentRefreshListener fragmentRefreshListener;

    public interface NewFragmentRefreshListener{
        void onRefresh();

    }
    public NewFragmentRefreshListener getNewFragmentRefreshListener(){
        return fragmentRefreshListener;
    }
    public void setNewFragmentRefreshListener(NewFragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        // init must run before any click handler, because it sets mobile, Password and hud, which
        // every request uses.
        init();

        viewPager = findViewById(R.id.view_pager);
        tabs = findViewById(R.id.tabs);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //***SHOW ALERT WHEN ADD NEW BENE***//

                AlertDialog.Builder builder = new AlertDialog.Builder(NewHomeActivity.this);
                // A fresh layout is inflated on each FAB tap and the alert_* fields are
                // reassigned, so they always point at the most recently opened dialog. The verify
                // reply therefore writes into that dialog's name field.
                View alertLayout = getLayoutInflater().inflate(R.layout.newaddbenealert, null);
                builder.setView(alertLayout);

                EditText tv_mobileno = alertLayout.findViewById(R.id.alert_mobile);
                TextInputEditText alert_pin = alertLayout.findViewById(R.id.alert_pin);
                btn_add = alertLayout.findViewById(R.id.btn_add);
                verify = alertLayout.findViewById(R.id.verify);
                cancel = alertLayout.findViewById(R.id.cancel);
                alert_accountNo = alertLayout.findViewById(R.id.alert_accountNo);
                alert_ifsc = alertLayout.findViewById(R.id.alert_ifsc);
                alert_mobile = alertLayout.findViewById(R.id.alert_mobile);
                alert_name = alertLayout.findViewById(R.id.alert_name);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // alertDialog is assigned further down, before show, so it is already set
                        // by the time Cancel can be tapped.
                        alertDialog.dismiss();
                    }
                });

                verify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String beneAccountno = alert_accountNo.getText().toString().trim();
                        // This local ifsc hides the ifsc field, which stays unchanged.
                        String ifsc = alert_ifsc.getText().toString().trim();
                        String beneMobileno = alert_mobile.getText().toString().trim();

                        // Verify needs account number, IFSC and mobile number but not the name,
                        // because a successful reply fills the name field.
                        if (!beneAccountno.isEmpty() && !ifsc.isEmpty() && !beneMobileno.isEmpty()) {

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("MethodName", "verifyaccountspecial");
                                jsonObject.put("UserID", mobile);
                                jsonObject.put("Password", Password);
                                // The customer number comes from the static
                                // AppController.NewDmtMobileNo. getCustmordetails reads
                                // AppController.DmtMobileNo instead.
                                jsonObject.put("CustomerMobileNo", AppController.NewDmtMobileNo);
                                jsonObject.put("MobileNo", beneMobileno);
                                jsonObject.put("beneficiaryAccount", beneAccountno);
                                jsonObject.put("beneficiaryIFSC", ifsc);

                                HashMap<String, String> params = new HashMap<>();
                                params.put("Request", String.valueOf(jsonObject));
                                hud.show();
                                execute(Request.Method.POST, AppController.dmtUrl, params, "verifyaccountspecial");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            Toast.makeText(NewHomeActivity.this, "All Field Required", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


                btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String acno = alert_accountNo.getText().toString().trim();
                        String ifsc = alert_ifsc.getText().toString().trim();
                        String mobileno = alert_mobile.getText().toString().trim();
                        String name = alert_name.getText().toString().trim();

                        // Adding needs all four fields, the name included, so a name filled in by
                        // verify or typed by hand is required.
                        if (!name.isEmpty() && !acno.isEmpty() && !ifsc.isEmpty() && !mobileno.isEmpty()){

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("MethodName", "addbeneficiaryspecial");
                                jsonObject.put("UserID", mobile);
                                jsonObject.put("Password", Password);
                                // The same customer number is sent here under "senderMobileNo",
                                // while verify sends it as "CustomerMobileNo".
                                jsonObject.put("senderMobileNo", AppController.NewDmtMobileNo);
                                jsonObject.put("MobileNo", mobileno);
                                jsonObject.put("AccountNo", acno);
                                jsonObject.put("Name", name);
                                jsonObject.put("IFSC", ifsc);

                                HashMap<String, String> params = new HashMap<>();
                                params.put("Request", String.valueOf(jsonObject));
                                hud.show();
                                execute(Request.Method.POST, AppController.dmtUrl, params, "addbeneficiaryspecial");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The dialog closes as soon as the request is queued, before any reply
                            // arrives, and also after a JSONException. The outcome is shown only
                            // as a toast from onResponseHandler.
                            alertDialog.dismiss();
                        }else {
                            Toast.makeText(NewHomeActivity.this, "All Field Required", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                alertDialog = builder.create();
                alertDialog.show();

            }


        });

        // The tabs take their titles and count from the adapter once it is attached to the pager.
        dmtpagerAdapter = new NewDmtpagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(dmtpagerAdapter);
        tabs.setupWithViewPager(viewPager);

    }

    /**
     * Armed by the first Back press and cleared two seconds later.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // A first press arms the flag and shows the toast. A second press within 2000 ms reaches
        // super.onBackPressed. For example, presses at 0 s and 1.5 s leave the screen, while a
        // press at 2.5 s counts as a new first press.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's up arrow finishes the activity at once, without the double-press check
        // that Back uses.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getSupportActionBar returns the toolbar set just above, so these calls do not hit null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(this);
        HashMap<String, String> user = prefManager.getUserDetails();
        Password = user.get("password");
        mobile = user.get("mobile");

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);
    }


    @Override
    public void onResponseHandler(String result, String tag) {
        // The HUD is dismissed first, whatever the tag and whether or not parsing succeeds.
        hud.dismiss();
        Log.d("Login response", tag);
        switch (tag){
            case "addbeneficiaryspecial":

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "TXN" shows the status and triggers a refresh; any other code shows the
                    // status only. A parse failure or a missing key is caught and shows nothing.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        Toast.makeText(this, "" + (jsonObject.getString("status")), Toast.LENGTH_SHORT).show();

                        if (getNewFragmentRefreshListener()!=null){
                            getNewFragmentRefreshListener().onRefresh();
                        }
                    } else {
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();


                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

            case "verifyaccountspecial":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")){
                        Toast.makeText(this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                        // On success, the returned status string is copied into the dialog's name
                        // field, which the Add button then requires.
                        alert_name.setText(jsonObject.getString("status"));
                    }else {
                        Toast.makeText(this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            // This case and the two below use a different reply format: "responseCode" with "0"
            // for success, and "responseMessage" for failures.
            case "otpverify":
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("responseCode").equalsIgnoreCase("0")) {
                        Toast.makeText(this, "" + jsonObject.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
                        // This sends a new request; its reply comes back through the
                        // "getcustomerdetails" case.
                        getCustmordetails();
                    } else {
                        Toast.makeText(this, "" + jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "rsendotp":
                try {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("responseCode").equalsIgnoreCase("0")) {
                            Toast.makeText(this, "" + jsonObject.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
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

            case "getcustomerdetails":
                try {
                    // Both shared lists are cleared before parsing, so any failure after this
                    // point leaves them empty and skips the refresh; a malformed body, for
                    // example, ends in the catch with empty lists.
                    AppController.dmtLoginArrayList.clear();
                    AppController.dmtBeneficiaryList.clear();
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("responseCode").equalsIgnoreCase("0")) {

                        JSONObject jdata = jsonObject.getJSONObject("data");

                        Gson gson = new Gson();
                        // Gson maps the whole "data" object to one DataBean. The
                        // "senderBeneficiary" array is then converted item by item into
                        // dmtBeneficiaryList, so its order matches the array.
                        DMTLoginModel.DataBean dmtLoginModel = gson.fromJson(jdata.toString(), DMTLoginModel.DataBean.class);
                        AppController.dmtLoginArrayList.add(dmtLoginModel);

                        JSONArray jsonArray = jdata.getJSONArray("senderBeneficiary");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DMTLoginModel.DataBean.SenderBeneficiaryBean beneficiaryBean = gson.fromJson(jsonArray.getJSONObject(i).toString(), DMTLoginModel.DataBean.SenderBeneficiaryBean.class);
                            AppController.dmtBeneficiaryList.add(beneficiaryBean);
                        }
                        // onRefresh fires once the list is rebuilt, an empty one too.
                        if (getNewFragmentRefreshListener()!=null){
                            getNewFragmentRefreshListener().onRefresh();
                        }

                    } else if (jsonObject.getString("responseCode").equalsIgnoreCase("201")) {
                        Toast.makeText(this, "" + jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                        // Code "201" shows the message and opens the registration screen. When
                        // that screen finishes on "TXN", control returns here.
                        startActivity(new Intent(NewHomeActivity.this, NewDmtRegistrationActivity.class));
                    } else {
                        Toast.makeText(this, "" + jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Requests the customer record for AppController.DmtMobileNo, with AppType "App". The reply
     * rebuilds the shared login and beneficiary lists in the "getcustomerdetails" case.
     */
    private void getCustmordetails() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MethodName", "getcustomerdetails");
            jsonObject.put("UserID", mobile);
            jsonObject.put("Password", Password);
            jsonObject.put("AppType", "App");
            jsonObject.put("MobileNo", AppController.DmtMobileNo);

            HashMap<String, String> params = new HashMap<>();
            params.put("Request", String.valueOf(jsonObject));
            hud.show();
            execute(Request.Method.POST, AppController.dmtUrl, params, "getcustomerdetails");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onErrorHandler(VolleyError error, String tag) {
        hud.dismiss();
        // The snackbar is anchored on the toolbar and shows the failed request's tag, not the
        // error text.
        Snackbar.make(findViewById(R.id.toolbar), tag, Snackbar.LENGTH_LONG).show();

    }
}
