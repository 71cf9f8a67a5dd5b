/*
 * Shows the EMI instalments of one loan application and opens the payment form for the instalment
 * the user taps. onCreate reads the application number, prepares the toolbar, progress dialog and
 * credentials, then calls getPayEmiDetails. That method posts a "payemi" request, and
 * onResponseHandler turns the reply into historyList and binds it to a vertical list. Returning to
 * this screen through onRestart repeats the request, so the list is rebuilt after each visit to
 * PayEmiActivity.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.adpters.PayEmiListAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.PayEmiListModel;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayEmiListActivity extends BaseActivity2 {


    private PrefManager prefManager;
    private String mobile,Password;
    private JSONObject operatorParameter;
    private HashMap<String, String> params;
    private KProgressHUD hud;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;

    FloatingActionButton fab;
    /**
     * Holds the instalments from the latest reply. The same list object is passed to the adapter,
     * so click positions index it directly.
     */
    public ArrayList<PayEmiListModel.DataBean> historyList = new ArrayList<PayEmiListModel.DataBean>();
    PayEmiListAdapter payEmiListAdapter;

    String applicationNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_emi_list);

        // Without this extra applicationNumber stays null, and org.json's put then leaves
        // ApplicationNumber out of the request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            applicationNumber = extras.getString("application_number");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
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

        recyclerView = findViewById(R.id.recyclerView);

        // The progress dialog and credentials must be ready before getPayEmiDetails runs at the
        // end of onCreate.
        hud = KProgressHUD.create(PayEmiListActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");

        getPayEmiDetails();
    }



    /**
     * Posts the saved credentials and the application number, wrapped as a single "Request" field
     * whose value is the JSON string.
     */
    private void getPayEmiDetails() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "payemi");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("ApplicationNumber", applicationNumber);

            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();

        execute(Request.Method.POST, AppController.domain, params, "payemi");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the payment form: reloads so a paid instalment shows as paid.
        getPayEmiDetails();
    }

    @Override
    public void onResponseHandler(String response, String type) {
        Log.d("Response String", response);

        // Closed before the switch, so a reply with any tag ends the spinner.
        hud.dismiss();
        switch (type) {

            case "payemi":

                try {
                    JSONObject jObj = new JSONObject(response);
                    // Cleared before the status check, so a failed reload empties the list instead
                    // of keeping stale rows.
                    historyList.clear();
                    if ((jObj.getString("statuscode").equalsIgnoreCase("TXN"))) {

                        JSONArray jsonArray = jObj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            PayEmiListModel.DataBean historyPojo = gson.fromJson(jsonObject.toString(), PayEmiListModel.DataBean.class);
                            historyList.add(historyPojo);
                        }
                    }else {
                        // For a status other than "TXN" the server's status text is toasted. The
                        // adapter below is still rebuilt, now with no rows.
                        Toast.makeText(PayEmiListActivity.this, ""+jObj.getString("status"), Toast.LENGTH_SHORT).show();
                    }

                    // A new layout manager and adapter are made on every reply, including each
                    // reload from onRestart.
                    linearLayoutManager = new LinearLayoutManager(PayEmiListActivity.this, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    payEmiListAdapter = new PayEmiListAdapter(PayEmiListActivity.this, historyList, new PayEmiListAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // PayEmiActivity gets the tapped row's emi_id, the instalment it pays.
                            Intent intent=new Intent(PayEmiListActivity.this,PayEmiActivity.class);
                            intent.putExtra("emi_id", historyList.get(position).getEmi_id());

                            startActivity(intent);
                            // Applies the slide_up and slide_down animations to this transition.
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                        }
                    });
                    recyclerView.setAdapter(payEmiListAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PayEmiListActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onErrorHandler(VolleyError error, String type) {
        hud.dismiss();
        // The snackbar shows the request tag "payemi", not the error details.
        Snackbar.make(findViewById(android.R.id.content), type, Snackbar.LENGTH_LONG).show();
    }

}
