/*
 * Runs a loan form screen. On start it requests loan types and installment types. Picking a loan
 * type requests its subcategories, and the calculate button sends amount, tenure, subcategory and
 * installment type to get an EMI schedule shown as a list in a bottom sheet. Each request is a
 * JSON object sent under one "Request" key to AppController.domain with a tag string, and
 * onResponseHandler switches on that same tag to parse the reply. Every spinner list starts with a
 * placeholder label, so a selected index p maps to the model at p - 1 in the matching history
 * list. Two bottom sheets share the toolbar's navigation button, and their callbacks set icon and
 * number to choose what that button does.
 */
package com.ralnoLia.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.adpters.CalculateemiAdpter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.CalculateModel;
import com.ralnoLia.models.InstallmentTypeModel;
import com.ralnoLia.models.LoanTypeModel;
import com.ralnoLia.models.LoansubcategoryTypeModel;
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
 * Inherits execute from BaseActivity2 and overrides onResponseHandler and onErrorHandler, through
 * which every request result returns here keyed by its tag.
 */
public class MemberActivity extends BaseActivity2 {

    AlertDialog alertDialog;

    CalculateemiAdpter calculateemiAdpter;
    TextInputEditText input_loan_amount,input_loan_purpose ,input_loan_tenure;
    MaterialButton calculateemi,calemi;
    MaterialSpinner loantype,loan_sub_cate,installment_type;
    MaterialButton m_back,m_next;
    RecyclerView recylerview;
    /**
     * Each *_history list holds parsed models and each *_name list holds spinner labels; a name
     * list has one extra leading placeholder, so label index i pairs with model index i - 1.
     */
    public ArrayList<LoanTypeModel.DataBean> loan_type_history = new ArrayList<>();
    public ArrayList<String> loan_type_name = new ArrayList<>();
    public ArrayList<InstallmentTypeModel.DataBean> install_type_history = new ArrayList<>();
    public ArrayList<String> install_type_name = new ArrayList<>();
    public ArrayList<LoansubcategoryTypeModel.DataBean> loansubcategory_type_history = new ArrayList<>();
    /**
     * Backing list handed to CalculateemiAdpter; the calculateemi reply clears and refills it in
     * place rather than replacing it.
     */
    public ArrayList<CalculateModel.DataBean> calculate_history = new ArrayList<>();
    public ArrayList<String> loansubcategory_type_name = new ArrayList<>();
    RelativeLayout r1_loan_sub_cate;
    private LinearLayout bottom_sheet,bottom_history_sheet;
    TextView tv_emi_history;
    private BottomSheetBehavior sheetBehavior;
    private BottomSheetBehavior  sheethistroyBehavior;
    private Toolbar toolbar;

