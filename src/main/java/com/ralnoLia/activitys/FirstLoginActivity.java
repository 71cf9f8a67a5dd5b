/*
 * Starts sign-in from a mobile number. A 10-character entry is sent as a checknumber request
 * through BaseActivity2's execute, and the reply comes back to onResponseHandler under the same
 * tag and decides the next screen. A TXN statuscode shows a dialog whose SignUp button opens
 * SignUpActivity. Any other parsed statuscode opens LoginActivity with the number in the "mob"
 * extra, and both paths finish this screen.
 */
package com.ralnoLia.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstLoginActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {

    private Button login_btn;
    private KProgressHUD hud;
    /**
     * Form parameters for the request; the JSON body goes under the key "Request".
     */
    private HashMap<String, String> params;
    private ImageView AppLogo;
    /**
     * The trimmed number, kept in a field because the response handler passes it on to
     * LoginActivity.
     */
    private String UserName;
    private TextInputEditText editUserName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_first_layout);
        bindViews();
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The length is taken from the raw text before trimming, and any other length is
                // ignored without a message; a 10-character entry ending in a space passes and is
                // then sent as 9 characters.
                int inputLength = editUserName.length();
                if (inputLength == 10) {
                    UserName = editUserName.getText().toString().trim();


                    try {
                        JSONObject checknumber = new JSONObject();
                        checknumber.put("MethodName", "checknumber");
                        checknumber.put("Mobile", UserName);

                        params = new HashMap<String, String>();
                        params.put("Request", checknumber.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The HUD is dismissed by whichever handler receives the "checknumber" reply.
                    hud.show();
                    execute(Request.Method.POST, AppController.domain, params, "checknumber");
                }

            }
        });
    }

    private void bindViews() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);
        editUserName = findViewById(R.id.input_username);
        login_btn = findViewById(R.id.login);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The argument is ignored and connectivity is queried again; only the offline case shows
        // the warning.
        if (!ConnectivityReceiver.isConnected()) {
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.toolbar), "Device Not ! Connected to Internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        AppController.getInstance().setConnectivityListener(this);
        // Checked here because no change event arrives if the device is already offline when the
        // screen resumes.
        if (!ConnectivityReceiver.isConnected()) {
            onNetworkConnectionChanged(ConnectivityReceiver.isConnected());
        }
    }

    @Override
    public void onResponseHandler(String response, String method) {
        hud.dismiss();
        JSONObject jsonObject;
        Log.d("Login response", response);
        switch (method) {
            case "checknumber":
                try {
                    // An empty body shows "No Response" and keeps the user on this screen.
                    if(!response.equalsIgnoreCase("")) {
                        jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("statuscode");
                        // TXN leads to registration only through the SignUp button; dismissing the
                        // dialog another way leaves this screen open.
                        if (status.equalsIgnoreCase("TXN")) {
                            AlertDialog alertDialog = new AlertDialog.Builder(FirstLoginActivity.this).create();
                            alertDialog.setTitle("Registration");
                            alertDialog.setMessage("Click signup for registration");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "SignUp", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(FirstLoginActivity.this, SignUpActivity.class));
                                    finish();
                                }
                            });
                            alertDialog.show();
                        } else {
                            // Any statuscode other than TXN, including an error code, goes
                            // straight to LoginActivity.
                            Intent intent = new Intent(FirstLoginActivity.this, LoginActivity.class);
                            intent.putExtra("mob", UserName);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Toast.makeText(this, "No Response", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String method) {
        hud.dismiss();
        // The snackbar shows the VolleyError's string form, not the request tag.
        Snackbar.make(findViewById(android.R.id.content), "" + error, Snackbar.LENGTH_LONG)
                .show();
    }
}
