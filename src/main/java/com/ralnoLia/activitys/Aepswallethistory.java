/*
 * Shows a paged history of wallet entries for a date range, fetched from AppController.domain with
 * POST requests. bindViews reads the stored mobile and password, sets both date fields to today,
 * sends page 1 and installs an endless-scroll listener. The listener calls loadNextDataFromApi
 * with the page it reports and stores that page in pageNo. The button re-reads the fields, clears
 * the list and sends page 1 again. Every request uses the tag "aepswallethistory", and
 * onResponseHandler switches on it to append parsed rows to the shared historyList.
 */
package com.ralnoLia.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.adpters.AepsWalletAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.AepswallethistoryModel;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.EndlessRecyclerOnScrollListener;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Aepswallethistory extends BaseActivity2 implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    TextView toolbar_title;
    private RecyclerView recyclerView;
    private SimpleDateFormat dateFormatter;
    TextInputEditText fromDateEtxt;
    TextInputEditText toDateEtxt;
    private PrefManager prefManager;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private String mobile, fromDate, toDate, Password;
    /**
     * Both are set true when statuscode is "TXN" and false otherwise; only flag is read, to choose
     * how the list is refreshed.
     */
    private boolean flag, status;
    private Toolbar toolbar;
    private JSONObject historyParameter;
    private HashMap<String, String> params;
    private Button btnHistory;
    LinearLayoutManager linearLayoutManager;
    private KProgressHUD hud;
    /**
     * Page most recently reported by the scroll listener, starting at 1; onResponseHandler uses it
     * to decide between building a new adapter and notifying the existing one.
     */
    private int pageNo = 1;

    private AepsWalletAdapter historyAdapter;
    /**
     * Rows accumulate here across pages and are handed to the adapter, so appending and then
     * notifying is enough to show later pages; only the history button clears it.
     */
    public ArrayList<AepswallethistoryModel.DataBean> historyList = new ArrayList<>();

    public static final String DATEPICKER_TAG = "datepicker";

    private String ipAddress, promo, requestURL, customerName, imeiNo, UserID;
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_report);


        bindViews();
    }

    /**
     * Wires the toolbar, loads the saved user details, sets up the views and date pickers, fires
     * the first history request and registers the scroll listener; it runs once from onCreate.
     */
    private void bindViews() {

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

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Aeps Wallet history");
        recyclerView = findViewById(R.id.recharge_history_list);
        fromDateEtxt = findViewById(R.id.from_date1);
        toDateEtxt = findViewById(R.id.to_date1);
        btnHistory = findViewById(R.id.btnHistory);

        // configure loader
        hud = KProgressHUD.create(Aepswallethistory.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        // MM-dd-yyyy with Locale.US keeps ASCII digits; the same pattern produces the FromDate and
        // ToDate sent to the server.
        dateFormatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);


        Calendar newCalendar = Calendar.getInstance();
        // Both bounds default to the current day, so the first request covers a single day.
        fromDate = dateFormatter.format(newCalendar.getTime());
        toDate = dateFormatter.format(newCalendar.getTime());

        fromDateEtxt.setText(fromDate);
        toDateEtxt.setText(toDate);


        /**
         * Sets up a DatePicker dialog
         */
        setDateTimeField();

        /**
         * for first time call to api
         */
        try {
            // The whole request is one JSON object serialized into the single form field
            // "Request"; Page and Size go as the strings "1" and "10" here.
            historyParameter = new JSONObject();
            historyParameter.put("MethodName", "aepswallethistory");
            historyParameter.put("UserID", mobile);
            historyParameter.put("Password", Password);
            historyParameter.put("FromDate", fromDate);
            historyParameter.put("ToDate", toDate);
            historyParameter.put("Page", "1");
            historyParameter.put("Size", "10");
            params = new HashMap<>();
            params.put("Request", historyParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "aepswallethistory");


        /**
         * reloads the history for the selected dates
         */
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Emptied before the reload so page 1 of the new range does not append to rows
                // from the previous range.
                historyList.clear();


                // Taken from the text fields, which hold whatever onDateSet last wrote, so a
                // picked date is used here.
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();
                try {

                    historyParameter = new JSONObject();
                    historyParameter.put("MethodName", "aepswallethistory");
                    historyParameter.put("UserID", mobile);
                    historyParameter.put("Password", Password);
                    historyParameter.put("FromDate", fromDate);
                    historyParameter.put("ToDate", toDate);
                    historyParameter.put("Page", "1");
                    historyParameter.put("Size", "10");
                    params = new HashMap<>();
                    params.put("Request", historyParameter.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The params are already built; an empty field only shows a Snackbar and skips the
                // request.
                if (fromDate.trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.toolbar), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                } else if (toDate.trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.toolbar), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                } else {

                    hud.show();
                    execute(Request.Method.POST, AppController.domain, params, "aepswallethistory");

                }

                linearLayoutManager = new LinearLayoutManager(Aepswallethistory.this);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.getRecycledViewPool().clear();
                // Removes the listener registered in bindViews, so a single new listener, tied to
                // the fresh layout manager, asks for further pages.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int page) {
                        // Stored before the request so the response handler knows whether this was
                        // the first page.
                        pageNo = page;
                        loadNextDataFromApi(page);
                    }
                });
            }
        });


        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                pageNo = page;
                loadNextDataFromApi(page);
            }
        });
    }

    /**
     * Reuses the shared historyParameter, rewriting its keys with the current date range and
     * setting Page to the int offset instead of a string, then shows the loader and posts the
     * request under the same tag.
     */
    private void loadNextDataFromApi(int offset) {
        // Send an API request to retrieve the requested page of history

        try {


            JSONObject historyParameter1 = new JSONObject();
            historyParameter.put("MethodName", "aepswallethistory");
            historyParameter.put("UserID", mobile);
            historyParameter.put("Password", Password);
            historyParameter.put("FromDate", fromDate);
            historyParameter.put("ToDate", toDate);
            historyParameter.put("Page", offset);

            historyParameter.put("Size", "10");
            params = new HashMap<>();
            params.put("Request", historyParameter.toString());
            hud.show();
            execute(Request.Method.POST, AppController.domain, params, "aepswallethistory");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Both dialogs open on today's date and share this activity as their listener, so onDateSet
     * tells them apart by comparing the dialog instance.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Dismisses the loader first for every tagged response, then parses only the
     * "aepswallethistory" case.
     */
    @Override
    public void onResponseHandler(String response, String TAG) {

        hud.dismiss();
        Log.e("Response String", response);

        JSONObject jsonObject1;
        switch (TAG) {

            case "aepswallethistory":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // statuscode is compared with "TXN" ignoring case; any other value shows the
                    // server's "status" text in a toast.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        flag = true;
                        status = true;

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element of "data" is converted by Gson into a DataBean and appended
                        // in server order.
                        for (int p = 0; p < jsonArray.length(); p++) {

                            jsonObject1 = jsonArray.getJSONObject(p);

                            Gson gson = new Gson();
                            AepswallethistoryModel.DataBean json = gson.fromJson(jsonObject1.toString(), AepswallethistoryModel.DataBean.class);
                            historyList.add(json);
                        }

                    } else {
                        flag = false;
                        status = false;
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                    }

                    // Page 1 builds a new adapter over historyList; later pages only notify the
                    // existing adapter, which already holds the same list.
                    if (flag && pageNo == 1) {

                        historyAdapter = new AepsWalletAdapter(historyList, Aepswallethistory.this);
                        recyclerView.setAdapter(historyAdapter);

                    } else if (flag && pageNo != 1) {
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String TAG) {

        hud.dismiss();
        // The Snackbar text is the request tag, not the error details.
        Snackbar.make(findViewById(android.R.id.content), TAG, Snackbar.LENGTH_LONG).show();

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added; monthOfYear 2 and dayOfMonth 5 give "3-5-"
        // followed by the year, without the zero padding of the MM-dd-yyyy default.
        String date = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
        if (view == fromDatePickerDialog)
            fromDateEtxt.setText(date);
        else if (view == toDatePickerDialog)
            toDateEtxt.setText(date);
    }


    @Override
    public void onClick(View v) {
        // Receives the clicks registered in setDateTimeField; the picker for the tapped field is
        // limited to a year range and shown under DATEPICKER_TAG.
        if (v == fromDateEtxt) {
            fromDatePickerDialog.setYearRange(1985, 2028);
            fromDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
        } else if (v == toDateEtxt) {
            toDatePickerDialog.setYearRange(1985, 2028);
            toDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
        }
    }
}
