package com.cyrotec.activities;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cyrotec.models.BankNameModelClass;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

/**
 * Holds login values and bank lists in static fields that every screen reads. Each screen builds
 * its own instance from its Context; all of them share one request queue.
 */
public class AppController extends Application {

    public static final String TAG = "AppController";

    private static RequestQueue mRequestQueue;

    public static AppController mInstance;
    private Context context;

    public static String password;
    public static String device = "";
    public static String balance;
    public static String macaddess;
    public static String username;
    public static String deviceId;
    public static String domain="https://aeps-portal.example/api/aeps.aspx";
    public static String domaindeposit="https://aeps-portal.example/api/aeps.aspx";
    public static String main_domain="https://aeps-portal.example";


    /**
     * Filled from the dashboard's getbanklist response. Both lists get one entry per active bank
     * in the same order, so index i refers to the same bank in each.
     */
    public static  final ArrayList<String >banknamelist = new ArrayList<>();
    public static  final ArrayList<BankNameModelClass.BanklistBean.DataBean > banklist = new ArrayList<>();


    public AppController(Context mContext) {
        this.context = mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The queue is built on first use from the application of the Context passed to the constructor.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no screen has queued a request yet, because the queue only exists after
     * the first getRequestQueue call.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
