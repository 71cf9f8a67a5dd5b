/*
 * Collects a payment request. The slip is picked through Utility with the PICK_SLIP request code,
 * and onActivityResult keeps the returned path in slipPath and marks the slip button. Submit will
 * not go ahead until slipPath is set; it then reads the whole file, Base64-encodes it and sends it
 * as a paymentrequest call with the amount, reference, remark and the credentials from
 * PrefManager. The reply is routed by status code and status text: success shows a dialog that
 * finishes the screen, an unauthorised user is sent to login, and anything else is shown in a
 * toast.
 */
package com.ralnoLia.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment request screen, opened from the drawer's "Payment Request" entry: the amount paid in,
 * its reference, a remark and the deposit slip's image go to the portal, which records the request.
 */
public class FundRequestActivity extends BaseActivity2 {

    /**
     * Request code shared by the image picker call and onActivityResult; results with other codes
     * are ignored.
     */
    private static final int PICK_SLIP = 201;
    TextInputEditText input_amount, input_reference, input_remark;
    MaterialButton btn_slip, submit;
    ImageView img_slip;
    LinearLayout li_slip;
    /**
     * mobile and Password are loaded once in onCreate and sent as UserID and Password. slipPath
     * stays null until a picture comes back.
     */
    private String mobile, Password, slipPath;
    /**
     * Rebuilt on every submit, so a second submit sends the current field values.
     */
    private JSONObject operatorParameter;
    private HashMap<String, String> params;
    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        HashMap<String, String> user = new PrefManager(getApplicationContext()).getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");
        input_amount = findViewById(R.id.input_amount);
        input_reference = findViewById(R.id.input_reference);
        input_remark = findViewById(R.id.input_remark);
        img_slip = findViewById(R.id.img_slip);
        li_slip = findViewById(R.id.li_slip);
        btn_slip = findViewById(R.id.btn_slip);
        btn_slip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.getInstance().addrequestimage(FundRequestActivity.this, PICK_SLIP);
            }
        });
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the slip is required; amount, reference and remark may go out as empty
                // strings.
                if (slipPath == null) {
                    Toast.makeText(FundRequestActivity.this, "Select the deposit slip", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    File slip = new File(slipPath);
                    // The buffer is sized from the file length, and readFully either fills it
                    // completely or throws, so the whole file is sent.
                    byte[] image = new byte[(int) slip.length()];
                    DataInputStream in = new DataInputStream(new FileInputStream(slip));
                    in.readFully(image);
                    in.close();
                    operatorParameter = new JSONObject();
                    operatorParameter.put("MethodName", "paymentrequest");
                    operatorParameter.put("UserID", mobile);
                    operatorParameter.put("Password", Password);
                    operatorParameter.put("Amount", input_amount.getText().toString().trim());
                    operatorParameter.put("ReferenceNo", input_reference.getText().toString().trim());
                    operatorParameter.put("Remark", input_remark.getText().toString().trim());
                    // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the
                    // JSON value.
                    operatorParameter.put("SlipImage", Base64.encodeToString(image, Base64.NO_WRAP));
                    params = new HashMap<>();
                    params.put("Request", operatorParameter.toString());
                } catch (JSONException | IOException e) {
                    // A read or JSON failure shows the same prompt as a missing slip and sends
                    // nothing.
                    Toast.makeText(FundRequestActivity.this, "Select the deposit slip", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The hud shown here is dismissed by whichever handler answers.
                hud.show();
                execute(Request.Method.POST, AppController.domain, params, "paymentrequest");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, whatever the request code; when it is granted
        // the picker is opened again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Utility.getInstance().addrequestimage(this, PICK_SLIP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_SLIP && resultCode == RESULT_OK && data != null) {
            // The path comes from Utility.getsaveimage, which is also given the preview views; the
            // slip button is then marked as holding an image.
            slipPath = Utility.getInstance().getsaveimage(this, data.getData(), img_slip, li_slip);
            Utility.getInstance().setdrawableimagebtn(this, btn_slip, true);
        }
    }

    @Override
    public void onResponseHandler(String response, String tag) {
        hud.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only a TXN status code counts as success, and the dialog's OK button closes the
            // screen.
            if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Payment Request");
                alertDialog.setMessage(jsonObject.getString("status"));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();
            } else if (jsonObject.getString("status").equalsIgnoreCase("UnAuthorized Person")) {
                // Reached when the status text equals UnAuthorized Person, ignoring case; Utility
                // then sends the user to the login screen.
                Utility.getInstance().CallLoginIntent(this);
            } else {
                Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or that lacks statuscode or status, is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String tag) {
        hud.dismiss();
        // The snackbar shows the tag the handler receives, not the error text.
        Snackbar.make(findViewById(android.R.id.content), tag, Snackbar.LENGTH_SHORT).show();
    }
}
