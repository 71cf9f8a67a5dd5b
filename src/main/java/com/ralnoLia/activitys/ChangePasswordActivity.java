/*
 * Changes the logged-in user's password. The typed old password must equal the stored one, and the
 * confirmation must equal the new password. It then posts a ChangedPassword request carrying the
 * stored credentials plus the old and new passwords. On success the session is cleared and the
 * user is sent to LoginActivity. A status of "UnAuthorized Person" is handed to Utility's login
 * intent, and losing connectivity shows a snackbar.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.PrefManager;
import com.ralnoLia.utilis.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {

    TextInputEditText input_password, input_c_password, input_new_password;
    MaterialButton submit, btn_cancel;
    private AVLoadingIndicatorView pdialog;
    ImageView logo;
    TextView toolbar_balance;
    /**
     * Password is the stored password from PrefManager, while password_text is what the user typed
     * as the old one.
     */
    private String password_text, c_password, new_pass, mobile, Password;
    private JSONObject operatorParameter;
    private HashMap<String, String> params;
    private PrefManager prefManager;
    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();

            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This indicator is only ever hidden, in onErrorHandler; the KProgressHUD is what shows
        // progress here.
        pdialog = findViewById(R.id.pbMainProgresss);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setMaxProgress(100);
        hud.setProgress(90);
        logo = findViewById(R.id.company_icon);
        input_password = findViewById(R.id.input_password);
        input_c_password = findViewById(R.id.input_c_password);
        input_new_password = findViewById(R.id.input_new_password);
        submit = findViewById(R.id.submit);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is trimmed, so leading and trailing spaces are ignored both in the
                // checks and in the request.
                password_text = input_password.getText().toString().trim();
                new_pass = input_new_password.getText().toString().trim();
                c_password = input_c_password.getText().toString().trim();
                // The && short-circuits, so when the old password fails, validateCPass does not
                // run and the confirm field gets no error yet.
                if (validatePass() && validateCPass()) {
                    try {

                        operatorParameter = new JSONObject();
                        // The method name matches the tag passed to execute, which routes the
                        // reply to the "ChangedPassword" case.
                        operatorParameter.put("MethodName", "ChangedPassword");

                        operatorParameter.put("UserID", mobile);
                        operatorParameter.put("Password", Password);
                        operatorParameter.put("OldPassword", password_text);
                        operatorParameter.put("NewPassword", new_pass);
                        params = new HashMap<>();
                        params.put("Request", operatorParameter.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hud.show();
                    execute(Request.Method.POST, AppController.domain,params, "ChangedPassword");

                }
            }
        });
    }


    /**
     * Returns false and marks the old-password field when it is empty or differs from the stored
     * password; both cases show the same message.
     */
    private boolean validatePass() {
        boolean valid = true;
        String pass = password_text;
        if (!TextUtils.isEmpty(pass)) {
            if (!pass.equals(Password)) {
                valid = false;
                input_password.setError("incorrect old password");


            }
        } else {
            valid = false;
            input_password.setError("incorrect old password");

        }
        return valid;
    }

    /**
     * The confirmation must be non-empty and equal to the new password. Because of this, an empty
     * new password can never pass.
     */
    private boolean validateCPass() {
        boolean valid = true;
        String pass = c_password;
        if (!TextUtils.isEmpty(pass)) {
            if (!pass.equals(new_pass)) {
                valid = false;
                input_c_password.setError("incorrect Confirm password");


            }
        } else {
            valid = false;
            input_c_password.setError("incorrect Confirm password");

        }
        return valid;
    }

    /**
     * Requires at least one digit, one uppercase letter and one of @#$%^&+=!, no whitespace, and
     * at least 4 characters. "Ab1@" matches; "ab1@" fails for lack of an uppercase letter.
     */
    private boolean validatenewPass() {
        final String PASSWORD_PATTERN =
                "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$).{4,}$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(new_pass);
        return matcher.matches();
    }


    @Override
    public void onResponseHandler(String response, String method) {
        hud.dismiss();
        switch (method) {
            case "ChangedPassword":
                try {

                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("statuscode").equalsIgnoreCase("TXN")) {

                        Toast.makeText(this, "" + obj.getString("status"), Toast.LENGTH_SHORT).show();
                        // The session is cleared before opening login, so the old stored password
                        // is gone. CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity and
                        // removes the activities above it.
                        prefManager.clearSession();
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();

                    } else if(obj.getString("status").equalsIgnoreCase("UnAuthorized Person")) {
                        Utility.getInstance().CallLoginIntent(this);
                    } else {
                        Toast.makeText(this, "" + obj.getString("status"), Toast.LENGTH_SHORT).show();

                    }
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onErrorHandler(VolleyError volleyError, String method) {
        hud.dismiss();
        pdialog.setVisibility(View.GONE);
        // Shows the request tag, not the error details.
        Snackbar.make(findViewById(android.R.id.content), method, Snackbar.LENGTH_LONG).show();
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is reported; reconnecting shows nothing.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.toolbar), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            // snackbar_text is the Material snackbar's message view, recoloured white here.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }
}