    /**
     * True while a bottom sheet is expanded; number records which sheet last changed state (0 for
     * the EMI sheet, 1 for the history sheet). Both are written only by the sheet callbacks and
     * read by the navigation listener.
     */
    private boolean icon = false;
    private KProgressHUD hud;
    private PrefManager prefManager;
    /**
     * mobile and Password are loaded from PrefManager in init and sent as UserID and Password in
     * every request.
     */
    private String mobile, Password, promo;
    private String requestURL, UserID;
    /**
     * Shared scratch fields: each request method overwrites both just before calling execute, so
     * they always hold the most recently built request.
     */
    private HashMap<String, String> params;
    private JSONObject operatorParameter;
    private String imeiNo;
    private String ipAddress;
    private int number;
    private String customerName;
    String loanamount,loantenure;
    String sub_cateId,installment_typeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_layout);
        init();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // While icon is true the button collapses the sheet chosen by number instead of leaving;
        // otherwise it finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icon) {
                    if(number == 0){
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    }else {
                        sheethistroyBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }

                }else {
                    finish();
                }
            }
        });
        // Safe to dereference because setSupportActionBar was called just above with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(getApplicationContext());
        // One progress dialog serves all requests: it is shown before each execute and dismissed
        // at the start of both the response and error handlers.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        // Credentials must be read before getloantype and getinstallmenttype below, since those
        // put mobile and Password into the request.
        HashMap<String, String> user = prefManager.getUserDetails();

        mobile = user.get("mobile");
        Password = user.get("password");

        calculateemi = findViewById(R.id.calculateemi);
        loantype = findViewById(R.id.loantype);
        calemi = findViewById(R.id.calemi);
        tv_emi_history = findViewById(R.id.tv_emi_history);

        r1_loan_sub_cate = findViewById(R.id.r1_loan_sub_cate);
        recylerview = findViewById(R.id.recylerview);
        // Position 0 is the "Select loan Name" placeholder, so it hides the subcategory row and
        // asks for a choice. Any other position p looks up loan_type_history at p - 1; for example
        // position 2 sends the loancatid of the second model. Any exception, such as an index past
        // the list, is caught and only printed.
        loantype.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                try {

                    if (position == 0) {

                        r1_loan_sub_cate.setVisibility(View.GONE);

                        Snackbar.make(findViewById(R.id.toolbar), "Select loan Name", Snackbar.LENGTH_LONG).show();

                    } else {
                        getloansubcategory(String.valueOf(loan_type_history.get(position -1).getLoancatid()));

                    }


                } catch (Exception e) {

                    e.printStackTrace();

                }

            }
        });
        loan_sub_cate = findViewById(R.id.loan_sub_cate);
        installment_type = findViewById(R.id.installment_type);
        input_loan_amount = findViewById(R.id.input_loan_amount);
        input_loan_purpose = findViewById(R.id.input_loan_purpose);
        input_loan_tenure = findViewById(R.id.input_loan_tenure);


        // Both requests are sent here, back to back; each reply fills only its own lists and
        // spinner.
        getloantype();
        getinstallmenttype();



        // Checks run in order amount, tenure, subcategory, installment type; the first failure is
        // reported and no request is sent. Index 0 in either spinner is the placeholder. For
        // example, subcategory index 3 and installment index 1 select
        // loansubcategory_type_history.get(2) and install_type_history.get(0).
        calculateemi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = loan_sub_cate.getSelectedIndex();
                int p1 = installment_type.getSelectedIndex();
                // Stored in fields, so they keep the values of the last calculate attempt.
                loanamount = input_loan_amount.getText().toString().trim();
                loantenure = input_loan_tenure.getText().toString().trim();
                if(!TextUtils.isEmpty(loanamount)) {
                    if(!TextUtils.isEmpty(loantenure)) {
                        if (p != 0) {

                            if (p1 != 0) {
                                sub_cateId = String.valueOf(loansubcategory_type_history.get(p - 1).getLoansubcatid());
                                installment_typeId = String.valueOf(install_type_history.get(p1 - 1).getPaymentmodeid());

                                try {
                                    operatorParameter = new JSONObject();
                                    operatorParameter.put("MethodName", "calculateemi");
                                    operatorParameter.put("UserID", mobile);
                                    operatorParameter.put("Password", Password);
                                    operatorParameter.put("installmenttype", installment_typeId);
                                    operatorParameter.put("Amount", loanamount);
                                    operatorParameter.put("loantenure", loantenure);

                                    operatorParameter.put("loansubcat", sub_cateId);


                                    params = new HashMap<>();
                                    params.put("Request", operatorParameter.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The reply comes back to onResponseHandler under the
                                // "calculateemi" tag.
                                hud.show();
                                execute(Request.Method.POST, AppController.domain, params, "calculateemi");

                            } else {
                                Snackbar.make(findViewById(R.id.toolbar), "Select installment type", Snackbar.LENGTH_LONG).show();
                            }


                        } else {
                            Snackbar.make(findViewById(R.id.toolbar), "Select sub category", Snackbar.LENGTH_LONG).show();
                        }
                    }else
                        input_loan_tenure.setError("Enter tenure");

                }else
                    input_loan_amount.setError("Enter amount");

            }
        });

        m_back = findViewById(R.id.m_back);
        m_next = findViewById(R.id.m_next);

        // Starts LoanApplicationActivity on top; this screen stays on the back stack.
        m_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    startActivity(new Intent(MemberActivity.this,LoanApplicationActivity.class));
            }
        });
        m_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The qualified super call is needed inside the anonymous listener to reach the
               // activity's inherited back handling.
               MemberActivity.super.onBackPressed();
            }
        });


        // Opens the EMI sheet to half height, and only when it is not already in that state.
        calemi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                }
            }
        });

        // tv_emi_history stays hidden until getdialoge shows it after a successful calculation.
        tv_emi_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sheethistroyBehavior.getState() != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    sheethistroyBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                }
            }
        });

        // The behaviours are created after the click listeners above, which is fine because those
        // listeners read sheetBehavior and sheethistroyBehavior only when clicked, after init has
        // returned.
        bottom_sheet = findViewById(R.id.bottom_sheet);
        bottom_history_sheet = findViewById(R.id.bottom_history_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        sheethistroyBehavior = BottomSheetBehavior.from(bottom_history_sheet);

        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                // Only EXPANDED and COLLAPSED change state; other states, including HALF_EXPANDED,
                // leave icon and number as they were.
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        toolbar.setNavigationIcon(R.drawable.ic_close);
                        icon = true;
                        number = 0;

                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
                        icon = false;
                        number = 0;
                    }
                    break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });


        // Mirrors the EMI sheet callback but writes number = 1, so the navigation button collapses
        // this sheet while it is expanded.
        sheethistroyBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        toolbar.setNavigationIcon(R.drawable.ic_close);
                        icon = true;
                        number = 1;

                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
                        icon = false;
                        number = 1;
                    }
                    break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });


    }







    /**
     * The three request builders share one pattern: build the JSON with the method name and
     * credentials, wrap it under "Request", show the dialog, then post with a tag equal to the
     * method name.
     */
    private void getinstallmenttype() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "installmenttype");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "installmenttype");
    }





    /**
     * id is the loancatid of the chosen loan type, sent as LoanTypeID; the reply refills the
     * subcategory spinner.
     */
    private void getloansubcategory(String id) {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "loansubcategory");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("LoanTypeID", id);
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "loansubcategory");
    }

    private void getloantype() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "loantype");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "loantype");
    }
    @Override
    public void onResponseHandler(String result, String method) {
        // Dismissed before parsing, so the dialog closes even when the reply cannot be parsed.
        hud.dismiss();
        Log.e("Response String", result);
        // Each case parses a JSON body whose "statuscode" must equal TXN (case-insensitive) for
        // the "data" array to be read; any other code shows the "status" text as a toast. Parse
        // failures are caught and only printed.
        switch (method) {
            case "loantype":
                try {
                    JSONObject object = new JSONObject(result);
                    // The placeholder is added even when the status is not TXN, but the spinner is
                    // only given its items on TXN.
                    loan_type_name.add("Select loan Name");
                    if (object.getString("statuscode").equalsIgnoreCase("TXN")) {
                        JSONArray dataArray = object.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject json_data = dataArray.getJSONObject(i);
                            LoanTypeModel.DataBean data = new Gson().fromJson(json_data.toString(), LoanTypeModel.DataBean.class);
                            loan_type_history.add(data);
                            loan_type_name.add(data.getLoancatname());
                        }
                        loantype.setItems(loan_type_name);

                    } else {
                        Toast.makeText(this, "" + object.getString("status"), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "installmenttype":
                try {
                    JSONObject object = new JSONObject(result);
                    // Both lists are cleared first, so a repeated reply replaces the entries
                    // rather than appending to them.
                    install_type_name.clear();
                    install_type_history.clear();
                    install_type_name.add("Select installment type");
                    if (object.getString("statuscode").equalsIgnoreCase("TXN")) {
                        JSONArray dataArray = object.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject json_data = dataArray.getJSONObject(i);
                            InstallmentTypeModel.DataBean data = new Gson().fromJson(json_data.toString(), InstallmentTypeModel.DataBean.class);
                            install_type_history.add(data);
                            install_type_name.add(data.getPaymentmode());
                        }
                        installment_type.setItems(install_type_name);

                    } else {
                        Toast.makeText(this, "" + object.getString("status"), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "loansubcategory":
                try {
                    JSONObject object = new JSONObject(result);
                    // The row is shown and both lists are reset before the status check. On a
                    // non-TXN reply the spinner is still set, to just the placeholder, so
                    // subcategories from an earlier loan type are not left selectable.
                    r1_loan_sub_cate.setVisibility(View.VISIBLE);
                    loansubcategory_type_history.clear();
                    loansubcategory_type_name.clear();
                    loansubcategory_type_name.add("Select Loan sub Category");
                    if (object.getString("statuscode").equalsIgnoreCase("TXN")) {

                        JSONArray dataArray = object.getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject json_data = dataArray.getJSONObject(i);
                            LoansubcategoryTypeModel.DataBean data = new Gson().fromJson(json_data.toString(), LoansubcategoryTypeModel.DataBean.class);
                            loansubcategory_type_history.add(data);
                            loansubcategory_type_name.add(data.getLoansubcatname());
                        }

                        loan_sub_cate.setItems(loansubcategory_type_name);

                    } else {
                        Toast.makeText(this, "" + object.getString("status"), Toast.LENGTH_SHORT).show();
                        loan_sub_cate.setItems(loansubcategory_type_name);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "calculateemi":
                // Cleared before parsing, so only the latest calculation is kept, even if this
                // reply fails to parse; a schedule already shown is told so.
                calculate_history.clear();
                if (calculateemiAdpter != null) {
                    calculateemiAdpter.notifyDataSetChanged();
                }
                try {
                    JSONObject object = new JSONObject(result);

                    // On TXN every row becomes a model and the result sheet opens; otherwise a
                    // toast shows the status and calculate_history stays empty.
                    if (object.getString("statuscode").equalsIgnoreCase("TXN")) {

                        JSONArray dataArray = object.getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject json_data = dataArray.getJSONObject(i);
                            CalculateModel.DataBean data = new Gson().fromJson(json_data.toString(), CalculateModel.DataBean.class);
                            calculate_history.add(data);

                        }
                               getdialoge();


                    } else {
                        Toast.makeText(this, "" + object.getString("status"), Toast.LENGTH_SHORT).show();


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Shows the history link, collapses the EMI sheet and half-expands the history sheet, then
     * builds a new adapter over calculate_history each time. If collapsing changes the EMI sheet's
     * state, its callback sets icon to false and number to 0.
     */
    private void  getdialoge() {

        tv_emi_history.setVisibility(View.VISIBLE);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheethistroyBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        recylerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        calculateemiAdpter = new CalculateemiAdpter(getApplicationContext(), calculate_history);
        recylerview.setAdapter(calculateemiAdpter);
    }

    /**
     * Dismisses the dialog and shows the error's string form. No list or spinner is changed,
     * whichever request failed.
     */
    @Override
    public void onErrorHandler(VolleyError error, String method) {
        hud.dismiss();
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
    }
}
