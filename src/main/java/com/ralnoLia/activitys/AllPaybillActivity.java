/*
 * Loads a list of bill-payment services with one "bbpsservice" POST built from the stored mobile
 * and password, and shows them in a vertical, animated list. onCreate runs init before getOperator
 * because the request needs the credentials and the loader that init sets up. On a "TXN" status,
 * each "data" entry is parsed with Gson into operatorList. Tapping an item opens
 * AllRechargeActivity with that item's name as the "sname" extra. Any other status shows an alert
 * whose Ok button closes this screen.
 */
package com.ralnoLia.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.adpters.AllrechargeAdpter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.AllrechargeModelclass;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllPaybillActivity extends BaseActivity2 {

    TextView toolbar_title;
    private PrefManager prefManager;
    private String mobile, Password, rollId;
    private JSONObject operatorParameter, datacardParams, promoParams;
    private HashMap<String, String> params;
    KProgressHUD hud;
    RecyclerView recycler_view;

    ArrayList<String> name;
    ArrayList<Integer> image;

    /**
     * Filled only from the service response and never cleared, so each parsed entry appears once
     * per response.
     */
    public ArrayList<AllrechargeModelclass.DataBean> operatorList = new ArrayList<>();
    private String UserID, imeiNo, tokanId, customerName, promo, ipAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_paybill);

        // init must come first; getOperator reads mobile, Password and hud, which init assigns.
        init();
        getOperator();
    }


    /**
     * Wraps MethodName, UserID and Password in one JSON object sent as the "Request" form field;
     * the tag "bbpsservice" routes the reply in onResponseHandler.
     */
    private void getOperator() {

        try {


            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "bbpsservice");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "bbpsservice");

    }

    /**
     * Sets the toolbar title and back navigation, builds the loader and reads mobile, password and
     * rollid from PrefManager before any request is made.
     */
    private void init() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Recharge");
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


        // configure loader
        hud = KProgressHUD.create(AllPaybillActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setMaxProgress(100);
        hud.setProgress(90);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");
        rollId = user.get("rollid");

        /*-----------------Recycler View--------------------*/

        recycler_view = findViewById(R.id.recycler_view);
    }

    @Override
    public void onResponseHandler(String response, String TAG) {

        hud.dismiss();

        Log.e("Response String",response);

        JSONObject jsonObject;
        JSONObject jsonObject1;

        switch (TAG)
        {

            case "bbpsservice":
                try {
                    jsonObject = new JSONObject(response);
                    // Uses an exact, case-sensitive match against "TXN".
                    if (jsonObject.getString("statuscode").equals("TXN"))
                    {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int p = 0; p < jsonArray.length(); p++) {

                            jsonObject1 = jsonArray.getJSONObject(p);

                            Gson gson = new Gson();
                            AllrechargeModelclass.DataBean json = gson.fromJson(jsonObject1.toString(), AllrechargeModelclass.DataBean.class);
                            operatorList.add(json);
                        }



                        // The layout manager and adapter are attached only after a successful
                        // response, so the list has no adapter until then.
                        recycler_view.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
                        AllrechargeAdpter adpter = new AllrechargeAdpter(AllPaybillActivity.this, operatorList, new AllrechargeAdpter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, AllrechargeModelclass.DataBean obj) {

                                        // Only the service name is passed on; the next screen
                                        // receives no other field of the entry.
                                        Intent intent = new Intent(AllPaybillActivity.this, AllRechargeActivity.class);
                                        intent.putExtra("sname",obj.getName());
                                        startActivity(intent);
                                    }
                                });


                        recycler_view.setAdapter(adpter);


                        // default animation
                        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_left_to_right);
                        recycler_view.setLayoutAnimation(animationController);


                    }
                    else
                    {
                        // Failure path: shows the server's "status" text, and Ok finishes the
                        // activity.
                        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);
                        alert.setTitle("Alert");
                        alert.setMessage(jsonObject.getString("status"));
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AllPaybillActivity.this.finish();

                            }
                        });
                        alert.show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is printed and shown as a toast with the
                    // exception text.
                    e.printStackTrace();
                    Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
                }
                break;



        }







    }

    @Override
    public void onErrorHandler(VolleyError error, String TAG) {
        hud.dismiss();

        // Network failures are logged and shown in a toast with the VolleyError's text; the screen
        // stays open.
        Log.e("Volley Error",error.toString());
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
    }
}
