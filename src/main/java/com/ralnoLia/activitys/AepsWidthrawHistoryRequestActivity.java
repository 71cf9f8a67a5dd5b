/*
 * Loads the signed-in user's AEPS withdrawal request history and shows it as a vertical list.
 * onCreate runs bindViews before gethistory. gethistory reads the stored mobile and password and
 * the progress dialog that bindViews prepares, then posts a single request tagged
 * "aepswithdrwalrequesthistory". onResponseHandler parses each element of the reply's "data" array
 * into historyList and attaches a new adapter over it. onErrorHandler only hides the dialog and
 * shows the tag in a snackbar.
 */
package com.ralnoLia.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.adpters.AepsHistoryAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.AepsHistoryListModel;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AepsWidthrawHistoryRequestActivity extends BaseActivity2
{
    LinearLayoutManager linearLayoutManager;
    /**
     * Filled only from the server reply and handed to the adapter; it is cleared at the start of
     * every history reply, so rows never pile up across replies.
     */
    public ArrayList<AepsHistoryListModel.DataBean> historyList = new ArrayList<>();
    private JSONObject obj, historyParameter;
    private HashMap<String, String> params;
    private String mobile, Password, requestURL, promo, tokanId, ipAddress, UserID, customerName, fromDate, toDate, imeiNo;
    private KProgressHUD hud;
    private PrefManager prefManager;
    private RecyclerView recyclerView;
    private JSONArray arr;
    private AepsHistoryAdapter historyAdapter;
    private Button btnHistory;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widthraw_request);
        bindViews();
        gethistory();
    }

    private void bindViews()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prefManager = new PrefManager(getApplicationContext());

        // The stored mobile and password are sent as UserID and Password in the request body, so
        // both must be read before gethistory runs.
        HashMap<String, String> userDetails = prefManager.getUserDetails();
        mobile = userDetails.get("mobile");
        Password = userDetails.get("password");
        recyclerView = findViewById(R.id.recharge_history_list);

        // One dialog is built here and reused: gethistory shows it, and both response handlers
        // dismiss it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);
    }

    private void gethistory()
    {
        try
        {
            /**
             * MethodName : aepswithdrwalrequesthistory,
             * UserID : mobile,
             * Password : Password,
             */

            JSONObject historyObject = new JSONObject();
            // The three fields are serialized into one JSON string that travels as the value of
            // the single "Request" form parameter, for example
            // Request={"MethodName":"aepswithdrwalrequesthistory","UserID":"<mobile>","Password":"<password>"}.
            historyObject.put("MethodName", "aepswithdrwalrequesthistory");
            historyObject.put("UserID", mobile);
            historyObject.put("Password", Password);

            params = new HashMap<>();
            params.put("Request", historyObject.toString());

            hud.show();
            // The last argument is the tag that onResponseHandler and onErrorHandler switch on, so
            // it must match the case label there exactly.
            execute(Request.Method.POST, AppController.domain, params, "aepswithdrwalrequesthistory");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseHandler(String Response, String tag_string)
    {
        // The dialog is dismissed before any parsing, so it is hidden even if the reply turns out
        // to be malformed.
        hud.dismiss();
        Log.e("Response String", Response);

        switch (tag_string)
        {
            case "aepswithdrwalrequesthistory":
                // The list is cleared before the statuscode check, so a non-TXN reply leaves it
                // empty and the list is drawn with no rows.
                historyList.clear();
                try
                {
                    // This also empties the app-wide AppController.dmtLoginArrayList, a static
                    // list that other screens can see.
                    AppController.dmtLoginArrayList.clear();
                    JSONObject json = new JSONObject(Response);
                    // Only a statuscode equal to "TXN", in any letter case, counts as success; for
                    // any other code the server's "status" text is shown in a toast.
                    if (json.getString("statuscode").equalsIgnoreCase("TXN"))
                    {
                        JSONArray jsonarray = json.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++)
                        {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // Each array element is turned back into a JSON string and mapped by
                            // Gson onto DataBean, so the reply's keys must match DataBean's field
                            // names.
                            AepsHistoryListModel.DataBean product = new Gson().fromJson(jsonobject.toString(), AepsHistoryListModel.DataBean.class);
                            historyList.add(product);
                        }
                    }
                    else
                    {
                        Toast.makeText(AepsWidthrawHistoryRequestActivity.this, "" + json.getString("status"), Toast.LENGTH_SHORT).show();
                    }

                    // A new layout manager and adapter are set on every parsed reply, whether or
                    // not it succeeded, so the screen never keeps rows from an earlier response.
                    linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    historyAdapter = new AepsHistoryAdapter(historyList, AepsWidthrawHistoryRequestActivity.this);
                    recyclerView.setAdapter(historyAdapter);
                }
                catch (Exception e)
                {
                    // Any failure, such as a missing "statuscode" key or a Gson mapping error, is
                    // printed and shown as a toast, and no adapter is attached.
                    e.printStackTrace();
                    Toast.makeText(AepsWidthrawHistoryRequestActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onErrorHandler(VolleyError Error, String tag_string)
    {
        hud.dismiss();
        // The snackbar shows the request tag, not the contents of the VolleyError.
        Snackbar.make(findViewById(android.R.id.content), tag_string, Snackbar.LENGTH_SHORT).show();
    }
}
