/*
 * Lists the entries of AppController.circlrList under a "State" title and passes the chosen entry
 * on to the recharge screen for the plan type. onCreate reads the "plan", "data" and "fetchmobile"
 * extras. Only the plan values "post" and "pre" build the list; any other value, or no extras,
 * leaves the list without an adapter. This activity makes no request to fill the list. A tap
 * forwards the operator, the tapped entry, the plan and fetchmobile to MobilePostpaidActivity or
 * MobilePrepaidActivity and then closes this screen.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralnoLia.R;
import com.ralnoLia.adpters.StateAdpter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.CircleList;
import com.ralnoLia.models.OperatorList;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

public class StateActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {
    StateAdpter operatorAdpter;
    RecyclerView operator_list;
    TextView toolbar_title;
    private String requestURL, tokanId, mobile, Password, promo, customerName, UserID, ipAddress, imeiNo, rechargeAmount, rechargeNumber, amount;
    private String type;
    private PrefManager prefManager;
    private KProgressHUD hud;
    public ArrayList<String> operatorlist = new ArrayList<>();
    public ArrayList<OperatorList.DataBean> operatorList = new ArrayList<>();
    /**
     * The operator received in the "data" extra, passed on unchanged to the next screen.
     */
    OperatorList.DataBean dataBean;
    private Toolbar toolbar;
    /**
     * The "fetchmobile" extra, likewise passed on untouched.
     */
    private String fetchmobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);
        initViews();
        Bundle bundle = getIntent().getExtras();
        // containsKey guards only the plan extra. data and fetchmobile may still be null and are
        // forwarded as such.
        if (bundle != null && bundle.containsKey("plan")) {
            type = bundle.getString("plan");
            dataBean = (OperatorList.DataBean) getIntent().getSerializableExtra("data");
            fetchmobile = bundle.getString("fetchmobile");
            // Both plan values build the same list. The plan only matters later, when a row is
            // tapped.
            if (type.equals("post")) {
                getstate();
            } else if (type.equals("pre")) {
                getstate();
            }
        }
    }

    private void getstate() {
        operator_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each click hands back the CircleList.DataBean of its row, and type is checked again
        // there to pick the target screen.
        operatorAdpter = new StateAdpter(this, AppController.circlrList, new StateAdpter.ItemClickListener() {
            @Override
            public void onItemClick(View view, CircleList.DataBean circleBean) {
                if (type.equals("post")) {
                    Intent intent = new Intent(StateActivity.this, MobilePostpaidActivity.class);
                    intent.putExtra("data", dataBean);
                    intent.putExtra("circle", circleBean);
                    intent.putExtra("plan", "post");
                    intent.putExtra("fetchmobile", fetchmobile);
                    startActivity(intent);
                    // finish() means pressing back on the recharge screen skips this picker.
                    finish();

                } else if (type.equals("pre")) {
                    Intent intent = new Intent(StateActivity.this, MobilePrepaidActivity.class);
                    intent.putExtra("data", dataBean);
                    intent.putExtra("circle", circleBean);
                    intent.putExtra("plan", "pre");
                    intent.putExtra("fetchmobile", fetchmobile);
                    startActivity(intent);
                    finish();
                }
            }
        });
        operator_list.setAdapter(operatorAdpter);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("State");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getSupportActionBar() is non-null here only because setSupportActionBar ran above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        requestURL = AppController.domain;
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> hashMap = prefManager.getUserDetails();
        mobile = hashMap.get("mobile");
        Password = hashMap.get("password");
        operator_list = findViewById(R.id.operator_list);
        // The progress HUD is configured but not shown here; the response and error handlers only
        // dismiss it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);
    }


    @Override
    public void onResponseHandler(String response, String requestTag) {
        Log.d("Response String", response);
        hud.dismiss();

    }

    @Override
    public void onErrorHandler(VolleyError error, String requestTag) {
        hud.dismiss();
        // Shows the request tag, not the error text.
        Snackbar.make(findViewById(android.R.id.content), requestTag, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume so connectivity changes reach this activity while it is
        // in front. If the device is already offline, the warning is shown at once instead of
        // waiting for a change.
        AppController.getInstance().setConnectivityListener(this);
        if (!ConnectivityReceiver.isConnected()) {
            this.onNetworkConnectionChanged(ConnectivityReceiver.isConnected());
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            // snackbar_text is the Material Snackbar's message view; it is recoloured white before
            // the snackbar is shown.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }
}
