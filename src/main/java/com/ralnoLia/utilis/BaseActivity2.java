package com.ralnoLia.utilis;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralnoLia.appcontrol.AppController;

import java.util.HashMap;
import java.util.Map;

/**
 * Base screen for every portal call: execute sends params as form fields, with the phone's
 * DeviceID header as the Retrofit calls send it, through the application's Volley queue, and
 * hands the reply, with the caller's tag, to the subclass.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    public void execute(int method, String url, HashMap<String, String> params, String tag) {
        AppController.getInstance().addToRequestQueue(request(method, url, params, tag), tag);
    }

    /** The request execute sends: its reply and its error come back to this screen with the tag. */
    protected StringRequest request(int method, String url, HashMap<String, String> params, final String tag) {
        return formRequest(method, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onResponseHandler(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onErrorHandler(error, tag);
            }
        });
    }

    static StringRequest formRequest(int method, String url, final HashMap<String, String> params,
                                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return new StringRequest(method, url, listener, errorListener) {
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
    }

    public abstract void onResponseHandler(String response, String tag);

    public abstract void onErrorHandler(VolleyError error, String tag);
}
