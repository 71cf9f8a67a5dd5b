package com.cyrotec.activities;

import java.util.HashMap;

/**
 * Base screen of the AEPS module: its requests are those of the app's BaseActivity2, sent through
 * the request queue of the AppController the screen passes in.
 */
public abstract class BaseActivity2 extends com.ralnoLia.utilis.BaseActivity2 {

    public void execute(int method, String url, HashMap<String, String> params, String tag, AppController appController) {
        appController.addToRequestQueue(request(method, url, params, tag), tag);
    }
}
