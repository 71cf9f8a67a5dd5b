/*
 * Lets a signed-in user change their PIN. The submit handler reads the old, new and confirm
 * fields. It checks the old PIN against the stored LoginPin and the confirmation against the new
 * PIN, then posts a changedpin request through the inherited execute. The reply reaches
 * onResponseHandler under the same tag. On statuscode TXN the saved session is cleared and
 * LoginActivity opens; an "UnAuthorized Person" status hands off to Utility's login call. The
 * progress HUD is shown before the request and dismissed in both the response and error handlers.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.ralnoLia.utilis.PrefManager;
import com.ralnoLia.utilis.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePinActivity extends BaseActivity2 {
    /**
     * Trimmed field values captured on each submit tap; validatePass and validateCPass read these
     * fields instead of taking parameters, so they must be assigned before either check runs.
     */
    String pin, new_pin, c_pin;
    /**
     * Loaded once in init from the saved user details; t_pin is the stored PIN that the old-PIN
     * field must match, while mobile and Password go into every request.
     */
    private String Password,mobile,t_pin;
    MaterialButton submit,btn_cancel;
    private KProgressHUD hud;
    TextInputEditText input_pin, input_c_pin, input_new_pin;
    private HashMap<String, String> params;
    private PrefManager prefManager;
    private JSONObject operatorParameter;
    ImageView logo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        init();
    }

    private void init() {
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePinActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
         mobile = user.get("mobile");
         Password = user.get("password");
         t_pin = user.get("LoginPin");
         logo=findViewById(R.id.company_icon);
        // Built once and reused, with show called before the request and dismiss called in each
        // callback, so every request path has to reach one of the two handlers.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);
        input_pin = findViewById(R.id.input_pin);
        input_c_pin = findViewById(R.id.input_c_pin);
        input_new_pin = findViewById(R.id.input_new_pin);
        submit = findViewById(R.id.submit);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePinActivity.this.finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read at tap time rather than in init, so text edited after the screen
                // opens is included.
                pin = input_pin.getText().toString().trim();
                new_pin = input_new_pin.getText().toString().trim();
                c_pin = input_c_pin.getText().toString().trim();

                // The old PIN is checked first and a failure returns at once, so the confirm check
                // is skipped and only one field shows an error at a time.
                if (!validatePass()) {
                    return;
                }
                if (!validateCPass()) {
                    return;
                }

                getChangePin(pin,new_pin);
            }
        });

    }

    /**
     * Wraps the JSON body as a string inside a single form parameter named Request; the tag
     * changedpin is the string that the switch in onResponseHandler matches.
     */
    private void getChangePin( String old_pin,String new_pin ) {

        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "changedpin");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password",Password);
            operatorParameter.put("OldPin", old_pin);
            operatorParameter.put("NewPin", new_pin);
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        execute(Request.Method.POST, AppController.domain,
                params, "changedpin");
    }

    /**
     * Passes only for a non-empty old PIN equal to the stored LoginPin, for example stored 1234
     * and typed 1234. Typing 1243 sets the error on the old-PIN field; the comparison is local and
     * happens before any network call.
     */
    private boolean validatePass() {
        if (!TextUtils.isEmpty(pin) && pin.equals(t_pin)) {
            return true;
        } else {
            input_pin.setError("incorrect old PIN");
        }
        return false;
    }

    /**
     * Requires the confirm field to be non-empty and identical to the new PIN, so an empty
     * confirmation fails even when the new PIN is also empty.
     */
    private boolean validateCPass() {
        if (!TextUtils.isEmpty(c_pin)&& c_pin.equals(new_pin)) {
            return true;
        } else {
            input_c_pin.setError("incorrect Confirm PIN");
        }
        return false;
    }

    @Override
    public void onResponseHandler(String result, String TAG) {
        Log.d("Response String", result);
        hud.dismiss();
        switch (TAG) {
            case "changedpin": {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is keyed on statuscode TXN, compared case-insensitively; any other
                    // code falls through to the status checks below.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        Toast.makeText(ChangePinActivity.this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                        // The session is wiped after a successful change, so the user has to log
                        // in again before continuing.
                        prefManager.clearSession();
                        Intent intent = new Intent(ChangePinActivity.this, LoginActivity.class);
                        // Closing all the Activities
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Reuse the existing instance if it is already on top
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                    else if (jsonObject.getString("status").equalsIgnoreCase("UnAuthorized Person")) {
                        // Reached when the status reads UnAuthorized Person in any letter case;
                        // the navigation back to login is left to Utility.
                        Utility.getInstance().CallLoginIntent(ChangePinActivity.this);
                    }else {
                        Toast.makeText(ChangePinActivity.this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String TAG) {
        // The snackbar shows the request tag, not the contents of the error object.
        hud.dismiss();
        Snackbar.make(findViewById(android.R.id.content), TAG, Snackbar.LENGTH_SHORT).show();
    }

}
