/*
 * Handles sign-in. Each request goes through BaseActivity2's execute with a tag, and every reply
 * comes back to onResponseHandler, which branches on that tag. A successful login stores the user
 * in PrefManager and opens MainActivity. If the system flag is off, a PIN dialog checks the typed
 * PIN against the server's and sends setdeviceid before logging in. An unauthorized user gets a
 * bottom sheet whose four-digit PIN is sent as verifyuserinotherphone. UserName, Pass, obj and pin
 * are fields shared across these steps, so the follow-up requests depend on values set by the
 * earlier login click and reply.
 */
package com.ralnoLia.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.ralnoLia.MainActivity;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.GenericTextWatcher;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {
    private TextInputEditText editUserName, editUserPass;
    private String UserName, Pass, ipAddress;
    String mob;
    private Button login_btn;
    private PrefManager prefManager;
    private TextView signUp;
    private String mobile, Password, requestURL;
    private HashMap<String, String> params;
    CheckBox rememberCheckBox;
    private KProgressHUD hud;
    private TextView forgot;
    private AlertDialog alertDialog;
    private JSONObject obj;
    private ImageView AppLogo;
    String pin;
    private String imei_number;
    String ip;
    Boolean check = false;
    BottomSheetBehavior bottomSheetBehavior;
    FloatingActionButton btn_logout,next_PIN;
    EditText ed_Pin1,ed_Pin2,ed_Pin3,ed_Pin4;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.login_layout);
        Bundle extras = getIntent().getExtras();

        // The caller may pass the mobile number as the "mob" extra; it prefills the username only
        // when remember-me is off.
        if (extras != null && extras.containsKey("mob")) {
            mob = extras.getString("mob");
        }

        bindViews();

        // Session Manager...
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        Password = user.get("password");
        mobile = user.get("mobile");
        // With remember-me saved, both stored credentials are restored. Otherwise only the "mob"
        // extra is shown (empty when absent) and the password box is cleared.
        if (prefManager.isChecked()) {
            rememberCheckBox.setChecked(true);
            editUserName.setText(mobile);
            editUserPass.setText(Password);

        } else {
            editUserName.setText(mob);
            editUserPass.setText("");
        }
        // ANDROID_ID is the device identifier here; getLogin later saves it with the user details.
        setDeviceImei();

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                View v = getLayoutInflater().inflate(R.layout.forgot_password_alert, null);
                builder.setView(v);
                final EditText num = v.findViewById(R.id.alert_mobile);
                final Button btn_send = v.findViewById(R.id.btn_send);
                Button cancel = v.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // alertDialog is a shared field holding the last dialog created, so this
                        // dismisses the forgot-password dialog only while no other dialog has
                        // replaced it.
                        alertDialog.dismiss();
                    }
                });

                btn_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String mobile = num.getText().toString().trim();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("MethodName", "forgetpassword");
                            jsonObject.put("UserID", mobile);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("Request", jsonObject.toString());
                            hud.show();
                            // The reply arrives in onResponseHandler under the tag
                            // "forgetpassword", which closes this dialog on success.
                            execute(Request.Method.POST, AppController.domain, map, "forgetpassword");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored session is cleared before every attempt, so a failed login leaves no
                // earlier user details behind.
                prefManager.clearSession();
                // Kept in fields rather than locals because the PIN, device-id and login-save
                // steps reuse them after this click returns.
                UserName = editUserName.getText().toString();
                Pass = editUserPass.getText().toString();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("MethodName", "getlogindetails");
                    jsonObject.put("UserID",UserName);
                    jsonObject.put("Password", Pass);
                    jsonObject.put("AppType", "App");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Request", jsonObject.toString());
                    // The JSON is built before validation, but it is only sent when both checks
                    // pass; a failed check marks the field with setError and sends nothing.
                    if (validateMobile() && validatePassword()) {
                        hud.show();
                        execute(Request.Method.POST, AppController.domain, map, "getlogindetails");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The remember-me choice is saved on every click, even when validation fails or
                // before the server has replied.
                getchecked();
            }
        });
    }
    private void getchecked(){
        if (rememberCheckBox.isChecked()) {
            prefManager.setchecked(true);
        }else{
            prefManager.setchecked(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Reads the device id again after any permission result, whatever the request code or
        // grant outcome.
        setDeviceImei();
    }

    private void setDeviceImei() {
        imei_number =  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    private void bindViews() {
        // One progress indicator is reused for all requests: it is shown before each execute call
        // and dismissed at the start of both the response and error handlers.
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setMaxProgress(100);
        hud.setProgress(90);
        forgot = findViewById(R.id.forgot_pass);
        signUp = findViewById(R.id.signUp);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));

            }
        });
        // The IP address is computed once, while views are bound, and getLogin passes it to
        // createUserDetails.
        ipAddress = getMobileIPAddress();
        editUserName = findViewById(R.id.input_username);
        editUserPass = findViewById(R.id.input_pass);
        login_btn = findViewById(R.id.login);
        rememberCheckBox = findViewById(R.id.rememberCheckBox);
        AppLogo = findViewById(R.id.company_icon);
        // get the bottom sheet view
        LinearLayout linearLayout = findViewById(R.id.sheet);

        // init the bottom sheet behavior
        bottomSheetBehavior = BottomSheetBehavior.from(linearLayout);

        // set callback for changes
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {


            }
        });
        ed_Pin1 = findViewById(R.id.ed_Pin1);
        ed_Pin2 = findViewById(R.id.ed_Pin2);
        ed_Pin3 = findViewById(R.id.ed_Pin3);
        ed_Pin4 = findViewById(R.id.ed_Pin4);
        btn_logout = findViewById(R.id.btn_logout);

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button only collapses the PIN sheet; it does not clear the session.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        next_PIN = findViewById(R.id.next_PIN);

        next_PIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four boxes are trimmed and concatenated, so empty boxes shorten the PIN
                // rather than failing. For example, "1", "2", "" and "4" gives "124".
                String PinCode = ed_Pin1.getText().toString().trim() + ed_Pin2.getText().toString().trim() + ed_Pin3.getText().toString().trim() + ed_Pin4.getText().toString().trim();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("MethodName", "verifyuserinotherphone");
                    // The sheet is expanded only by getAuthorise after a login or verify reply, so
                    // these fields hold the credentials from the last login click.
                    jsonObject.put("UserID",UserName);
                    jsonObject.put("Password", Pass);
                    jsonObject.put("LoginPin", PinCode);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("Request", jsonObject.toString());
                    hud.show();
                    execute(Request.Method.POST, AppController.domain, map, "verifyuserinotherphone");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Each watcher gets its own box plus the whole ordered array, so it can work out where
        // that box sits among the four.
        final EditText[] ed_Pins = {ed_Pin1, ed_Pin2,ed_Pin3,ed_Pin4};
        ed_Pin1.addTextChangedListener(new GenericTextWatcher(ed_Pin1, ed_Pins));
        ed_Pin2.addTextChangedListener(new GenericTextWatcher(ed_Pin2, ed_Pins));
        ed_Pin3.addTextChangedListener(new GenericTextWatcher(ed_Pin3, ed_Pins));
        ed_Pin4.addTextChangedListener(new GenericTextWatcher(ed_Pin4, ed_Pins));
    }

    private boolean validateMobile() {
        // Empty input and input that PhoneNumberUtils does not accept as a global number (for
        // example, one containing letters) both fail here and show the same message.
        if (TextUtils.isEmpty(UserName) || !PhoneNumberUtils.isGlobalPhoneNumber(UserName)) {

            editUserName.setError("Register Mobile can't be blank");

            return false;

        }

        return true;
    }

    private boolean validatePassword() {
        if (TextUtils.isEmpty(Pass)) {

            editUserPass.setError("Password can't be blank");

            return false;

        }

        return true;
    }

    /**
     * Walks every network interface and each of its addresses. ip is overwritten for each
     * non-loopback address found, so the last one wins; the value is formatted as dotted text from
     * the address's hashCode. When nothing matches, or on SocketException, it returns whatever ip
     * already held, which is null on first use.
     */
    public String getMobileIPAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = Formatter.formatIpAddress(inetAddress.hashCode());
                        Log.i("ipAdresss", "***** IP=" + ip);
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return ip;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The isConnected argument is ignored; the current state is queried again from
        // ConnectivityReceiver.
        if (!ConnectivityReceiver.isConnected()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.toolbar), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume routes connectivity changes to this activity while it is in
        // front. The immediate check shows the offline message when the screen opens already
        // disconnected.
        AppController.getInstance().setConnectivityListener(this);
        if (!ConnectivityReceiver.isConnected()) {
            onNetworkConnectionChanged(ConnectivityReceiver.isConnected());
        }

    }

    @Override
    public void onResponseHandler(String result, String tag) {
        // Dismissed before any branching, so the spinner stops even for an unknown tag or a JSON
        // parse failure.
        hud.dismiss();
        if (tag.equals("getlogindetails")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A statuscode of "TXN" marks success. Only the first element of "data" is used,
                // and it is kept in obj for a later setdeviceid reply.
                if(jsonObject.getString("statuscode").equalsIgnoreCase("TXN")){
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    obj = jsonArray.getJSONObject(0);

                    pin = obj.getString("LoginPin");
                    String isAuthorized=obj.getString("IsAuthorized");
                   // IsAuthorized "1" continues; any other value opens the PIN sheet. IsSystemOn
                   // true logs in at once, while false asks for the PIN first.
                   if( isAuthorized.equalsIgnoreCase("1")){
                       if (obj.getBoolean("IsSystemOn")) {
                           getLogin(obj);
                       } else {
                           AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                           View v = getLayoutInflater().inflate(R.layout.login_pin_alert, null);

                           builder.setView(v);
                           final EditText num = v.findViewById(R.id.alert_mobile);
                           final TextInputEditText alert_pin = v.findViewById(R.id.alert_pin);
                           final Button btn_send = v.findViewById(R.id.btn_send);
                           Button cancel = v.findViewById(R.id.cancel);
                           cancel.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   alertDialog.dismiss();
                               }
                           });

                           btn_send.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   String mPin = alert_pin.getText().toString().trim();
                                   // The typed PIN must exactly match the LoginPin from the reply.
                                   // On a match, the device is registered through setdeviceid, and
                                   // that reply finishes the login.
                                   if (pin.equals(mPin)) {
                                       getdeviceid(mPin);
                                   } else {
                                       Toast.makeText(LoginActivity.this, "Your Pin is incorrect", Toast.LENGTH_SHORT).show();

                                   }

                               }
                           });
                           alertDialog = builder.create();
                           alertDialog.show();
                       }
                   }else{
                       // getAuthorise toggles the sheet, so if it is already expanded, a second
                       // unauthorized reply collapses it.
                       getAuthorise();
                   }

                }else{
                    // On a non-TXN reply, the status text "UnAuthorized Person" (any case) also
                    // opens the PIN sheet; any other status text is shown as a toast.
                    if(jsonObject.getString("status").equalsIgnoreCase("UnAuthorized Person")){
                        getAuthorise();
                    }else{
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("verifyuserinotherphone")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.getString("statuscode").equalsIgnoreCase("TXN")){
                    // Success closes the PIN sheet. The rest mirrors the login branch without the
                    // IsAuthorized check, since this reply follows PIN verification.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    obj = jsonArray.getJSONObject(0);
                    pin = obj.getString("LoginPin");
                      if (obj.getBoolean("IsSystemOn")) {
                        getLogin(obj);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        View v = getLayoutInflater().inflate(R.layout.login_pin_alert, null);

                        builder.setView(v);
                        final EditText num = v.findViewById(R.id.alert_mobile);
                        final TextInputEditText alert_pin = v.findViewById(R.id.alert_pin);
                        final Button btn_send = v.findViewById(R.id.btn_send);
                        Button cancel = v.findViewById(R.id.cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });

                        btn_send.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String mPin = alert_pin.getText().toString().trim();
                                if (pin.equals(mPin)) {
                                    getdeviceid(mPin);
                                } else {
                                    Toast.makeText(LoginActivity.this, "Your Pin is incorrect", Toast.LENGTH_SHORT).show();

                                }

                            }
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }else{
                    if(jsonObject.getString("status").equalsIgnoreCase("UnAuthorized Person")){
                        getAuthorise();
                    }else{
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (tag.equals("forgetpassword")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.getString("statuscode").equalsIgnoreCase("TXN")){
                    // Relies on alertDialog still holding the forgot-password dialog; it stays
                    // open on failure so the user can retry.
                    alertDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(LoginActivity.this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(tag.equals("setdeviceid")){
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.getString("statuscode").equalsIgnoreCase("TXN")){
                    // obj comes from the earlier login or verify reply, so confirming the device
                    // id completes that pending login.
                    getLogin(obj);

                }else {
                    Toast.makeText(LoginActivity.this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the typed PIN with the stored credentials and AppController.deviceId; the reply is
     * handled under the tag "setdeviceid".
     */
    private void getdeviceid(String mPin) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MethodName", "setdeviceid");
            jsonObject.put("UserID",UserName);
            jsonObject.put("Password", Pass);
            jsonObject.put("LoginPin", mPin);
            jsonObject.put("DeviceID", AppController.deviceId);



            HashMap<String, String> map = new HashMap<>();
            map.put("Request", jsonObject.toString());
            hud.show();
            execute(Request.Method.POST, AppController.domain, map, "setdeviceid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getAuthorise(){
        // Any state other than expanded, including hidden or dragging, expands the sheet; only an
        // expanded sheet collapses.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
    /**
     * Saves the user from the reply into PrefManager, then replaces the task with MainActivity.
     * The intent is built outside the try, so navigation still happens when a key is missing and
     * the save is skipped.
     */
    private void getLogin(JSONObject jsonObject) {
        try {
                // IsSystemOn is read as a string and passed to Boolean.valueOf, which gives true
                // only for "true" in any case. The typed password, IP address and ANDROID_ID are
                // stored with the server fields.
                prefManager.createUserDetails(jsonObject.getString("RoleID"), jsonObject.getString("USERNAME"),jsonObject.getString("PackageId"), jsonObject.getString("LoginPin"), true, jsonObject.getString("MOBILENUMBER")
                        , jsonObject.getString("USERTYPE"), jsonObject.getString("WBalance"), jsonObject.getString("Email"), Boolean.valueOf(jsonObject.getString("IsSystemOn")), jsonObject.getString("USERID"), Pass,ipAddress,imei_number);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent i = new Intent(LoginActivity.this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK starts MainActivity in a fresh task; together with finish, this
        // keeps the login screen off the back stack.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onErrorHandler(VolleyError result, String tag) {
        hud.dismiss();
        // Any request failure, whatever its tag, is shown as the VolleyError's toString text.
        Snackbar.make(findViewById(android.R.id.content), "" + result, Snackbar.LENGTH_LONG).show();

    }

}
