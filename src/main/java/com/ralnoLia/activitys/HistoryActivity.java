/*
 * Shows one of several paged histories, or for position 4 hosts a fragment in history_container
 * and returns before any network setup. For the other positions, loadsPosition picks the request's
 * MethodName from METHODS, the parsing branch in onResponseHandler and the adapter from
 * newAdapter, so these three must stay aligned by index. Page 1 is requested in onCreate and the
 * endless scroll listener asks for later pages. Each reply appends its rows to the list for that
 * position, and pageNo decides whether the adapter is created or only notified.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralnoLia.R;
import com.ralnoLia.adpters.DmtTransactionHistoryAdapter;
import com.ralnoLia.adpters.DownlineHistoryAdapter;
import com.ralnoLia.adpters.FragmentRechargeHistoryAdapter;
import com.ralnoLia.adpters.TransactionAdpter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.fragments.AepsTxn1Fragment;
import com.ralnoLia.models.DmtTransactionHistoryList;
import com.ralnoLia.models.DownelineList;
import com.ralnoLia.models.RechargeHistoryList;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.EndlessRecyclerOnScrollListener;
import com.ralnoLia.utilis.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The history list chosen by the int extra "loadsPosition": 0 Recharge History, 1 Loan History,
 * 2 Dmt Transactions, 3 DownLine, 10 rows a page, more pages as the list is scrolled; 4 holds
 * the AEPS transactions fragment. A loan row opens that loan's EMI list.
 */
public class HistoryActivity extends BaseActivity2 {

    /**
     * Indexed by loadsPosition from 0 to 4. METHODS has no entry 4 because position 4 never sends
     * a request.
     */
    private static final String[] TITLES = {"Recharge History", "Loan History", "Dmt Transactions", "DownLine", "AEPS Transactions"};
    private static final String[] METHODS = {"rechargehistory", "loanapplications", "dmthistory", "downline"};

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private KProgressHUD hud;
    private PrefManager prefManager;
    private String mobile, Password;
    /**
     * pageNo starts at 1 and changes only in onLoadMore, so it is the page of the latest request.
     */
    private int loadsPosition, pageNo = 1;
    private RecyclerView.Adapter historyAdapter;
    public ArrayList<RechargeHistoryList.DataBean> rechargeList = new ArrayList<>();
    /**
     * Loan rows keep only each application's number, with a matching drawable list of the same
     * length for the adapter.
     */
    public ArrayList<String> loanList = new ArrayList<>();
    public ArrayList<Integer> loanImage = new ArrayList<>();
    public ArrayList<DmtTransactionHistoryList.DataBean> dmtList = new ArrayList<>();
    /**
     * These lists grow across pages, and nothing here clears them.
     */
    public ArrayList<DownelineList.DataBean> downlineList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        loadsPosition = getIntent().getIntExtra("loadsPosition", 0);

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
        ((TextView) findViewById(R.id.toolbar_title)).setText(TITLES[loadsPosition]);

        // Returns before prefManager, hud and the RecyclerView are set up, so none of them may be
        // used for position 4.
        if (loadsPosition == 4) {
            getSupportFragmentManager().beginTransaction().add(R.id.history_container, new AepsTxn1Fragment()).commit();
            return;
        }
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        recyclerView = findViewById(R.id.recharge_history_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // pageNo is set before the request, so the reply can tell whether it belongs to
                // the first page.
                pageNo = current_page;
                loadNextDataFromApi(current_page);
            }
        });
        // Page 1 is requested directly; later pages come only from scrolling.
        loadNextDataFromApi(1);
    }

    private void loadNextDataFromApi(int page) {
        try {
            JSONObject historyParameter = new JSONObject();
            historyParameter.put("MethodName", METHODS[loadsPosition]);
            historyParameter.put("UserID", mobile);
            historyParameter.put("Password", Password);
            // Page is sent as a number, while Size is sent as the string 10.
            historyParameter.put("Page", page);
            historyParameter.put("Size", "10");

            HashMap<String, String> params = new HashMap<>();
            params.put("Request", historyParameter.toString());
            hud.show();
            execute(Request.Method.POST, AppController.domain, params, METHODS[loadsPosition]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseHandler(String response, String tag) {
        hud.dismiss();
        try {
            JSONObject obj = new JSONObject(response);
            // A reply that is not TXN shows its status and adds no rows, so the adapter is left as
            // it was.
            if (!obj.getString("statuscode").equalsIgnoreCase("TXN")) {
                Toast.makeText(this, "" + obj.getString("status"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray arr = obj.getJSONArray("data");
            for (int i = 0; i < arr.length(); i++) {
                // The row's JSON text feeds Gson for the bean types; the loan branch reads only
                // ApplicationNumber.
                String row = arr.getJSONObject(i).toString();
                if (loadsPosition == 0) {
                    rechargeList.add(new Gson().fromJson(row, RechargeHistoryList.DataBean.class));
                } else if (loadsPosition == 1) {
                    loanList.add(arr.getJSONObject(i).getString("ApplicationNumber"));
                    loanImage.add(R.drawable.loan1);
                } else if (loadsPosition == 2) {
                    dmtList.add(new Gson().fromJson(row, DmtTransactionHistoryList.DataBean.class));
                } else {
                    // Position 3, the downline, falls into this else branch, as it does in
                    // newAdapter.
                    downlineList.add(new Gson().fromJson(row, DownelineList.DataBean.class));
                }
            }
            // Page 1 sets the adapter; later pages were appended to the list it already holds.
            if (pageNo == 1) {
                historyAdapter = newAdapter();
                recyclerView.setAdapter(historyAdapter);
            } else {
                // Example: scrolling triggers onLoadMore(2), pageNo becomes 2, up to ten more rows
                // are appended, and the adapter already set is notified of the change.
                historyAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the adapter for loadsPosition built over that position's list, so rows appended to
     * the list later show once it is notified.
     */
    private RecyclerView.Adapter newAdapter() {
        if (loadsPosition == 0) {
            return new FragmentRechargeHistoryAdapter(rechargeList, this);
        } else if (loadsPosition == 1) {
            return new TransactionAdpter(this, loanList, loanImage, new TransactionAdpter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(HistoryActivity.this, PayEmiListActivity.class);
                    // The tapped row's application number goes to PayEmiListActivity as
                    // application_number.
                    intent.putExtra("application_number", loanList.get(position));
                    startActivity(intent);
                }
            });
        } else if (loadsPosition == 2) {
            return new DmtTransactionHistoryAdapter(dmtList, this);
        }
        return new DownlineHistoryAdapter(downlineList, this);
    }

    @Override
    public void onErrorHandler(VolleyError error, String tag) {
        hud.dismiss();
        // The message is the tag the handler receives.
        Snackbar.make(findViewById(android.R.id.content), tag, Snackbar.LENGTH_LONG).show();
    }
}
