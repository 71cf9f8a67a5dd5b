package com.cyrotec.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Base screen for every AEPS portal call: execute sends params as form fields, with the phone's
 * DeviceID header, through the request queue of the AppController the screen passes in, and
 * hands the reply, with the caller's tag, to the subclass.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    public void execute(int method, String url, final HashMap<String, String> params, final String tag, AppController appController) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onResponseHandler(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onErrorHandler(error, tag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params == null ? new HashMap<String, String>() : params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                if (AppController.deviceId != null) {
                    headers.put("DeviceID", AppController.deviceId);
                }
                return headers;
            }
        };
        appController.addToRequestQueue(request, tag);
    }

    public abstract void onResponseHandler(String response, String tag);

    public abstract void onErrorHandler(VolleyError error, String tag);
}
