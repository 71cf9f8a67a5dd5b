/*
 * Sends the server a request to create a virtual account from a reference number and three udf
 * values. init sets up the toolbar and progress HUD, reads the stored mobile and password, and
 * wires the add button. That button builds a "CreateVirtualAccount" JSON request and posts it
 * under the form key "Request" to AppController.domain through the inherited execute.
 * onResponseHandler shows the server's status text. On success it returns result code 2 to the
 * caller and closes. onErrorHandler hides the HUD and shows the request identifier.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVirtualActivity extends BaseActivity2 {
    MaterialSpinner category_sp;
    ArrayList<String> catlist = new ArrayList<>();
    private PrefManager prefManager;
    private KProgressHUD hud;
    private String mobile, Password;
    private JSONObject promoParams;
    private JSONObject rechargeParameter;
    private HashMap<String, String> params;
    private JSONObject obj;
    private JSONArray arr;

    JSONObject jsonObject;
    private String catId;
    private String ref, udf1, udf2, udf3;
    /**
     * The request body, rebuilt from the form on each click of the add button.
     */
    private JSONObject operatorParameter;

    TextInputEditText tv_ref, tv_udf1, tv_udf2, tv_udf3;
    MaterialButton btn_add_acc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_virtual);

        init();
    }

    private void init() {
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

        hud = KProgressHUD.create(AddVirtualActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);
        prefManager = new PrefManager(getApplicationContext());
        // The mobile and password are read once here and sent as UserID and Password in every
        // request from this screen.
        HashMap<String, String> user = prefManager.getUserDetails();

        mobile = user.get("mobile");
        Password = user.get("password");


        tv_ref=findViewById(R.id.tv_ref);
        tv_udf1=findViewById(R.id.tv_udf1);
        tv_udf2=findViewById(R.id.tv_udf2);
        tv_udf3=findViewById(R.id.tv_udf3);
        btn_add_acc=findViewById(R.id.btn_add_acc);

        category_sp = findViewById(R.id.category_sp);


        btn_add_acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are trimmed, and empty fields are sent as empty strings because this
                // screen does no checking of its own.
                ref=tv_ref.getText().toString().trim();
                udf1=tv_udf1.getText().toString().trim();

                udf2=tv_udf2.getText().toString().trim();
                udf3=tv_udf3.getText().toString().trim();

                try {
                    operatorParameter = new JSONObject();
                    operatorParameter.put("MethodName", "CreateVirtualAccount");
                    operatorParameter.put("UserID", mobile);
                    operatorParameter.put("Password", Password);
                    operatorParameter.put("reference_number", ref);
                    operatorParameter.put("udf1", udf1);
                    operatorParameter.put("udf2", udf2);
                    operatorParameter.put("udf3", udf3);
                    params = new HashMap<String, String>();

                    params.put("Request", operatorParameter.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The HUD is shown before the request, and both handlers dismiss it.
                hud.show();
                execute(Request.Method.POST, AppController.domain, params, "CreateVirtualAccount");

            }
        });



    }

    @Override
    public void onResponseHandler(String response, String Identifier) {
        Log.d("Response String", response);
        hud.dismiss();

        switch (Identifier) {
            case "CreateVirtualAccount":

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // statuscode "TXN", in any letter case, counts as success. The status text is
                    // shown in both outcomes.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();

                        // Result code 2 is a plain int, not RESULT_OK, so the caller must test for
                        // 2. The extra MESSAGE carries "add " with its trailing space.
                        Intent intent = new Intent();
                        intent.putExtra("MESSAGE","add ");
                        setResult(2,intent);

                        finish();
                    } else {
                        // On failure the form stays open with its values, so the user can edit and
                        // resend.
                        Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing key is only logged. The HUD was already
                    // dismissed above.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String Identifier) {
        hud.dismiss();
        // The snackbar shows the identifier "CreateVirtualAccount", not details from the
        // VolleyError.
        Snackbar.make(findViewById(android.R.id.content), Identifier, Snackbar.LENGTH_LONG).show();

    }


}
