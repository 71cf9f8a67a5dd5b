/*
 * Shows the signed-in user's AEPS transaction report as a list. The report is requested once when
 * the view is created, and again from a filter dialog the floating button opens, which sets a
 * status and a date range. bindViews must run before gethistory, because it reads the stored
 * mobile and password and builds the progress HUD that gethistory shows. Each request is a POST to
 * AppController.domain tagged "aepsreport", and onResponseHandler uses that same tag to parse the
 * reply into historyList and attach a fresh adapter. The date fields in the dialog are filled
 * through two date pickers that share this fragment as their click and date-set listener.
 */
package com.ralnoLia.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.adpters.AepsTxn1HistoryAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.AepsTxn1HistoryList;
import com.ralnoLia.utilis.BaseFragment2;
import com.ralnoLia.utilis.PrefManager;
import com.jaredrummler.materialspinner.MaterialSpinner;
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

public class AepsTxn1Fragment extends BaseFragment2 implements View.OnClickListener, DatePickerDialog.OnDateSetListener{

    public static final String DATEPICKER_TAG = "datepicker";
    View view;
    LinearLayoutManager linearLayoutManager;
    Toolbar toolbar;
    TextView toolbar_balance;
    /**
     * Stays null until the status spinner reports a selection; choosing the first entry stores the
     * placeholder text "Select Status" itself.
     */
    String select_status;
    MaterialSpinner sp_status;
    String type = "";
    FloatingActionButton fab;
    /**
     * Holds the filter dialog most recently built by the floating button, so its Done and Cancel
     * handlers can dismiss it.
     */
    private AlertDialog alertDialog;

    private PrefManager prefManager;

    private TextInputEditText fromDateEtxt, toDateEtxt;

    private TextView titleView;

    private RecyclerView recyclerView;

    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;

    private SimpleDateFormat dateFormatter;

    private String UserID, Password;

    private String fromDate, toDate;

    private Button btnHistory;

    private JSONObject historyParameter;

    protected Handler handler;

    private KProgressHUD hud;

    private String tokanId;

    private String customerName;

    private String ipAddress;

    private AepsTxn1HistoryAdapter historyAdapter;

    private String imeiNo;

    private HashMap<String, String> params;

    private JSONObject obj;

    private JSONArray arr;

    private boolean status, flag;

    private String requestURL;

    private String mobile, promo;
    private int pageNo = 0;
    private ArrayList<String> statuslist;
    /**
     * Backing list for the report rows; it is cleared before each filtered request and on every
     * response, then refilled from the response data.
     */
    public ArrayList<AepsTxn1HistoryList.DataBean> historyList = new ArrayList<>();

