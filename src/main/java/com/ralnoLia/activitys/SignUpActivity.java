/*
 * Runs a multi-step sign-up screen. The user picks one of two account types, confirms a mobile
 * number with a one-time code sent by the server, enters personal, Aadhaar and PAN details, and
 * submits them; on success an onboarding activity is launched. Each server call builds a JSON
 * object with a MethodName, puts its text under the key "Request" and posts it to
 * AppController.domain through execute with a request-type tag, and onResponseHandler switches on
 * that same tag. The fields rechargeParameter and params are rebuilt for every request. Values
 * such as mobile_number, full_name, emailId, rollid and packageId are stored by click handlers and
 * read by later steps.
 */
package com.ralnoLia.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.PackegeModelClass;
import com.ralnoLia.models.RolllistModelclass;
import com.ralnoLia.models.StateModelClass;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.Verhoeff;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.paysprint.onboardinglib.activities.HostActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the date-of-birth field and as the listener for the date
 * picker's result, while network replies arrive through the overridden onResponseHandler and
 * onErrorHandler.
 */
public class SignUpActivity extends BaseActivity2 implements View.OnClickListener, DatePickerDialog.OnDateSetListener {


    TextInputEditText input_full_name, input_shop_name, input_mobile_number, input_emailId,
            input_Aadharnumber,
            input_panNumber,
            input_addresss, input_dob,
            input_pin, input_city,et_pin,input_sponser_id;
    LinearLayout li_mobile,li_other,li_type;
    Button btn_cancel, signup,bt_otp;
    /**
     * Created once in setDateTimeField; onDateSet compares against this instance by reference
     * before writing the date.
     */
    private DatePickerDialog fromDatePickerDialog;
    public static final String DATEPICKER_TAG = "datepicker";
    String dob, pin, mobile_number, city, full_name, shop_name;

