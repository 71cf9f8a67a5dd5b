/*
 * Lets the user pick a biometric device from the cyrotec_devices array and sends it to the server
 * as a changedevice request, with the session credentials from AppController. The reply's status
 * is shown in a toast, and only a TXN status code closes the screen; after any other reply the
 * screen stays open for another try.
 */
package com.cyrotec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.cyrotec.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Change of the biometric device (dashboard icon 6). The server keeps the chosen device, and the
 * dashboard's aepsbalance shows it when the user is back there.
 */
public class ChangeDeviceActivity extends BaseActivity2 {
    AppController appController;
    Spinner sp_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyrotec_change_device);
        appController = new AppController(this);
        sp_device = findViewById(R.id.sp_device);
        // Preselects the stored device. indexOf gives -1 when AppController.device is not in the
        // array, and Math.max turns that into 0, the first entry.
        sp_device.setSelection(Math.max(0, Arrays.asList(getResources().getStringArray(R.array.cyrotec_devices)).indexOf(AppController.device)));
        findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                try {
                    JSONObject operatorParameter = new JSONObject();
                    operatorParameter.put("MethodName", "changedevice");
                    operatorParameter.put("UserID", AppController.username);
                    operatorParameter.put("Password", AppController.password);
                    operatorParameter.put("macaddess", AppController.macaddess);
                    operatorParameter.put("Device", sp_device.getSelectedItem().toString());
                    params.put("Request", operatorParameter.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The tag changedevice names this request for the handlers.
                execute(Request.Method.POST, AppController.domain, params, "changedevice", appController);
            }
        });
    }

    @Override
    public void onResponseHandler(String response, String tag) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Toast.makeText(this, jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
            // Any other status code keeps the screen open after the toast, so the user can choose
            // again.
            if (jsonObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String tag) {
        // Shows the handler's tag instead of the error details.
        Toast.makeText(this, tag, Toast.LENGTH_SHORT).show();
    }
}
