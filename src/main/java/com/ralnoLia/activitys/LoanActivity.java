/*
 * Fetches the user's loan applications from the server and lists them. Tapping a row opens that
 * application's EMI list, and the apply button opens MemberActivity. onCreate wires the toolbar,
 * the button and the list, then calls getapplications, which posts a "loanapplications" request
 * through BaseActivity2.execute. The reply comes back to onResponseHandler or onErrorHandler, and
 * both dismiss the HUD shown before the call. application_number is filled in the same loop as the
 * displayed rows, so a row's position also indexes its application number.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loan hub (home tile 13): lists the user's loan applications, each opening its EMI list, and
 * leads to a new application through the EMI calculator.
 */
public class LoanActivity extends BaseActivity2 {

    /**
     * Shown just before the request and dismissed in both reply handlers, so it never outlives the
     * call.
     */
    private KProgressHUD hud;
    ListView list_applications;
    /**
     * Application numbers in list order. The click listener reads this list by row position, so it
     * must stay parallel to the adapter's rows.
     */
    public ArrayList<String> application_number = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        hud = KProgressHUD.create(LoanActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);

        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoanActivity.this, MemberActivity.class));
            }
        });
        list_applications = findViewById(R.id.list_applications);
        list_applications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LoanActivity.this, PayEmiListActivity.class);
                // position indexes application_number correctly only because onResponseHandler
                // adds to it and to the row texts in the same loop.
                intent.putExtra("application_number", application_number.get(position));
                startActivity(intent);
            }
        });

        getapplications();
    }

    /**
     * The server takes one form field, "Request", holding JSON with the method name and the stored
     * credentials. If building the JSON throws, params stays empty and the request goes out
     * without that field.
     */
    private void getapplications() {
        HashMap<String, String> user = new PrefManager(getApplicationContext()).getUserDetails();
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "loanapplications");
            operatorParameter.put("UserID", user.get("mobile"));
            operatorParameter.put("Password", user.get("password"));
            params.put("Request", operatorParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        // The tag "loanapplications" comes back as the handler's type argument. This screen sends
        // only this one request, so the handler does not check the tag.
        execute(Request.Method.POST, AppController.domain, params, "loanapplications");
    }

    @Override
    public void onResponseHandler(String response, String type) {
        hud.dismiss();
        try {
            JSONObject object = new JSONObject(response);
            // "TXN" is the only status code treated as success. Any other code shows the server's
            // "status" text instead of a list.
            if (object.getString("statuscode").equalsIgnoreCase("TXN")) {
                ArrayList<String> rows = new ArrayList<>();
                JSONArray dataArray = object.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject json_data = dataArray.getJSONObject(i);
                    application_number.add(json_data.getString("ApplicationNumber"));
                    // Row text joins the two fields, e.g. ApplicationNumber "A12" and LoanName
                    // "Home" give "A12 - Home".
                    rows.add(json_data.getString("ApplicationNumber") + " - " + json_data.getString("LoanName"));
                }
                // A new adapter is set on each successful reply, replacing any earlier rows on
                // screen.
                list_applications.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
            } else {
                Toast.makeText(this, "" + object.getString("status"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String type) {
        hud.dismiss();
        // Network failures are shown in full as a long Snackbar over the content view.
        Snackbar.make(findViewById(android.R.id.content), "" + error, Snackbar.LENGTH_LONG).show();
    }
}