    public AepsTxn1Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews looks up child views on this inflated layout, so the layout must be assigned
        // first.
        view = inflater.inflate(R.layout.fragment_aeps_transaction, container, false);
        bindViews();
        gethistory();
        return view;
    }

    /**
     * Unfiltered first load: DateFrom, DateTo and Status go out as empty strings. The JSON is sent
     * as a string under the single form key "Request", with the same credential fields as the
     * filtered request.
     */
    private void gethistory() {
        try {
            JSONObject object = new JSONObject();
            object.put("MethodName","aepsreport");
            object.put("UserID",mobile);
            object.put("Password",Password);
            object.put("DateFrom","");
            object.put("DateTo","");
            object.put("Status","");
            params = new HashMap<>();
            params.put("Request",object.toString());
            // Shown before the request; it is dismissed in onResponseHandler or
            // onErrorResponseHandler.
            hud.show();
            execute(Request.Method.POST, AppController.domain,params,"aepsreport");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        // Reads the credentials once per view creation; gethistory and the filter request both
        // send these values as UserID and Password.
        prefManager = new PrefManager(getActivity());
        HashMap<String, String> output = prefManager.getUserDetails();
        Password = output.get("password");
        mobile = output.get("mobile");
        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // A new dialog, spinner and pickers are built on every tap, so the fields bound
                // below always point at the dialog that is currently open.
                final View myview = getLayoutInflater().inflate(R.layout.filter_status_alert, null);
                builder.setView(myview);

                sp_status = myview.findViewById(R.id.sp_status);
                statuslist = new ArrayList<>();
                // Index 0 is a placeholder, so the real statuses sit at positions 1 to 3 and are
                // sent exactly as written here.
                statuslist.add("Select Status");
                statuslist.add("success");
                statuslist.add("pending");
                statuslist.add("refund");

                sp_status.setItems(statuslist);
                sp_status.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                        select_status = statuslist.get(position);
                    }
                });

                fromDateEtxt = myview.findViewById(R.id.from_date);
                toDateEtxt = myview.findViewById(R.id.to_date);
                btnHistory = myview.findViewById(R.id.done);
                btnHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before validation, so a missing date shows a toast and
                        // the user has to reopen the filter.
                        alertDialog.dismiss();
                        try {
                            historyList.clear();
                            fromDate = fromDateEtxt.getText().toString();
                            toDate = toDateEtxt.getText().toString();

                            JSONObject object = new JSONObject();
                            object.put("MethodName","aepsreport");
                            object.put("UserID",mobile);
                            object.put("Password",Password);
                            object.put("DateFrom",fromDate);
                            object.put("DateTo",toDate);
                            // If no status was ever picked, select_status is null and org.json
                            // removes a key put with a null value, so Status is then left out of
                            // the request.
                            object.put("Status",select_status);
                            params = new HashMap<>();
                            params.put("Request",object.toString());

                            // Only blank dates are rejected; the text is sent as the pickers wrote
                            // it, with no check that the from-date comes before the to-date.
                            if (fromDate.trim().length() == 0) {
                                Toast.makeText(getContext(), "Please Select From Date", Toast.LENGTH_SHORT).show();
                            } else if (toDate.trim().length() == 0) {
                                Toast.makeText(getContext(), "Please Select To Date", Toast.LENGTH_SHORT).show();
                            }else {
                                // hud is dismissed in onResponseHandler or onErrorResponseHandler.
                                hud.show();
                                execute(Request.Method.POST, AppController.domain,params,"aepsreport");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // These lines run whether or not a request was sent, because they sit
                        // after the try block.
                        linearLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(linearLayoutManager);

                        recyclerView.getRecycledViewPool().clear();
                    }
                });

                // These defaults use a slash pattern, but the Done handler overwrites fromDate and
                // toDate with the field text, which onDateSet writes with dashes.
                dateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                Calendar newCalendar = Calendar.getInstance();

                String newDate = dateFormatter.format(newCalendar.getTime());
                fromDate = newDate;
                toDate = newDate;

                // Must follow the lookups of fromDateEtxt and toDateEtxt above, because it
                // attaches click listeners to them.
                setDateTimeField();

                Button btnCancel = myview.findViewById(R.id.cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
        recyclerView = view.findViewById(R.id.recharge_history_list);

        // Built once per view; the same HUD instance is shown and dismissed for every request.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);
    }

    @Override
    public void onResponseHandler(String message, String type) {
        // Dismissed before the type switch, so the spinner also stops for tags this method does
        // not handle.
        hud.dismiss();
        Log.e("Response String", message);
        switch (type) {
            case "aepsreport":
                // Clearing happens before parsing, so a non-TXN reply or a parse exception still
                // leaves no rows from the earlier report.
                historyList.clear();
                try {
                    // Also empties the app-wide dmtLoginArrayList on every report response.
                    AppController.dmtLoginArrayList.clear();

                    JSONObject object = new JSONObject(message);
                    // Only a statuscode of "TXN", in any letter case, is treated as success; any
                    // other code shows the server's status text as a toast.
                    if (object.getString("statuscode").equalsIgnoreCase("TXN")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each array element goes back to a string and is mapped by Gson onto
                            // DataBean, so rows keep the server's order.
                            historyList.add(new Gson().fromJson(jsonObject.toString(), AepsTxn1HistoryList.DataBean.class));
                        }
                    } else {
                        Toast.makeText(getContext(), "" + object.getString("status"), Toast.LENGTH_SHORT).show();
                    }

                    linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // A new adapter and layout manager are attached on every response, not updated
                    // in place, so the list is rebuilt from historyList each time.
                    historyAdapter = new AepsTxn1HistoryAdapter(historyList, getContext());
                    recyclerView.setAdapter(historyAdapter);
                    LayoutAnimationController controller =
                            AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_left_to_right);
                    recyclerView.setLayoutAnimation(controller);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }

    }


    @Override
    public void onErrorResponseHandler(VolleyError error) {
        hud.dismiss();
        // Shows the VolleyError's own toString text; historyList is left as it was.
        Toast.makeText(getContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both pickers start on today's date and report back to onDateSet, which tells them apart by
     * instance.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(this,newCalendar
                .get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = DatePickerDialog.newInstance(this,newCalendar
                .get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

    }


    @Override
    public void onClick(View view) {
        // The click is routed by comparing view references, because both date fields share this
        // one listener.
        if (view == fromDateEtxt) {
            fromDatePickerDialog.setYearRange(1985, 2028);
            // Both pickers are shown under the same fragment tag and limited to years 1985 through
            // 2028.
            fromDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1985, 2028);
            toDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String sDay = "" + dayOfMonth;
        if(dayOfMonth < 10) {
            sDay = "0"+dayOfMonth;
        }
        monthOfYear++;
        String sMonth = "" +monthOfYear;
        if(monthOfYear < 10){
            sMonth = "0"+monthOfYear;
        }
        String Date = year + "-" +sMonth+"-"+sDay;
        // The picker instance that fired decides which field gets the date; a picker not created
        // in setDateTimeField changes neither field.
        if (view==fromDatePickerDialog) {
            fromDateEtxt.setText(Date);
        } else if (view==toDatePickerDialog) {
            toDateEtxt.setText(Date);
        }
    }


}
