/*
 * Lists the operators for one recharge kind and opens the next screen for the operator the user
 * taps. onCreate reads the "plan" extra ("post", "pre" or "dth") into type. getOperator then posts
 * a GetOperators request with the saved credentials and a service type ID that depends on the
 * plan. onResponseHandler fills operatorList from the reply and binds it to a three-column grid. A
 * tap sends the chosen operator on, using type to pick the screen, and closes this one. Whenever
 * the activity resumes it registers for connectivity changes and warns with a snackbar when the
 * device is offline.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.adpters.OperatorAdpter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.OperatorList;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperatorActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {


    private PrefManager prefManager;
    /**
     * mobile and Password are filled by initViews from PrefManager and sent as UserID and
     * Password. type decides both the service ID requested and where a tapped operator leads.
     * fetchmobile is set only for the post and pre plans.
     */
    private String mobile,UserID, Password, requestURL,type,imeiNo,rechargeNumber,rechargeAmount,customerName,amount,promo,tokanId,fetchmobile,ipAddress;
    private JSONObject obj,operatorParameter,rechargeParameter,promoParams;
    private HashMap<String, String> params;
    private KProgressHUD hud;

    private Toolbar toolbar;
    RecyclerView operator_list;

    /**
     * operatorlist starts with a "Select Operator" entry, so the name at index i+1 belongs to
     * operatorList.get(i). For example, two operators give three strings and two beans. Only
     * operatorList reaches the adapter.
     */
    public ArrayList<String> operatorlist = new ArrayList<>();
    public ArrayList<OperatorList.DataBean> operatorList = new ArrayList<OperatorList.DataBean>();
    OperatorAdpter operatorAdpter;

    TextView toolbar_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);
        // initViews must run before any getOperator call, because that method reads mobile,
        // Password and hud, which initViews sets.
        initViews();

        Bundle extras=getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("plan")){
                type=extras.getString("plan");

                // Plan to service type ID: post is 4, pre is 1 and dth is 3. Any other plan, or a
                // missing "plan" extra, sends no request and leaves the grid empty.
                if (type.equals("post")){
                    fetchmobile=extras.getString("mobile");
                    getOperator(4);
                }else if (type.equals("pre")){
                    fetchmobile=extras.getString("mobile");
                    getOperator(1);

                }else if (type.equals("dth")){
                    getOperator(3);
                }

            }
        }
    }

    /**
     * Wraps the JSON call in a single "Request" form field. For example, plan "pre" posts
     * {"MethodName":"GetOperators","UserID":mobile,"Password":...,"ServiceTypeID":1} as that
     * field's string.
     */
    private void getOperator(int sid) {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "GetOperators");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);
            operatorParameter.put("ServiceTypeID", sid);

            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();

        // The "GetOperators" tag is passed back as type to onResponseHandler or onErrorHandler,
        // and it selects the switch case there.
        execute(Request.Method.POST, AppController.domain, params, "GetOperators");
    }


    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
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

        requestURL = AppController.domain;
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");

        operator_list=findViewById(R.id.operator_list);

        // Built once here and reused for each request. It is shown before execute and dismissed in
        // both handlers.
        hud = KProgressHUD.create(OperatorActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);


    }

    @Override
    public void onResponseHandler(String response, String type) {
        Log.d("Response String",response);
        // Dismissed before the switch, so the spinner closes for every tag, including ones the
        // switch ignores.
        hud.dismiss();

        switch (type) {

            case "GetOperators":
                // Both lists are cleared first, so a repeated response replaces the earlier
                // operators instead of adding to them.
                operatorList.clear();
                operatorlist.clear();
                try {
                    JSONObject jObj = new JSONObject(response);

                    // Only a statuscode of "TXN", in any letter case, counts as success. Any other
                    // code shows a toast, and the grid below is still rebuilt, now empty.
                    if (jObj.getString("statuscode").equalsIgnoreCase("TXN")){

                        operatorlist.add("Select Operator");
                        JSONArray jsonArray=jObj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object2 = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            // Each array element is turned back into a string and mapped by Gson
                            // onto a DataBean.
                            OperatorList.DataBean statePojo = gson.fromJson(object2.toString(), OperatorList.DataBean.class);
                            operatorList.add(statePojo);

                            operatorlist.add(statePojo.getOperatorName());
                        }
                    }else {
                        Toast.makeText(OperatorActivity.this, "Operator Not Available", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the exception text is toasted. Execution still falls
                    // through to the adapter, so any operators parsed before the failure are
                    // shown.
                    Toast.makeText(OperatorActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }

                // A new layout manager and adapter are made for every response, laying operators
                // out three per row.
                operator_list.setLayoutManager(new GridLayoutManager(OperatorActivity.this,3));
                operatorAdpter = new OperatorAdpter(OperatorActivity.this, operatorList, new OperatorAdpter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, OperatorList.DataBean dataBean) {

                        // The class name is needed here: inside onResponseHandler, the plain name
                        // type is the request-tag parameter ("GetOperators"), not the plan field.
                        if (OperatorActivity.this.type.equals("post")) {
                            //postpaid
                            Intent intent = new Intent(OperatorActivity.this, StateActivity.class);
                            // Putting the bean in an Intent extra requires OperatorList.DataBean
                            // to be Serializable or Parcelable.
                            intent.putExtra("data", dataBean);
                            intent.putExtra("plan", "post");
                            intent.putExtra("fetchmobile", fetchmobile);

                            startActivity(intent);
                            // finish removes the operator picker, so Back from StateActivity does
                            // not return here.
                            finish();
                        } else if (OperatorActivity.this.type.equals("pre")) {

                            Intent intent = new Intent(OperatorActivity.this, StateActivity.class);
                            intent.putExtra("data", dataBean);
                            intent.putExtra("plan", "pre");
                            intent.putExtra("fetchmobile", fetchmobile);
                            startActivity(intent);
                            finish();

                        } else if (OperatorActivity.this.type.equals("dth")) {

                            // The DTH path passes only the operator. No plan or fetchmobile extra
                            // is sent.
                            Intent intent = new Intent(OperatorActivity.this, DTHActivity.class);
                            intent.putExtra("data", dataBean);

                            startActivity(intent);
                            finish();
                        }
                    }
                });
                operator_list.setAdapter(operatorAdpter);

                break;


            default:
                break;
        }

    }


    @Override
    public void onErrorHandler(VolleyError error, String type) {
        hud.dismiss();
        // The snackbar shows the request tag, such as "GetOperators", not the VolleyError details.
        Snackbar.make(findViewById(android.R.id.content), type, Snackbar.LENGTH_LONG).show();

    }

    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        AppController.getInstance().setConnectivityListener(this);

        // If the device is already offline on resume, the listener is called at once with false,
        // so the warning appears without waiting for a connectivity change.
        if (!ConnectivityReceiver.isConnected()) {
            onNetworkConnectionChanged(ConnectivityReceiver.isConnected());

        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);

            // Changing message text color
            View sbView = snackbar.getView();
            // snackbar_text is the Material library's id for the snackbar message view. The
            // message is recoloured white.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);

            snackbar.show();
        }

    }
}
