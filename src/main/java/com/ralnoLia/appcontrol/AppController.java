/*
 * Application subclass that acts as the process-wide store for the app's screens. onCreate saves
 * the instance in a static field, reads the device's ANDROID_ID, registers a connectivity
 * receiver, and fills two maps that share the same service-type keys: one maps to display labels
 * and one to drawable ids, so a screen can look up both with one key. Static fields hold endpoint
 * strings, session lists, balances and service flags that other screens read and write. Network
 * calls share one Volley queue that is created on first use, and the tag set on each request is
 * what cancelPendingRequests matches.
 */
package com.ralnoLia.appcontrol;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralnoLia.R;
import com.ralnoLia.models.CircleList;
import com.ralnoLia.models.DMTLoginModel;
import com.ralnoLia.models.NewDMTBeneDeatailsModel;
import com.ralnoLia.models.NewDMTLoginModel;
import com.ralnoLia.utilis.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    /**
     * Assigned in onCreate, so it stays null until the framework has created the Application.
     */
    public static AppController mInstance;
    public static String main_domain = "https://portal.example";
    public static String domain = "https://portal.example/api/Mobileapi.aspx";
    public static String domaindeposit = "https://portal.example/api/aeps.aspx";
    public static String main_domainimage = "https://portal.example/images/KYC/";
    public static String dmtUrl = "https://portal.example/API/MoneyTransfer.aspx";
    public static String microatmUrl = "https://portal.example/api/api_matm.aspx";
    public static String operatorLookupUrl = "https://cyrusrecharge.in/API/CyrusOperatorFatchAPI.aspx";
    public static String imageURL;
    public static Date lstActiveDate;
    /**
     * Only deviceId is set in this class; the other values start null and are filled by other
     * screens.
     */
    public static String account_holder_name,account_number,walletBalance,aepsBalance,DmtMobileNo,NewDmtMobileNo,deviceId,bank_name,ifsc,branch,upi_name,upi_email,upi_url;

    public static Double earningBalance;

    public static ArrayList<DMTLoginModel.DataBean> dmtLoginArrayList = new ArrayList<>();
    public static ArrayList<DMTLoginModel.DataBean.SenderBeneficiaryBean> dmtBeneficiaryList = new ArrayList<>();

    public static ArrayList<NewDMTLoginModel.DataBean> newdmtLoginArrayList = new ArrayList<>();
    public static ArrayList<NewDMTBeneDeatailsModel.DataBean> newdmtbenedetails = new ArrayList<>();
    public static ArrayList<CircleList.DataBean> circlrList = new ArrayList<>();
    public static ArrayList<String> circlelist = new ArrayList<>();

    public static HashMap<String, String> serviceName = new HashMap<>();
    public static HashMap<String, Integer> serviceIcon = new HashMap<>();
    public static ArrayList<String> serviceNameFinal = new ArrayList<>();
    public static ArrayList<Integer> serviceIconFinal = new ArrayList<>();
    public static ArrayList<String> serviceTypeId = new ArrayList<>();

    /**
     * This class never sets these flags, so each stays false until other code changes it.
     */
    public static boolean AEPSService = false;
    public static boolean AEPSSettlement = false;
    public static boolean MicroATMService = false;
    public static boolean DMTService = false;
    public static boolean NewDMTService = false;

    /**
     * These ids are also keys into serviceName and serviceIcon, so changing one moves both its
     * label and its icon to the new key.
     */
    public static String serviceIDAEPS = "18";
    public static String aeps_Settlement = "19";
    public static String serviceIDMicroATM = "27";
    public static String serviceIDDmt = "8";
    public static String newserviceIDDmt = "20";
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Read once at startup and kept for the life of the process.
        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Registered on the Application context, and nothing in this class unregisters it, so it
        // stays active for the whole process.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Labels with an embedded newline break onto two lines where that break is honoured.
        serviceName.put("1", "Mobile\nPrepaid");
        serviceName.put("4", "Mobile\nPostpaid");
        serviceName.put(serviceIDDmt, "Money\nTransfer");
        serviceName.put("2", "Datacard");
        serviceName.put("3", "DTH");
        serviceName.put("10", "Landline");
        serviceName.put("11", "Water");
        serviceName.put("12", "Onboard");
        serviceName.put("13", "Loan");
        serviceName.put("5","Electricity");
        serviceName.put("6","Gas");
        serviceName.put("7","Insurance");
        serviceName.put(serviceIDMicroATM,"MicroATM");
        serviceName.put(serviceIDAEPS, "AEPS");
        serviceName.put(aeps_Settlement, "AEPS Settlement");
        serviceName.put(newserviceIDDmt, "New Dmt");
        serviceName.put("26", "BBPS");
        serviceName.put("21", "Cash Deposit");

        // Uses the same keys as serviceName; aeps_Settlement reuses the AEPS drawable, and
        // newserviceIDDmt reuses the money-transfer drawable.
        serviceIcon.put("1", R.drawable.mobilerecharge);
        serviceIcon.put("4", R.drawable.postpaidrecharge);
        serviceIcon.put(serviceIDDmt, R.drawable.moneytransfer);
        serviceIcon.put("2", R.drawable.datacardrecharge);
        serviceIcon.put("3", R.drawable.dthrecharge);
        serviceIcon.put("10", R.drawable.landlinerecharge);
        serviceIcon.put("11", R.drawable.waterrecharge);
        serviceIcon.put("12", R.drawable.kyc);
        serviceIcon.put("13", R.drawable.loan1);
        serviceIcon.put("5",R.drawable.electricityrecharge);
        serviceIcon.put("6",R.drawable.gas);
        serviceIcon.put("7",R.drawable.insurance);
        serviceIcon.put(serviceIDMicroATM,R.drawable.matm);
        serviceIcon.put(serviceIDAEPS, R.drawable.aepsl);
        serviceIcon.put(aeps_Settlement, R.drawable.aepsl);
        serviceIcon.put(newserviceIDDmt, R.drawable.moneytransfer);
        serviceIcon.put("26", R.drawable.internet);
        serviceIcon.put("21", R.drawable.walletrequestupdate);
    }

    /**
     * synchronized only guards this read; the value is still null if called before onCreate has
     * run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Writes a static field on ConnectivityReceiver, so only one listener is held at a time and
     * each call replaces the previous one.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    /**
     * @return The Volley Request queue, the queue will be created if it is null
     */
    public RequestQueue getRequestQueue() {
        // lazy initialize the request queue, the queue instance will be
        // created when it is accessed for the first time
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * A null or empty tag falls back to TAG; for example, tag "" becomes "AppController", so
     * cancelPendingRequests(TAG) will also cancel it.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Always tags with TAG, so these requests are cancelled together with the fallback-tagged ones
     * above.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Skips cancelling when the queue was never built, so that a cancel call does not create a
     * queue just to empty it.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