    ImageView img_retailer, img_distributor;
    ArrayList<RolllistModelclass.DataBean> rolllist = new ArrayList<RolllistModelclass.DataBean>();
    ArrayList<String> rolllistname = new ArrayList<>();
    MaterialSpinner spin_package, spin_type,spinstate;
    RadioButton radiomale;
    RadioGroup radioGroup;
    ArrayList<PackegeModelClass.DataBean> packegelist = new ArrayList<PackegeModelClass.DataBean>();
    /**
     * Holds the parsed states in server order; statelistname holds the same entries shifted by
     * one, because its index 0 is the "Select State" placeholder.
     */
    ArrayList<StateModelClass.BanklistBean> statelist = new ArrayList<StateModelClass.BanklistBean>();
    ArrayList<String> packegelistname = new ArrayList<>();
    ArrayList<String> statelistname = new ArrayList<>();
    /**
     * rollid and packageId are set together by the account-type image handlers and sent unchanged
     * in the signup request.
     */
    String rollid;
    String packageId;
    RelativeLayout rl_spin_package;
    /**
     * Shared by every request builder and overwritten each time, so a request's parameters must be
     * handed to execute before another request is built.
     */
    private JSONObject rechargeParameter;
    private HashMap<String, String> params;
    private KProgressHUD hud;
    private AlertDialog alertDialog;
    Button processed;
    String emailId;
    String aadharnumber;
    /**
     * Matches a whole PAN of five uppercase letters, four digits and one uppercase letter, e.g.
     * "ABCDE1234F"; matches() rejects longer strings such as "ABCDE1234FG".
     */
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    String panNumber;
    String addresss;
    /**
     * Starts at "1" to agree with radiomale, which bindViews checks before the change listener is
     * attached, so no callback sets it on launch.
     */
    String gander="1";
    String sponserid;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Filled from the "data.OTP" field of a successful sendotp reply and compared with the user's
     * entry in the bt_otp handler.
     */
    String otp;
    String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Views must be bound first: setDateTimeField attaches a listener to input_dob, and the
        // getstate reply fills spinstate.
        bindViews();
        getstate();
        setDateTimeField();
    }


    /**
     * Registers this activity as input_dob's click listener and prepares the picker; it is shown
     * only from onClick.
     */
    public void setDateTimeField() {
        input_dob.setOnClickListener(this);


        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date; Calendar.MONTH is zero-based, which is the form
        // newInstance takes.
        fromDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }
    /**
     * Builds a request with only the MethodName "getrolelist" and posts it with the tag
     * "getrolelist", showing hud first.
     */
    private void getrolelist() {
        try {
            rechargeParameter = new JSONObject();
            rechargeParameter.put("MethodName", "getrolelist");

            params = new HashMap<>();
            params.put("Request", rechargeParameter.toString());
            Log.d("String Request", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "getrolelist");

    }
    private void bindViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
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
        // hud is created here, before any click listener that calls hud.show can run.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);
        li_mobile=findViewById(R.id.li_mobile);
        li_other=findViewById(R.id.li_other);
        li_type=findViewById(R.id.li_type);
        processed=findViewById(R.id.processed);
        bt_otp=findViewById(R.id.bt_otp);
        bt_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = et_pin.getText().toString().trim();

                // The entry is compared exactly, with no case folding, against the code stored
                // from the sendotp reply; a match hides the mobile section and reveals the detail
                // form.
                if (otp.equals(pin)){
                    li_mobile.setVisibility(View.GONE);
                    li_other.setVisibility(View.VISIBLE);
                    Toast.makeText(SignUpActivity.this, "Pin successfully submit", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(SignUpActivity.this, "Your Pin is incorrect", Toast.LENGTH_SHORT).show();
                }
            }
        });

        processed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mobile_number = input_mobile_number.getText().toString().trim();
                // Any trimmed entry of ten or more characters is accepted, e.g. "9876543210";
                // "98765" only shows a toast and sends nothing.
                if (!mobile_number.isEmpty() && mobile_number.length() >= 10) {
                    try {
                        rechargeParameter = new JSONObject();
                        rechargeParameter.put("MethodName", "checknumber");
                        rechargeParameter.put("Mobile", mobile_number);

                        params = new HashMap<>();
                        params.put("Request", rechargeParameter.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hud.show();
                    // A "TXN" reply to checknumber leads onResponseHandler to call getotp, which
                    // reuses the mobile_number stored just above.
                    execute(Request.Method.POST, AppController.domain, params, "checknumber");
                } else {
                    Toast.makeText(SignUpActivity.this, "Please enter valid Mobile No.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        img_retailer = findViewById(R.id.img_retailer);
        img_retailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                li_mobile.setVisibility(View.VISIBLE);
                processed.setVisibility(View.VISIBLE);
                li_type.setVisibility(View.GONE);
                // The retailer choice sends RoleID "6" and PackageID "6"; the distributor choice
                // below sends "5" and "7".
                rollid = "6";
                packageId = "6";
                processed.setVisibility(View.VISIBLE);
            }
        });
        img_distributor = findViewById(R.id.img_distributor);
        img_distributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                li_mobile.setVisibility(View.VISIBLE);
                processed.setVisibility(View.VISIBLE);
                li_type.setVisibility(View.GONE);
                rollid = "5";
                packageId = "7";
            }
        });
        input_full_name = findViewById(R.id.input_full_name);
        input_shop_name = findViewById(R.id.input_shop_name);
        input_mobile_number = findViewById(R.id.input_mobile_number);
        input_emailId = findViewById(R.id.input_emailId);
        input_Aadharnumber = findViewById(R.id.input_Aadharnumber);
        input_panNumber = findViewById(R.id.input_panNumber);
        input_addresss = findViewById(R.id.input_addresss);
        input_dob = findViewById(R.id.input_dob);
        input_pin = findViewById(R.id.input_pin);
        input_city = findViewById(R.id.input_city);
        et_pin=findViewById(R.id.et_pin);
        input_sponser_id = findViewById(R.id.input_sponser_id);


        input_mobile_number.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 10) {
                }

            }
        });

        btn_cancel = findViewById(R.id.btn_cancel);
        signup = findViewById(R.id.signup);
        rl_spin_package = findViewById(R.id.rl_spin_package);

        radiomale = findViewById(R.id.radiomale);
        radiomale.setChecked(true);
        radioGroup = findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Female maps to "0" and male to "1"; any other id leaves gander unchanged.
                switch (checkedId) {
                    case R.id.radiofemale:
                        gander = "0";
                        break;
                    case R.id.radiomale:
                        gander = "1";
                        break;
                }

            }
        });


        spin_package = findViewById(R.id.spin_package);
        spin_type = findViewById(R.id.spin_type);
        spinstate  = findViewById(R.id.spinstate);


        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                full_name = input_full_name.getText().toString().trim();
                shop_name = input_shop_name.getText().toString().trim();
                mobile_number = input_mobile_number.getText().toString().trim();
                emailId = input_emailId.getText().toString().trim();

                aadharnumber = input_Aadharnumber.getText().toString().trim();
                panNumber= input_panNumber.getText().toString().trim();
                addresss= input_addresss.getText().toString().trim();
                dob=input_dob.getText().toString().trim();
                pin = input_pin.getText().toString().trim();
                city=input_city.getText().toString().trim();
                sponserid=input_sponser_id.getText().toString().trim();


               // This check only shows a toast and does not return; the PanValidator branch
               // further down is what holds the request back for a bad PAN.
               if(!pattern.matcher(panNumber).matches()){
                   Toast.makeText(SignUpActivity.this, "Enter Valid Pan Card Number", Toast.LENGTH_SHORT).show();
               }

                // An empty or non-matching email returns at once, so no later check or request
                // runs.
                if (!emailId.matches(emailPattern) || emailId.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter valid email Id", Toast.LENGTH_SHORT).show();
                    return;
                }

                int positions = spinstate.getSelectedIndex();
                // Index 0 is the placeholder, so a position of zero or less means no state was
                // chosen.
                if(positions<=0){
                    Toast.makeText(SignUpActivity.this, "Select state", Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    // Spinner items are offset by the placeholder, e.g. selected index 3 reads
                    // statelist.get(2), the third state from the server.
                    state = String.valueOf(statelist.get(positions-1).getStateId());
                }
                // Only the first failing check in this else-if chain shows a toast, and the
                // request is sent only when all of them pass.
                if (full_name.isEmpty()) {
                    Toast.makeText(SignUpActivity.this, "Please enter valid full name", Toast.LENGTH_SHORT).show();
                }
                else if ((aadharnumber.length() != 12)||(!Verhoeff.validateVerhoeff(aadharnumber))) {
                    Toast.makeText(SignUpActivity.this, "Please enter valid aadhaar number.", Toast.LENGTH_SHORT).show();
                }

                else if (!new PanValidator().isValidPan(panNumber) || panNumber.isEmpty()) {
                    Toast.makeText(SignUpActivity.this, "Please enter Valid Pan Number", Toast.LENGTH_SHORT).show();
                }
                else if (pin.isEmpty() ) {
                    Toast.makeText(SignUpActivity.this, "Please enter Valid PIN", Toast.LENGTH_SHORT).show();
                }

                else {

                    try {
                        rechargeParameter = new JSONObject();
                        rechargeParameter.put("MethodName","signup");
                        rechargeParameter.put("RoleID", rollid);
                        rechargeParameter.put("PackageID", packageId);
                        rechargeParameter.put("TitleID", "1");
                        rechargeParameter.put("Name", full_name);
                        rechargeParameter.put("ShopName", shop_name);
                        rechargeParameter.put("Email", emailId);
                        rechargeParameter.put("Mobile", mobile_number);
                        rechargeParameter.put("Aadhar", aadharnumber);
                        rechargeParameter.put("Pan",panNumber);
                        rechargeParameter.put("Gender", gander);
                        rechargeParameter.put("Pin", pin);
                        rechargeParameter.put("Address",addresss);
                        rechargeParameter.put("DOB",dob);
                        rechargeParameter.put("CityName",city);
                        rechargeParameter.put("StateID", state);
                        rechargeParameter.put("sponserid", sponserid);
                        // The code typed into et_pin is sent along with the form, so the server
                        // also receives the entry that the bt_otp handler compared locally.
                        rechargeParameter.put("OTP", et_pin.getText().toString().trim());
                        params = new HashMap<>();
                        params.put("Request", rechargeParameter.toString());

                        // The request carries the applicant's Aadhaar, PAN and contact details, so
                        // only its method name is logged
                        Log.d("String Request", "signup");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hud.show();
                    // The reply is handled in the "signup" case, which launches onboarding on
                    // "TXN" and otherwise shows the server's status in a dialog.
                    execute(Request.Method.POST, AppController.domain, params, "signup");
                }
            }
        });


    }
    /**
     * Requests a one-time code for mobile_number, which the processed click handler set before
     * checknumber succeeded.
     */
    private void getotp() {
        try {
            rechargeParameter = new JSONObject();
            rechargeParameter.put("MethodName", "sendotp");
            rechargeParameter.put("MobileNo", mobile_number);


            params = new HashMap<>();
            params.put("Request", rechargeParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "sendotp");

    }

    /**
     * Posts a "getpackagelist" request for the given role id, showing hud first.
     */
    private void getpackagelist(String roleId) {
        try {
            rechargeParameter = new JSONObject();
            rechargeParameter.put("MethodName", "getpackagelist");
            rechargeParameter.put("RoleID", roleId);

            params = new HashMap<>();
            params.put("Request", rechargeParameter.toString());
            Log.d("String Request", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        execute(Request.Method.POST, AppController.domain, params, "getpackagelist");

    }

    @Override
    public void onResponseHandler(String response, String requestType) {
        // The OTP response carries the one-time code, so it is kept out of the log
        if (!"sendotp".equals(requestType)) {
            Log.e("Response String", response);
        }
        // Runs for every tag, including getstate, whose request did not show hud.
        hud.dismiss();
        switch (requestType) {
            case "checknumber":
                try {

                    // An empty reply shows "No Response"; a reply that is not valid JSON or lacks
                    // "statuscode" throws JSONException, which is only printed.
                    if (!response.equalsIgnoreCase("")) {
                        JSONObject jsonObject2 = new JSONObject(response);



                        // Only a "TXN" status code, in any letter case, moves on to sending the
                        // code.
                        if (jsonObject2.getString("statuscode").equalsIgnoreCase("TXN")) {
                               getotp();
                        } else {
                           // For a number that fails the check, pressing OK closes the whole
                           // activity rather than just the dialog.
                           final AlertDialog alertDialog = new AlertDialog.Builder(SignUpActivity.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage(jsonObject2.getString("status"));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            alertDialog.show();
                        }
                    } else {
                        Toast.makeText(SignUpActivity.this, "No Response", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case "getstate":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Status is compared as the text "true", ignoring case; the states themselves
                    // are read from the "banklist" array.
                    if (status.equalsIgnoreCase("true")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("banklist");
                        // The placeholder is added before the states so spinner index i+1 matches
                        // statelist index i.
                        statelistname.add("Select State");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            StateModelClass.BanklistBean rollbean = gson.fromJson(jsonObject2.toString(), StateModelClass.BanklistBean.class);
                            statelist.add(rollbean);
                            statelistname.add(rollbean.getStatename());
                        }
                        spinstate.setItems(statelistname);
                    } else {
                        Toast.makeText(SignUpActivity.this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "sendotp":
                try {


                    if (!response.equalsIgnoreCase("")) {
                        JSONObject jsonObject2 = new JSONObject(response);

                        // On success the OTP field and its button appear and the proceed button is
                        // hidden, so the number cannot be checked again from this screen.
                        if (jsonObject2.getString("statuscode").equalsIgnoreCase("TXN")) {

                            et_pin.setVisibility(View.VISIBLE);
                            bt_otp.setVisibility(View.VISIBLE);
                            processed.setVisibility(View.GONE);
                            JSONObject dataObject = jsonObject2.getJSONObject("data");
                             otp=dataObject.getString("OTP");

                        } else {
                            Toast.makeText(SignUpActivity.this, "" + jsonObject2.getString("status"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SignUpActivity.this, "No Response", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;


            case "signup":
                try {


                    if (!response.equalsIgnoreCase("")) {
                        JSONObject jsonObject2 = new JSONObject(response);

                        if (jsonObject2.getString("statuscode").equalsIgnoreCase("TXN")) {

                            // The server's "status" text on success is passed as the registration
                            // id used to build the onboarding merchant code.
                            getonboardlink(jsonObject2.getString("status"));

                        } else {
                            final AlertDialog alertDialog = new AlertDialog.Builder(SignUpActivity.this).create();
                            // A failed signup keeps the activity open; OK only dismisses the
                            // dialog so the user can correct and resubmit.
                            alertDialog.setTitle("Registrations");
                            alertDialog.setMessage(jsonObject2.getString("status"));
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }
                    } else {
                        Toast.makeText(SignUpActivity.this, "No Response", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

        }
    }
    /**
     * Launches the onboarding library's HostActivity, passing the applicant's mobile, name and
     * email from fields set during sign-up.
     */
    private void getonboardlink(String regId) {
        Intent intent=new Intent(SignUpActivity.this, HostActivity.class);
        intent.putExtra("pId", "YOUR_PARTNER_ID");
        intent.putExtra("pApiKey", "YOUR_PARTNER_API_KEY");
        // The merchant code is the registration id with a fixed prefix, e.g. regId "123" becomes
        // "QUICK123".
        intent.putExtra("mCode", "QUICK" + regId);
        intent.putExtra("mobile", mobile_number);
        intent.putExtra("lat", "42.10");
        intent.putExtra("lng", "76.00");
        intent.putExtra("firm", full_name);
        intent.putExtra("email", emailId);
        // Request code 999 is the value onActivityResult checks to recognise this launch's result.
        startActivityForResult(intent,999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the onboarding launch shows the returned "message" extra; any
        // other request code or result is ignored.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            final AlertDialog alertDialog = new AlertDialog.Builder(SignUpActivity.this).create();
            alertDialog.setTitle("Alert Message");
            alertDialog.setMessage(data.getStringExtra("message"));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
    }


    /**
     * Called from onCreate without showing hud, and its reply fills the state spinner in the
     * "getstate" case.
     */
    private void getstate() {
        try {
            rechargeParameter = new JSONObject();
            rechargeParameter.put("MethodName", "getstate");

            params = new HashMap<>();
            params.put("Request", rechargeParameter.toString());
            Log.d("String Request", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(Request.Method.POST, AppController.domain, params, "getstate");

    }



    @Override
    public void onErrorHandler(VolleyError error, String requestType) {
        // Only hides the progress indicator; no message is shown and the failed request is not
        // retried.
        hud.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view == input_dob) {
            // Restricts selectable years to 1950 through 2007 each time the picker opens.
            fromDatePickerDialog.setYearRange(1950, 2007);
            fromDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 5 March 1990 arrives as (1990, 2, 5) and is written as
        // "3-5-1990".
        String date = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
        if (view == fromDatePickerDialog) {
            input_dob.setText(date);
        }
    }
    public class PanValidator {

        /**
         * Checks that the given PAN is five uppercase letters, four digits and one uppercase letter.
         *
         * @param pan the String to be validated as pan number
         * @return whether pan is valid or not
         */
        public boolean isValidPan(final String pan) {
            // Same rule as the activity's pattern field, compiled again on each call; a null pan
            // would throw from matcher().
            String PAN_REGEX = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
            Pattern pattern = Pattern.compile(PAN_REGEX);
            Matcher matcher = pattern.matcher(pan);
            return matcher.matches();
        }
    }
}
