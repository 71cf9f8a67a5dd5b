/*
 * Collects a UPI ID, name, PAN, address and business category, then posts a CreateUPI request
 * through the inherited execute with the stored mobile and password. The category spinner is
 * filled from a fixed list whose first entry is a placeholder, and submission is refused until
 * another entry is chosen. The reply reaches onResponseHandler under the same tag. On statuscode
 * TXN it returns result code 2 with a MESSAGE extra to the caller and closes; otherwise it toasts
 * the server status.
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

public class CreateUPIActivity extends BaseActivity2 {
    private String mobile;
    private String Password;
    private KProgressHUD hud;
    private HashMap<String, String> params;
    JSONObject jsonObject;
    MaterialSpinner category_sp;
    private PrefManager prefManager;
    /**
     * Spinner entries in display order; the selected spinner index is used directly as an index
     * into this list, so both must stay in the same order.
     */
    ArrayList<String> catlist = new ArrayList<>();
    private JSONArray arr;
    MaterialButton btn_upi;
    private String address,catId,name,category,pan;
    private JSONObject obj;
    private JSONObject operatorParameter;
    private JSONObject promoParams;
    private JSONObject rechargeParameter;
    TextInputEditText tv_upi,tv_name,tv_pan,tv_address;
    private String upi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_upi);
 init();
    }

    private void init() {
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateUPIActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");
        tv_upi = findViewById(R.id.tv_upi);
        tv_name = findViewById(R.id.tv_name);
        tv_pan = findViewById(R.id.tv_pan);
        tv_address = findViewById(R.id.tv_address);
        btn_upi = findViewById(R.id.btn_upi);
        category_sp = findViewById(R.id.category_sp);
        // Called once from init; a second call would append duplicate entries because the list is
        // never cleared.
        getCategory();
        btn_upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upi=tv_upi.getText().toString().trim();
                name=tv_name.getText().toString().trim();
                pan=tv_pan.getText().toString().trim();
                address=tv_address.getText().toString().trim();
                int  category_ps = category_sp.getSelectedIndex();
                // index 0 is the "Select category" placeholder
                if (category_ps!=0){
                    // The category sent is the label text, not a number; for example, selecting
                    // index 2 sends Restaurants.
                    catId=catlist.get(category_ps);
                    try {
                        operatorParameter = new JSONObject();
                        operatorParameter.put("MethodName", "CreateUPI");
                        operatorParameter.put("UserID", mobile);
                        operatorParameter.put("Password",Password);
                        operatorParameter.put("category", catId);
                        operatorParameter.put("address", address);
                        operatorParameter.put("name", name);
                        operatorParameter.put("pan", pan);
                        operatorParameter.put("upi_id", upi);
                        // The JSON body travels as a string inside a single form parameter named
                        // Request, matching the other requests built this way.
                        params = new HashMap<>();
                        params.put("Request", operatorParameter.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The HUD is shown only when a request is actually sent; the placeholder
                    // branch below never opens it.
                    hud.show();
                    execute(Request.Method.POST, AppController.domain,
                            params, "CreateUPI");
                }else {
                    // Anchored to the toolbar view rather than the content root that the error
                    // handler uses.
                    Snackbar.make(findViewById(R.id.toolbar), "Select Category", Snackbar.LENGTH_SHORT).show();
                }



            }
        });
    }

    /**
     * Index 0 is the placeholder rejected on submit, and indexes 1 to 8 are the selectable
     * categories.
     */
    private void getCategory() {
        catlist.add("Select category");
        catlist.add("Clothing");
        catlist.add("Restaurants");
        catlist.add("Saloons");
        catlist.add("Groceries");
        catlist.add("Supermarkets");
        catlist.add("Retail Stores");
        catlist.add("Services");
        catlist.add("Others");
        category_sp.setItems(catlist);
    }

    @Override
    public void onResponseHandler(String result, String TAG) {
        Log.d("Response String", result);
        hud.dismiss();
        switch (TAG) {
            case "CreateUPI": {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only statuscode TXN, compared case-insensitively, counts as success; any
                    // other code just toasts the status and leaves the form open for another try.
                    if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                        Toast.makeText(CreateUPIActivity.this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("MESSAGE", "add ");
                        // Result code 2 with the MESSAGE extra tells the launching activity that a
                        // UPI entry was added; the caller must test for 2, which differs from
                        // RESULT_OK.
                        setResult(2, intent);
                        finish();
                    } else {
                        Toast.makeText(CreateUPIActivity.this, ""+jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the PIN screen, parse failures here are also shown to the user as a
                    // toast of the exception text.
                    Toast.makeText(CreateUPIActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String TAG) {
        hud.dismiss();
        // Shows the error's string form after closing the HUD opened for the request.
        Snackbar.make(findViewById(android.R.id.content), "" + error, Snackbar.LENGTH_SHORT).show();
    }

}
