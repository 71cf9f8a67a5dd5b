/*
 * Shows a paged list of AEPS transactions between two dates, fetched from AppController.domain
 * with method aepsreportrnfi at ten rows per page. bindViews sets both dates to today and sends
 * page 1 at once. It also installs an endless-scroll listener whose onLoadMore calls
 * loadNextDataFromApi with the next page number. The History button starts a fresh search with the
 * dates typed or picked. Every reply lands in onResponseHandler, which appends rows to historyList
 * and uses pageNo to choose between building a new adapter and refreshing the existing one, while
 * the date fields open pickers through onClick and onDateSet writes the picked date back.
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
import com.ralnoLia.adpters.AepsTransactionHistoryAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.AepsTransactionHistoryList;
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

public class AepsReportHostoryActivity extends BaseActivity2 implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    LinearLayoutManager linearLayoutManager;
    TextInputEditText fromDateEtxt, toDateEtxt;
private Button btnHistory;
private RecyclerView recyclerView;
private Toolbar toolbar;
    private DatePickerDialog fromDatePickerDialog,toDatePickerDialog;

    private SimpleDateFormat dateFormatter;

    private KProgressHUD hud;
    private PrefManager prefManager;
    /**
     * flag records whether the last reply succeeded; status holds that same outcome and is handed
     * to the adapter when it is built.
     */
    private boolean flag,status;

