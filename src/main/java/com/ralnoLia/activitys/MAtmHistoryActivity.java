/*
 * Shows a paged list of history records fetched from the server for a date range the user picks.
 * On creation it reads the stored mobile and password, sets both dates to today, and posts a JSON
 * request for page 1 of size 10 through the inherited execute method, tagged "rnfiMATMhistory".
 * The reply reaches onResponseHandler, which parses its "data" array with Gson into historyList.
 * pageNo then decides whether a new adapter is attached or the existing one is refreshed. The
 * search button and an endless scroll listener rebuild the request for page 1 or for the next
 * page, and two date picker dialogs write the chosen dates back into the date fields.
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
import com.ralnoLia.adpters.MatmHistoryAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.MatmListModelClass;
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

public class MAtmHistoryActivity extends BaseActivity2 implements View.OnClickListener, DatePickerDialog.OnDateSetListener{

    Toolbar toolbar;
    TextView toolbar_title;
    /**
     * Formats today's date for the default field text, with month first and month and day padded
     * to two digits.
     */
    private SimpleDateFormat dateFormatter;
    private PrefManager prefManager;
    private String mobile, Password, fromDate, toDate;
    TextInputEditText  fromDateEtxt, toDateEtxt;
    private Button btnHistory;
    private RecyclerView recyclerView;
    private DatePickerDialog fromDatePickerDialog,toDatePickerDialog;
    private String imeiNo, promo, UserID, ipAddress,customerName, requestURL;
    private HashMap<String, String> params;
    private JSONObject historyParameter;
    protected Handler handler;
    /**
     * The page number of the request in flight. A value of 1 makes the response attach a new
     * adapter, and any other value only refreshes the existing one.
     */
    private int  pageNo=1;
    private MatmHistoryAdapter historyAdapter;
    /**
     * Shared with the adapter by reference. Every successful response appends to it, so later
     * pages add to the rows already shown.
     */
    public ArrayList<MatmListModelClass.DataBean> historyList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    private KProgressHUD hud;
    /**
     * Set by each response: true only when "statuscode" equals "TXN", ignoring case.
     */
    private boolean status;
    private boolean flag ;
    /**
     * Both dialogs are shown under this same fragment tag.
     */
    public static final String DATEPICKER_TAG = "datepicker";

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
        // getSupportActionBar returns the toolbar installed just above, so these calls depend on
        // setSupportActionBar running first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        prefManager = new PrefManager(getApplicationContext());
        // Login details stored by PrefManager. The "mobile" value is sent as UserID and "password"
        // as Password in every request.
        HashMap<String, String> users = prefManager.getUserDetails();
        mobile = users.get("mobile");
        Password = users.get("password");

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Matm History");

        recyclerView = findViewById(R.id.recharge_history_list);
        fromDateEtxt = findViewById(R.id.from_date1);
        toDateEtxt = findViewById(R.id.to_date1);
        btnHistory = findViewById(R.id.btnHistory);

        hud = KProgressHUD.create(MAtmHistoryActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);

        // The spinner style is indeterminate, so this progress value does not drive what the user
        // sees.
        hud.setProgress(90);

        dateFormatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String currentDate = dateFormatter.format(calendar.getTime());

        fromDate=currentDate;
        toDate=currentDate;

        fromDateEtxt.setText(fromDate);
        toDateEtxt.setText(toDate);

        // Creates the picker dialogs and wires the field clicks. It must run before either field
        // is tapped, because onClick shows the dialogs it creates.
        setDateTimeField();


        // The whole request is serialised into one form parameter named "Request". Page and Size
        // are sent as strings here.
        try {
            historyParameter = new JSONObject();
            historyParameter.put("MethodName", "rnfiMATMhistory");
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
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // The HUD is shown before each call and dismissed in both onResponseHandler and
        // onErrorHandler.
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "rnfiMATMhistory");


        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list and page are reset before validation, so an empty date still leaves
                // the screen with no rows.
                historyList.clear();
                pageNo = 1;
                // Reads the field text, which is either today's default or a value written by
                // onDateSet.
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();

                try {
                    historyParameter = new JSONObject();
                    historyParameter.put("MethodName", "rnfiMATMhistory");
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
                // Only blank fields are rejected. The text is sent as typed, without any check on
                // its format.
                if (fromDate.trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.toolbar), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                } else if (toDate.trim().length() == 0) {
                    Snackbar.make(findViewById(R.id.toolbar), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                } else {

                    hud.show();
                    execute(Request.Method.POST, AppController.domain, params, "rnfiMATMhistory");

                }
                // Each search gets a fresh layout manager, and the new scroll listener below is
                // built around that manager so it tracks the current list.
                linearLayoutManager = new LinearLayoutManager(MAtmHistoryActivity.this);
                recyclerView.setLayoutManager(linearLayoutManager);

                recyclerView.getRecycledViewPool().clear();
                // The scroll listener reports the next page number. pageNo is recorded first so
                // the response handler can tell an appended page from page 1. Earlier searches'
                // listeners are dropped, so pages are counted for this search alone.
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

        // The first listener serves the request made on creation. onLoadMore receives the next
        // page number, starting after page 1.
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
     * Builds the request for one more page by overwriting keys on the existing historyParameter.
     * The dates come from the fields as last read, either on creation or on search, not from the
     * current field text.
     */
    private void loadNextDataFromApi(int offset) {

        try {
            JSONObject jobj2 = new JSONObject();
            historyParameter.put("MethodName", "rnfiMATMhistory");
            historyParameter.put("UserID", mobile);
            historyParameter.put("Password", Password);
            historyParameter.put("FromDate", fromDate);
            historyParameter.put("ToDate", toDate);
            // Here Page is put as an int, so it serialises as a JSON number, while the first
            // request sends it as the string "1".
            historyParameter.put("Page", offset);

            historyParameter.put("Size", "10");
            params = new HashMap<>();
            params.put("Request", historyParameter.toString());
            hud.show();
            // Because pageNo was set to the new page before this call, the response refreshes the
            // adapter and keeps the earlier rows.
            execute(Request.Method.POST, AppController.domain, params, "rnfiMATMhistory");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the date pickers once. The fields open the dialogs through this activity's onClick.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        // Both dialogs open on today's date and report back to this activity's onDateSet.
        fromDatePickerDialog = DatePickerDialog.newInstance(MAtmHistoryActivity.this , newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(MAtmHistoryActivity.this , newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onResponseHandler(String response, String tag) {
        hud.dismiss();

        // Only the "rnfiMATMhistory" tag is handled, and responses with any other tag are ignored.
        switch(tag) {
            case "rnfiMATMhistory":

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "statuscode" key throws a JSONException, which the catch below
                    // prints.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        status=true;
                        flag=true;
                        JSONArray historyArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < historyArray.length(); i++) {

                            JSONObject historyObj = historyArray.getJSONObject(i);
                            // Each array entry is converted back to text and mapped by Gson onto a
                            // DataBean.
                            MatmListModelClass.DataBean dmrDataModelClass = new Gson().fromJson(historyObj.toString(), MatmListModelClass.DataBean.class);
                            historyList.add(dmrDataModelClass);
                        }
                    } else {
                        status=false;
                        flag=false;
                        String message = jsonObject.getString("status");
                        Toast.makeText(MAtmHistoryActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                    // Example: a search sets pageNo to 1 and ten rows arrive, so a new adapter
                    // wraps historyList. Scrolling then passes 2, pageNo becomes 2, and the next
                    // ten rows are appended and shown by notifyDataSetChanged.
                    if (status && pageNo == 1) {
                        historyAdapter = new MatmHistoryAdapter(historyList, this);
                        recyclerView.setAdapter(historyAdapter);
                    }
                    //Checking if it is scrolling.(*Pagination Code*)
                    else if (status && pageNo !=1){
                        historyAdapter.notifyDataSetChanged();
                    }

                    else {
                        // This branch is reached only when status is false, and it shows the
                        // server's "status" text.
                        String message = jsonObject.getString("status");
                        Toast.makeText(MAtmHistoryActivity.this, ""+message, Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    // Any parse or key error is only printed. The HUD has already been dismissed
                    // at the top of the method.
                    e.printStackTrace();

                }
        }

    }

    @Override
    public void onErrorHandler(VolleyError error, String tag) {
        hud.dismiss();
        // The snackbar shows the request tag, not text from the VolleyError.
        Snackbar.make(findViewById(android.R.id.content), tag, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear is zero-based, hence the +1. Parts are not padded, so month index 2 and day
        // 7 give "3-7-" followed by the year, while the default text from dateFormatter pads both.
        String date = (monthOfYear+1) + "-" + dayOfMonth + "-" + year;

        // The two dialogs are told apart by reference, which works because each field click shows
        // its own stored instance.
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);

        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == fromDateEtxt){
            // The selectable year range is set each time, just before the dialog is shown.
            fromDatePickerDialog.setYearRange(1985, 2028);
            fromDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
        }
        else if(v == toDateEtxt){
            toDatePickerDialog.setYearRange(1985, 2028);
            toDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
        }
    }
}
