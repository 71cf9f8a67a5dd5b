/*
 * Shows a paged list of the logged-in user's cash-deposit records between two dates. Every request
 * is a POST through the base activity's execute, and its reply comes back through
 * onResponseHandler or onErrorHandler. At startup both dates default to today and page 1 is
 * requested. The History button clears the list and asks for page 1 of the dates in the fields,
 * and an endless scroll listener asks for later pages. Every successful reply appends to one
 * shared list, and pageNo decides whether a new adapter is attached or the existing one is
 * refreshed.
 */
package com.ralnoLia.activitys;

import android.os.Bundle;
import android.os.Handler;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.adpters.CashDepositAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.CashDepositModel;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.EndlessRecyclerOnScrollListener;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashDepositHostoryActivity extends BaseActivity2 implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private Toolbar toolbar;
    private Button btnHistory;
    private RecyclerView recyclerView;

    private SimpleDateFormat dateFormatter;
    TextInputEditText fromDateEtxt, toDateEtxt;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    public static final String DATEPICKER_TAG = "datepicker";

    private String toDate, fromDate, UserID, Password, promo, customerName, mobile, imeiNo, ipAddress,requestURL;
    private PrefManager prefManager;
    private JSONObject historyParameter;
    private CashDepositAdapter historyAdapter;
    /**
     * Rebuilt before each request; it holds a single "Request" key whose value is the JSON body as
     * a string.
     */
    private HashMap<String, String> params;
    private KProgressHUD hud;
    /**
     * Last page number handed over by the scroll listener; it starts at 1. onResponseHandler uses
     * it to choose between creating the adapter and notifying it.
     */
    private int pageNo = 1;
    LinearLayoutManager linearLayoutManager;
    /**
     * Both are set true on a successful reply and false otherwise; only flag is read, in
     * onResponseHandler.
     */
    private boolean flag = false,status = false;
    protected Handler handler;
    /**
     * Collects rows from every page received; only the History button empties it.
     */
    public ArrayList<CashDepositModel.DataBean> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cash_deposit);
        // All view setup and the first request happen in bindViews.
        bindViews();

    }

    /**
     * Bind all the views
     */
    private void bindViews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();

            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        prefManager = new PrefManager(getApplicationContext());
        // The stored "mobile" and "password" values are the credentials sent with every history
        // request.
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");
        recyclerView = findViewById(R.id.recharge_history_list);
        fromDateEtxt = findViewById(R.id.from_date1);
        toDateEtxt = findViewById(R.id.to_date1);
        btnHistory = findViewById(R.id.btnHistory);

        //PROGRESS
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        // Month comes first and the fields are zero-padded, so both fields start in MM-dd-yyyy
        // form.
        dateFormatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // Both bounds are today, so the first request covers only the current day.
        fromDate = dateFormatter.format(calendar.getTime());
        toDate = dateFormatter.format(calendar.getTime());
        fromDateEtxt.setText(fromDate);
        toDateEtxt.setText(toDate);


        // Needs the date fields already found, because it attaches their click listeners.
        setDateTimeField();
        try {

            historyParameter = new JSONObject();
            historyParameter.put("MethodName", "cashdeposit");

            historyParameter.put("UserID", mobile);
            historyParameter.put("Password", Password);
            historyParameter.put("FromDate", fromDate);
            historyParameter.put("ToDate", toDate);
            // Page is sent as a number while Size is sent as the string "10".
            historyParameter.put("Page", 1);
            historyParameter.put("Size", "10");
            params = new HashMap<>();
            // The whole JSON body travels as one parameter named "Request".
            params.put("Request", historyParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This manager is replaced at the end of bindViews, before the user can scroll.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The spinner stays up until onResponseHandler or onErrorHandler dismisses it.
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "cashdeposit");

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the list first means page 1 of the new range starts from no rows
                // instead of appending to the old ones.
                historyList.clear();
                // The fields hold either the initial MM-dd-yyyy text or the picker's unpadded
                // M-d-yyyy text, and they are sent as typed.
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();

                // The body is built before validation but is only sent when both dates are
                // non-empty.
                try {

                    historyParameter = new JSONObject();
                    historyParameter.put("MethodName", "cashdeposit");

                    historyParameter.put("UserID", mobile);
                    historyParameter.put("Password", Password);
                    historyParameter.put("FromDate", fromDate);
                    historyParameter.put("ToDate", toDate);
                    historyParameter.put("Page", 1);
                    historyParameter.put("Size", "10");
                    params = new HashMap<>();
                    params.put("Request", historyParameter.toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (fromDate.trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.toolbar), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                } else if (toDate.trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.toolbar), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                } else {
                    hud.show();
                    execute(Request.Method.POST, AppController.domain, params, "cashdeposit");
                }
                // A fresh manager and listener on each press restart the listener's page count.
                // Clearing the old listeners first keeps a single listener firing for each scroll.
                linearLayoutManager = new LinearLayoutManager(CashDepositHostoryActivity.this);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.getRecycledViewPool().clear();
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        pageNo = current_page;
                        loadNextDataFromApi(current_page);
                    }
                });

            }

        });

        // Replaces the startup manager; the listener below feeds each page number it reaches into
        // loadNextDataFromApi.
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                pageNo = current_page;
                loadNextDataFromApi(current_page);
            }
        });

    }


    //Requests the given page of the history list
    private void loadNextDataFromApi(int offset) {

        // Builds the same body as the page-1 request but with Page set to offset, using whatever
        // fromDate and toDate were last read. If building the JSON throws, the spinner is not
        // shown and nothing is sent.
        try {
            //Creating an object
            JSONObject historyParameter = new JSONObject();
            //Adding values to the object
            historyParameter.put("MethodName", "cashdeposit");

            historyParameter.put("UserID", mobile);
            historyParameter.put("Password", Password);
            historyParameter.put("FromDate", fromDate);
            historyParameter.put("ToDate", toDate);
            historyParameter.put("Page", offset);
            historyParameter.put("Size", "10");

            params = new HashMap<>();
            params.put("Request", historyParameter.toString());

            hud.show();
            execute(Request.Method.POST, AppController.domain, params, "cashdeposit");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses both strings as dd/MM/yyyy and converts the millisecond gap to whole days, truncating
     * toward zero, so a 36-hour gap gives 1. The result is negative when the second date is
     * earlier, and 0 if either string fails to parse.
     */
    public long calculateDays(String dateEarly, String dateLater) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date dateFirst, dateSecond;
        long diff, diffdays = 0;

        try {
            dateFirst = sdf.parse(dateEarly);
            dateSecond = sdf.parse(dateLater);
            diff = dateSecond.getTime() - dateFirst.getTime();
            diffdays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diffdays;
    }

    /**
     * Both dialogs open on today's date and report back to this activity's onDateSet, which tells
     * them apart by identity.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }


    @Override
    public void onResponseHandler(String response, String method) {
        // Dismissed first so the spinner goes away whatever the reply contains.
        hud.dismiss();
        switch (method) {
            case "cashdeposit":
                try {

                    JSONObject obj = new JSONObject(response);
                    // A "statuscode" equal to "TXN", ignoring case, counts as success; each
                    // element of "data" is mapped by Gson into a DataBean and appended.
                    if (obj.getString("statuscode").equalsIgnoreCase("TXN")) {
                        flag = true;
                        status = true;
                        JSONArray arr = obj.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj1 = arr.getJSONObject(i);
                            CashDepositModel.DataBean dataBean = new Gson().fromJson(obj1.toString(), CashDepositModel.DataBean.class);
                            historyList.add(dataBean);
                        }
                    } else {
                        flag = false;
                        status = false;
                        Toast.makeText(this, "" + obj.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                    // On page 1 the adapter is created over the shared historyList; on later pages
                    // the same list has grown, so a notify is enough to show the new rows.
                    if (flag && pageNo == 1) {
                        historyAdapter = new CashDepositAdapter(historyList, this);
                        recyclerView.setAdapter(historyAdapter);
                    } else if (flag && pageNo != 1) {

                        historyAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(this, "" + obj.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    @Override
    public void onErrorHandler(VolleyError volleyError, String method) {
        hud.dismiss();
        // The snackbar shows the request tag, such as "cashdeposit", not the error details.
        Snackbar.make(findViewById(android.R.id.content), method, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1. Nothing is zero-padded, so month index 2
        // and day 7 give "3-7-" followed by the year.
        String date = (monthOfYear + 1) + "-"+ dayOfMonth +"-" + year;

        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);

        }
    }

    @Override
    public void onClick(View v) {
        if (v == fromDateEtxt) {
            // The range 1985 to 2028 is applied again before every show.
            fromDatePickerDialog.setYearRange(1985, 2028);
            fromDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
        } else if (v == toDateEtxt) {
            toDatePickerDialog.setYearRange(1985, 2028);
            toDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);

        }

    }

}
