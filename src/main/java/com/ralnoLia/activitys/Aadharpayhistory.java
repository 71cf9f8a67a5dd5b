/*
 * Lists Aadhaar Pay transaction history for a date range, ten rows per page. bindViews sets up the
 * toolbar, reads the stored mobile and password, sets both dates to today and sends the first
 * request. Each request is a JSON object serialized under the form key "Request", posted to
 * AppController.domain through the inherited execute and tagged "aadharpay". onResponseHandler
 * appends the parsed rows to historyList, then either attaches a new adapter or refreshes the
 * existing one depending on pageNo. Scroll listeners fetch later pages, the search button restarts
 * with the dates in the text fields, and the two date pickers write their choices back into those
 * fields.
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
import com.ralnoLia.adpters.AadharpayAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.AadharpayListModel;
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

public class Aadharpayhistory extends BaseActivity2 implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private RecyclerView recyclerView;
    private PrefManager prefManager;
    LinearLayoutManager linearLayoutManager;

    TextInputEditText fromDateEtxt, toDateEtxt;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    private SimpleDateFormat dateFormatter;
    private String fromDate, toDate;

    /**
     * The request body. loadNextDataFromApi changes it in place for later pages, so it carries the
     * dates of the last search.
     */
    private JSONObject historyParameter;
    private Button btnHistory;
    private String customerName, promo, UserID, Password;

    private Toolbar toolbar;
    protected Handler handler;

    /**
     * The form map passed to execute. It is replaced before each request.
     */
    private HashMap<String, String> params;
    private AadharpayAdapter historyAdapter;
    /**
     * flag records whether the last reply had statuscode TXN, and onResponseHandler uses it to
     * decide the adapter step.
     */
    private boolean status, flag;
    private KProgressHUD hud;
    private String mobile, ipAddress, imeiNo, requestURL;
    TextView toolbar_title;
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * The page most recently requested by a scroll listener. It starts at 1, and onResponseHandler
     * compares it with 1 to choose between creating the adapter and refreshing it.
     */
    private int pageNo = 1;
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



        toolbar_title=findViewById(R.id.toolbar_title);
        toolbar_title.setText("Aadharpay history");

        recyclerView = findViewById(R.id.recharge_history_list);
        fromDateEtxt = findViewById(R.id.from_date1);
        toDateEtxt = findViewById(R.id.to_date1);
        btnHistory = findViewById(R.id.btnHistory);

        hud = KProgressHUD.create(Aadharpayhistory.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        // Locale.US keeps the digits ASCII. The default dates come out zero-padded, for example
        // 03-05-yyyy.
        dateFormatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        String date = dateFormatter.format(c.getTime());
        fromDate = date;
        toDate = date;
        fromDateEtxt.setText(date);
        toDateEtxt.setText(toDate);

        setDateTimeField();
        // The first request asks for page "1" with size "10", both sent as strings.
        try{
            historyParameter = new JSONObject();
            historyParameter.put("MethodName", "aadharpay");
            historyParameter.put("UserID", mobile);
            historyParameter.put("Password", Password);
            historyParameter.put("FromDate", fromDate);
            historyParameter.put("ToDate", toDate);
            historyParameter.put("Page", "1");
            historyParameter.put("Size", "10");


            params = new HashMap<String, String>();
            params.put("Request", historyParameter.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The HUD is shown before every request, and both response handlers dismiss it.
        hud.show();
        execute(Request.Method.POST, AppController.domain, params,"aadharpay");
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is emptied before the dates are checked, so a rejected search still
                // clears rows already loaded.
                historyList.clear();
                // The dates are read from the text fields, so a date typed or picked since the
                // last search takes effect only when this button is pressed.
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();

                try{
                    historyParameter = new JSONObject();
                    historyParameter.put("MethodName", "aadharpay");
                    historyParameter.put("UserID", mobile);
                    historyParameter.put("Password", Password);
                    historyParameter.put("FromDate", fromDate);
                    historyParameter.put("ToDate", toDate);
                    historyParameter.put("Page", "1");
                    historyParameter.put("Size", "10");


                    params = new HashMap<String, String>();
                    params.put("Request", historyParameter.toString());
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // Validation runs after params are built. An empty date shows a snackbar and sends
                // nothing.
                if (fromDate.trim().length() == 0){
                    Snackbar.make(findViewById(R.id.toolbar), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                }
                else if (toDate.trim().length() == 0){
                    Snackbar.make(findViewById(R.id.toolbar), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                }
                else{
                    hud.show();
                    execute(Request.Method.POST, AppController.domain, params,"aadharpay");
                }
                // Replaces the layout manager and scroll listener with new instances.
                // clearOnScrollListeners removes the listener added in bindViews, so only one
                // listener asks for more pages.
                linearLayoutManager = new LinearLayoutManager(Aadharpayhistory.this);
                recyclerView.setLayoutManager(linearLayoutManager);

                recyclerView.getRecycledViewPool().clear();
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        // pageNo is set before the request so that the reply handler knows this is
                        // not page one.
                        pageNo = current_page;
                        loadNextDataFromApi(current_page);
                    }
                });
            }   });

        // The manager set a few lines above is replaced here. This listener drives paging for the
        // first search, storing the page number it is given before loading it.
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
     * Reuses historyParameter, overwriting every key. Page is written as the number passed in,
     * unlike the string "1" used for the first page. The dates come from fromDate and toDate as
     * last set at startup or by the search button.
     */
    private void loadNextDataFromApi(int current_page) {

        try {

            historyParameter.put("MethodName", "aadharpay");
            historyParameter.put("UserID", mobile);
            historyParameter.put("Password", Password);
            historyParameter.put("FromDate", fromDate);
            historyParameter.put("ToDate", toDate);
            historyParameter.put("Page", current_page);
            historyParameter.put("Size", "10");


            params = new HashMap<String, String>();
            params.put("Request", historyParameter.toString());

            hud.show();
            execute(Request.Method.POST, AppController.domain, params,"aadharpay");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects rows across pages. Only the search button clears it. The adapter wraps this same
     * list, so notifyDataSetChanged shows rows appended later.
     */
    public ArrayList<AadharpayListModel.DataBean> historyList = new ArrayList<AadharpayListModel.DataBean>();
    /**
     * Makes this activity the click handler for both date fields and opens both dialogs on today's
     * date. onDateSet tells the dialogs apart by identity.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onResponseHandler(String response, String Identifier) {

        // The HUD is dismissed before parsing, so the spinner closes even when the reply cannot be
        // parsed.
        hud.dismiss();
        Log.e("Response String", response);

        switch (Identifier) {
            case "aadharpay":

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // statuscode "TXN", in any letter case, marks success. A missing key throws
                    // JSONException, which the catch below absorbs.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        flag = true;
                        status = true;

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);


                            // Each array element is turned back into a string and mapped by Gson
                            // onto DataBean.
                            AadharpayListModel.DataBean model = new Gson().fromJson(object.toString(),
                                    AadharpayListModel.DataBean.class);

                            historyList.add(model);
                        }


                    } else {
                        flag = false;
                        status = false;
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();

                    }

                    // For page one a new adapter wraps historyList. For later pages the existing
                    // adapter is refreshed. For example, ten rows on page one create an adapter
                    // showing 10; a page-two reply with ten more makes the list 20 and triggers a
                    // refresh.
                    if (flag && pageNo == 1) {
                        historyAdapter = new AadharpayAdapter(historyList, this);
                        recyclerView.setAdapter(historyAdapter);

                    } else if (flag && pageNo != 1) {
                        historyAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    // Any exception from parsing or the adapter step is only printed, and rows
                    // added before the failure stay in historyList.
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String Identifier) {

        hud.dismiss();
        // The snackbar shows the request identifier, "aadharpay", not text from the VolleyError.
        Snackbar.make(findViewById(android.R.id.content), Identifier, Snackbar.LENGTH_LONG).show();

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. The parts are not zero-padded: month index 2
        // and day 5 give "3-5-" followed by the year, while the startup default uses "03-05-"
        // followed by the year.
        String date = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;

        // The reference comparison decides which field receives the picked date.
        if(view==fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        }else if(view==toDatePickerDialog){
            toDateEtxt.setText(date);
        }

    }
    @Override
    public void onClick(View v) {
        if(v==fromDateEtxt){
            // The selectable years are limited to 1985 through 2028 before each show. Both dialogs
            // use the same fragment tag.
            fromDatePickerDialog.setYearRange(1985, 2028);

            fromDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
        }else  if(v==toDateEtxt){
            toDatePickerDialog.setYearRange(1985, 2028);
            toDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
        }
    }
}