TextView toolbar_title;
    private String UserID, Password, mobile, promo, customerName, imeiNo, ipAddress, requestURL,fromDate,toDate;

    private JSONObject historyParameter;

    private HashMap<String, String> params;

    private AepsTransactionHistoryAdapter historyAdapter;
    /**
     * The page last requested. onLoadMore sets it before the request and a new search resets it to
     * 1; it is read when the reply arrives to decide between a new adapter and a refresh.
     */
    private int pageNo = 1;

    public static final String DATEPICKER_TAG = "datepicker";
    protected Handler handler;

    /**
     * All rows loaded for the current search, in arrival order; each page appends to it and only a
     * new search clears it.
     */
    public ArrayList<AepsTransactionHistoryList.DataBean> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_report);
        bindViews();
    }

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
        recyclerView = findViewById(R.id.recharge_history_list);

        fromDateEtxt = findViewById(R.id.from_date1);
        toDateEtxt = findViewById(R.id.to_date1);
        btnHistory = findViewById(R.id.btnHistory);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Aeps2 Transaction History");

        hud = KProgressHUD.create(AepsReportHostoryActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        // MM-dd-yyyy in the US locale is the DateFrom and DateTo text sent to the server, and both
        // fields start on today.
        dateFormatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        fromDate = dateFormatter.format(newCalendar.getTime());
        toDate = dateFormatter.format(newCalendar.getTime());
        fromDateEtxt.setText(fromDate);
        toDateEtxt.setText(toDate);
        setDateTimeField();
        // The first request asks for page 1 of today's range with an empty Status filter, and it
        // is sent before any scroll listener is attached.
        try {
            historyParameter = new JSONObject();
            historyParameter.put("MethodName", "aepsreportrnfi");
            historyParameter.put("UserID", mobile);
            historyParameter.put("Password", Password);
            historyParameter.put("DateFrom",fromDate);
            historyParameter.put("DateTo", toDate);
            historyParameter.put("Status", "");
            historyParameter.put("Page", "1");
            historyParameter.put("Size", "10");

            params = new HashMap<>();
            params.put("Request", historyParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        LinearLayoutManager layoutManager= new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "aepsreportrnfi");

       btnHistory.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // Dates are read from the field text, so a typed value and a picked value are sent
               // the same way.
               fromDate = fromDateEtxt.getText().toString();
               toDate = toDateEtxt.getText().toString();
               try {
                   historyParameter = new JSONObject();
                   historyParameter.put("MethodName", "aepsreportrnfi");
                   historyParameter.put("UserID", mobile);
                   historyParameter.put("Password", Password);
                   historyParameter.put("DateFrom",fromDate);
                   historyParameter.put("DateTo", toDate);
                   historyParameter.put("Status", "");
                   historyParameter.put("Page", "1");
                   historyParameter.put("Size", "10");

                   params = new HashMap<>();
                   params.put("Request", historyParameter.toString());
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               // Only emptiness is checked and the text is not parsed; the request body above was
               // already built before this check.
               if ((fromDate.trim().length() == 0)) {
                   Snackbar.make(findViewById(R.id.toolbar), "Please Select From Date", Snackbar.LENGTH_LONG).show();
               } else if (toDate.trim().length() == 0) {
                   Snackbar.make(findViewById(R.id.toolbar), "Please Select To Date", Snackbar.LENGTH_LONG).show();
               }else  {
                   // a new search starts again from the first page
                   historyList.clear();
                   // pageNo must be 1 when this reply arrives so that the handler builds a fresh
                   // adapter over the cleared list.
                   pageNo = 1;
                   hud.show();
                   execute(Request.Method.POST, AppController.domain, params, "aepsreportrnfi");
               }

               // A new layout manager gets its own scroll listener, in place of the earlier ones,
               // so load-more for this search is tied to the manager set here.
               linearLayoutManager = new LinearLayoutManager(AepsReportHostoryActivity.this);

               recyclerView.setLayoutManager(linearLayoutManager);
               recyclerView.getRecycledViewPool().clear();

               // Listeners from the previous search are removed so that only the one added here
               // can request further pages.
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

        // Scroll listener for the first search; the History button replaces it.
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





    /**
     * Requests one page for the current fromDate and toDate. offset is the page number and is put
     * as a number, while the requests for page 1 send the text 1.
     */
    private void loadNextDataFromApi(int offset) {
        try {
            JSONObject requstObject=new JSONObject();
            requstObject.put("MethodName", "aepsreportrnfi");
            requstObject.put("UserID", mobile);
            requstObject.put("Password", Password);
            requstObject.put("DateFrom",fromDate);
            requstObject.put("DateTo", toDate);
            requstObject.put("Status", "");
            requstObject.put("Page", offset);
            requstObject.put("Size", "10");
            params = new HashMap<>();
            params.put("Request", requstObject.toString());
            // The dialog is shown only once the body is built, so a JSONException skips both the
            // dialog and the request.
            hud.show();
            execute(Request.Method.POST, AppController.domain, params, "aepsreportrnfi");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        // Both pickers open on today and report to this activity; onDateSet tells them apart by
        // identity.
        fromDatePickerDialog = DatePickerDialog.newInstance(this,
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));


        toDatePickerDialog = DatePickerDialog.newInstance(this,
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    @Override
    public void onResponseHandler(String result, String type) {
        // The dialog is dismissed before parsing, so a malformed reply still closes it.
        hud.dismiss();
        Log.e("Response String",result);
        switch (type) {

            case "aepsreportrnfi":

                try {
                    JSONObject obj = new JSONObject(result);
                    // A statuscode of TXN, matched without regard to case, means success; each row
                    // in data is mapped through Gson and appended.
                    if (obj.getString("statuscode").equalsIgnoreCase("TXN")) {
                        flag = true;
                        JSONArray arr = obj.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject dataobj = arr.getJSONObject(i);
                            Gson gson = new Gson();
                            AepsTransactionHistoryList.DataBean history = gson.fromJson(dataobj.toString(), AepsTransactionHistoryList.DataBean.class);
                            historyList.add(history);
                        }

                        status = true;
                    } else {
                        flag = false;
                        status = false;

                        Toast.makeText(AepsReportHostoryActivity.this, "" + obj.getString("status"), Toast.LENGTH_SHORT).show();

                    }

                    // On page 1 a new adapter is built over historyList. On later pages the rows
                    // were already appended above, so only the page-1 adapter is refreshed. A
                    // failed reply leaves the list and the adapter as they were.
                    if (flag && pageNo == 1) {
                        historyAdapter = new AepsTransactionHistoryAdapter(historyList, AepsReportHostoryActivity.this, recyclerView, status);
                        recyclerView.setAdapter(historyAdapter);
                    } else if (flag && pageNo != 1) {
                        historyAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(AepsReportHostoryActivity.this, "" + obj.getString("status"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String type) {
        hud.dismiss();
        // The snackbar text is the type argument passed in, not a message taken from error.
        Snackbar.make(findViewById(android.R.id.content), type, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear counts from 0, hence the +1. The parts are not zero-padded, so month index 2
        // and day 7 give 3-7 followed by the year, unlike the padded text set at start.
        String date = (monthOfYear +1) + "-" + dayOfMonth + "-" + year;
        // Both pickers share this listener, so the dialog reference decides which field is filled.
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {

            toDateEtxt.setText(date);
        }

    }

    @Override
    public void onClick(View view) {
        if (view == fromDateEtxt) {
            // The year range is set again before every show, and both pickers are shown under the
            // same tag.
            fromDatePickerDialog.setYearRange(1985, 2028);
            fromDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1985, 2028);
            toDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
        }
    }
}
