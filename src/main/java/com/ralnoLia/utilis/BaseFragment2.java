/*
 * Sends a portal call from a fragment through the application's Volley queue, reusing
 * BaseActivity2.formRequest for its form fields and DeviceID header. The reply reaches
 * onResponseHandler with the caller's tag.
 */
package com.ralnoLia.utilis;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoLia.appcontrol.AppController;

import java.util.HashMap;

/**
 * Fragment form of BaseActivity2: the reply comes back with its tag, an error without one.
 */
public abstract class BaseFragment2 extends Fragment {

    public void execute(int method, String url, HashMap<String, String> params, final String tag) {
        AppController.getInstance().addToRequestQueue(BaseActivity2.formRequest(method, url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onResponseHandler(response, tag);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the error is passed on, so the subclass cannot tell from this call
                        // which tagged request failed.
                        onErrorResponseHandler(error);
                    }
                }), tag);
    }

    public abstract void onResponseHandler(String response, String tag);

    public abstract void onErrorResponseHandler(VolleyError error);
}
