/*
 * Main screen of a logged-in user: a bottom-navigation view pager of four fragments, a side drawer
 * of account actions, a wallet balance refresh and a tap-to-pay UPI image. Startup runs in a fixed
 * chain: init loads the stored credentials, then the balance and service-list requests go out, and
 * a successful service-list reply triggers the circle request, whose reply finally installs the
 * pager adapter. Every server call builds a JSON body with MethodName, UserID and Password into
 * the shared operatorParameter and params fields. The results are published into static fields of
 * AppController, and other screens read them from there. Replies sent through execute come back to
 * onResponseHandler, which tells them apart by the method-name tag.
 */
package com.ralnoLia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.gson.Gson;
import com.ralnoLia.activitys.ChangePasswordActivity;
import com.ralnoLia.activitys.ChangePinActivity;
import com.ralnoLia.activitys.FundRequestActivity;
import com.ralnoLia.activitys.LoginActivity;
import com.ralnoLia.activitys.ProfileActivity;
import com.ralnoLia.adpters.DrawableAdpter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.fragments.AllTranscationFragment;
import com.ralnoLia.fragments.OtherFragment;
import com.ralnoLia.fragments.QrCodeFragment;
import com.ralnoLia.models.CircleList;
import com.ralnoLia.models.ServiceTypeList;
import com.ralnoLia.retrofit.CallApiService;
import com.ralnoLia.retrofit.ServiceTypelistner;
import com.ralnoLia.ui.home.HomeFragment;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.ConnectivityReceiver;
import com.ralnoLia.utilis.PrefManager;
import com.ralnoLia.utilis.RecyclerTouchListener;
import com.ralnoLia.utilis.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Listens for connectivity changes and handles the server replies and errors routed through the
 * base activity's handlers.
 */
public class MainActivity extends BaseActivity2 implements ConnectivityReceiver.ConnectivityReceiverListener {
    private AppBarConfiguration mAppBarConfiguration;
    private BottomNavigationView navigation;
    /**
     * Hosts the four fragment pages; its current index must stay in step with the bottom
     * navigation menu order.
     */
    ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private Context context;
    private KProgressHUD hud;
    private TextView balance, draw_userName, draw_emailId, earningbal, outstandingbal;
    /**
     * mobile and Password are filled from saved user details in init and sent as UserID and
     * Password in every request, so init must run before any request is built.
     */
    private String mobile, UserID, Password, userName, email, imeiNo, ipAddress, customerName;
    RecyclerView nav_drawer_recycler_view;
    /**
     * name, image and arrayListColor are passed together to DrawableAdpter and are matched by
     * position; the drawer click handler relies on the order in which drawableRecyclerview adds
     * names.
     */
    private ArrayList<Integer> image = new ArrayList<>();
    private ArrayList<String> name = new ArrayList<>();
    DrawableAdpter categoryIconAdpter;
    ArrayList<Integer> arrayListColor = new ArrayList<>();
    ImageView referesh, toolbar_image, qrCodeImage;
    private PrefManager prefManager;
    int MY_REQUEST_CODE = 1001;
    Toolbar toolbar;
    AppUpdateManager appUpdateManager;
    /**
     * True only during the two seconds after the first back press on the home page; a second press
     * within that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    LinearLayout open_query, raise_query;
    /**
     * Written by the pager adapter's getItem and returned from it, so it always holds the most
     * recently created page fragment.
     */
    Fragment fragment = null;
    /**
     * operatorParameter is rebuilt from scratch by each request method, so concurrent requests
     * each serialise their own copy into params before it is replaced.
     */
    private JSONObject obj, operatorParameter, promoParams, rechargeParameter;
    private HashMap<String, String> params;
    private String promo, requestURL;
    String token;
    FragmentManager fragmentManager;
    private ArrayList<String> serviceTypeName = new ArrayList<>();
    private ArrayList<ServiceTypeList.DataBean> serviceList = new ArrayList<>();
    int PAY_REQUEST_CODE = 111;
    /**
     * Index-aligned lists: serviceName[i], serviceIcon[i] and serviceTypeId[i] describe one
     * service, and the aeps* lists hold the settlement service kept apart from the main grid.
     */
    private ArrayList<String> serviceName = new ArrayList<>(),aepsserviceName = new ArrayList<>(),dmtserviceName = new ArrayList<>();
    private ArrayList<Integer> serviceIcon = new ArrayList<>(),aepsserviceIcon = new ArrayList<>(), dmtserviceIcon = new ArrayList<>();
    private ArrayList<String> serviceTypeId = new ArrayList<>(),aepsserviceTypeId = new ArrayList<>(), dmtserviceTypeId = new ArrayList<>();
    /**
     * Service IDs from the latest service-list reply, as strings, in server order; they drive the
     * matching loop in getService.
     */
    List<String> serviceTypeListID = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init has to come first because it creates hud, finds the views and reads mobile and
        // Password, which the three calls after it use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();
        getUpiId();
        getBalance();
        getService();
        // Tapping the refresh icon re-requests the balance; the reply only updates AppController
        // fields in onResponseHandler.
        referesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBalance();
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's hamburger icon; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        viewPager = findViewById(R.id.fragment_container);
        // Keeps the bottom navigation highlight in step with swipes by unchecking the previously
        // checked item and checking the item whose menu index equals the page index.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    // On the first page change prevMenuItem is still null, so the item at index 0,
                    // checked by default, is unchecked instead.
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                Log.d("page", "onPageSelected: " + position);
                navigation.getMenu().getItem(position).setChecked(true);
                prevMenuItem = navigation.getMenu().getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    /**
     * Requests the services enabled for this user, sorts them into the main and AEPS-settlement
     * lists, sets AppController service flags, and on any non-null reply chains into getCircle.
     */
    private void getService() {

        try {

            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "getservicelist");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);


            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());
            // The HUD stays visible through the chained circle request and is dismissed when that
            // reply reaches onResponseHandler, or here on failure.
            hud.show();

            CallApiService.getInstance().Call_serviceList(MainActivity.this, params, new ServiceTypelistner() {
                @Override
                public void onSuccess(Response<ServiceTypeList> response) {

                    if (response != null) {
                        // Clears the local lists and AppController's final lists before any status
                        // check, so a non-TXN reply leaves the services list empty instead of
                        // stale.
                        getclear();
                        if (response.body().getStatuscode().equalsIgnoreCase("TXN")) {

                            mangedata(response.body().getData());

                            // For each ID the server returned, scan AppController.serviceName for
                            // the matching key; for example, IDs "5" and "9" with only "5" known
                            // add one entry, and "9" is skipped silently.
                            for (int i = 0; i < serviceTypeListID.size(); i++) {
                                for (Map.Entry<String, String> entry : AppController.serviceName.entrySet()) {

                                    String key = entry.getKey();


                                    if (key.equals(serviceTypeListID.get(i))) {

                                        // The settlement service goes only into the aeps* lists
                                        // and never into the main grid lists.
                                        if (serviceTypeListID.get(i).equals(AppController.aeps_Settlement)){

                                            aepsserviceName.add(AppController.serviceName.get(key));
                                            aepsserviceIcon.add(AppController.serviceIcon.get(key));
                                            aepsserviceTypeId.add(serviceTypeListID.get(i));

                                        }else {

                                            serviceName.add(AppController.serviceName.get(key));
                                            serviceIcon.add(AppController.serviceIcon.get(key));
                                            serviceTypeId.add(serviceTypeListID.get(i));
                                        }


                                        // These flags are only ever set to true here; getclear
                                        // does not reset them, so a flag set by an earlier reply
                                        // stays true.
                                        if (serviceTypeListID.get(i).equals(AppController.serviceIDMicroATM)) {
                                            AppController.MicroATMService = true;
                                        }
                                        if (serviceTypeListID.get(i).equals(AppController.serviceIDAEPS)) {
                                            AppController.AEPSService = true;
                                        }
                                        if (serviceTypeListID.get(i).equals(AppController.aeps_Settlement)) {
                                            AppController.AEPSSettlement = true;
                                        }
                                        if (serviceTypeListID.get(i).equals(AppController.serviceIDDmt)) {
                                            AppController.DMTService = true;
                                        }if (serviceTypeListID.get(i).equals(AppController.newserviceIDDmt)) {
                                            AppController.NewDMTService = true;
                                        }

                                        // Keys are unique, so once the matching key is found the
                                        // inner scan stops.
                                        break;
                                    }

                                }

                            }

                            // A fixed "Upload KYC" entry with ID "101" is always appended after
                            // the server services, so it sits last in the grid.
                            serviceName.add("Upload KYC");
                            serviceIcon.add(R.drawable.kyc);
                            serviceTypeId.add("101");


                            // Always true at this point because the KYC entry was just added; the
                            // combined lists are copied into AppController for the home fragment
                            // to read.
                            if (serviceName != null && serviceIcon != null && serviceName.size() > 0 && serviceIcon.size() > 0) {

                                AppController.serviceNameFinal.addAll(serviceName);
                                AppController.serviceIconFinal.addAll(serviceIcon);
                                AppController.serviceTypeId.addAll(serviceTypeId);
                            }

                        }

                        // Called even when the status was not TXN, so the circles and the pager
                        // still load after a failed service list.
                        getCircle();

                    } else {
                        Toast.makeText(MainActivity.this, "data not available...", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ServiceTypeList> call, Throwable t) {
                    // Dismisses the HUD here because on failure no chained request follows to
                    // dismiss it.
                    hud.dismiss();
                    Toast.makeText(MainActivity.this, "" + t, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the local service lists and the shared AppController final lists; serviceTypeName and
     * the dmt* lists are not touched here.
     */
    private void getclear() {

        serviceName.clear();

        serviceIcon.clear();

        serviceTypeId.clear();

        serviceTypeListID.clear();

        aepsserviceName.clear();

        aepsserviceIcon.clear();

        aepsserviceTypeId.clear();

        AppController.serviceNameFinal.clear();
        AppController.serviceIconFinal.clear();
        AppController.serviceTypeId.clear();

    }

    /**
     * Copies the name and ID of each returned service in order, turning the numeric ID into a
     * string so it can be compared with AppController's string keys.
     */
    private void mangedata(List<ServiceTypeList.DataBean> data) {

        for (int i = 0; i < data.size(); i++) {
            serviceTypeName.add(data.get(i).getName());
            serviceTypeListID.add(String.valueOf(data.get(i).getID()));
        }
    }

    /**
     * Requests the main and AEPS balances; the reply sets AppController.walletBalance and
     * AppController.aepsBalance in onResponseHandler.
     */
    private void getBalance() {

        try {

            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "GetBalance");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);

            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        // The last argument is the tag that onResponseHandler compares against to pick the
        // GetBalance branch.
        execute(Request.Method.POST, AppController.domain, params, "GetBalance");
    }

    @Override
    public void onBackPressed() {

        // Exiting is only possible from the first page; on any other page, back moves one page to
        // the left.
        if (viewPager.getCurrentItem() == 0) {

            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms, so a second press has to come within two seconds of
            // the first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        } else {

            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            // Also selects the matching navigation item; its listener sets the same page again,
            // which leaves the pager where it is.
            navigation.setSelectedItemId(navigation.getMenu().getItem(viewPager.getCurrentItem()).getItemId());
        }

    }

    /**
     * Builds the four pages on demand; a state pager adapter may destroy and later recreate
     * fragments, and getItem creates a new instance each time.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Page order is Home, QR code, Other, then All Transactions; the menu listener and
            // onPageSelected both rely on this order.
            if (position == 0) {
                fragment = new HomeFragment();
            } else if (position == 1) {
                fragment = new QrCodeFragment();
            } else if (position == 2) {
                fragment = new OtherFragment();
            } else if (position == 3) {
                fragment = new AllTranscationFragment();
            }
            return fragment;

        }

        @Override
        public int getCount() {
            // Fixed at four, so getItem never receives a position outside 0 to 3.
            return 4;
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Menu items map to pages with report on page 3 and profile on page 2; returning true
            // lets the navigation view show the item as selected.
            switch (item.getItemId()) {
                case R.id.menu_home:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.menu_scan:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.menu_report:
                    viewPager.setCurrentItem(3);
                    return true;
                case R.id.menu_profile:
                    viewPager.setCurrentItem(2);
                    return true;
            }
            return false;
        }
    };
    /**
     * The navigation item checked last by a page change, so the next change can uncheck it.
     */
    MenuItem prevMenuItem;

    /**
     * Installs the pager adapter and starts on page 0; it runs only from the circles reply, so the
     * pages show only after circles and services are loaded.
     */
    private void setPagerView() {
        try {
            pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Adds a second page-change listener on top of the one set in onCreate; both run the
            // same check and uncheck logic.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (prevMenuItem != null) {
                        prevMenuItem.setChecked(false);
                    } else {
                        navigation.getMenu().getItem(0).setChecked(false);
                    }
                    Log.d("page", "onPageSelected: " + position);
                    navigation.getMenu().getItem(position).setChecked(true);
                    prevMenuItem = navigation.getMenu().getItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
            });
            viewPager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the state (circle) list; the reply fills AppController's circle lists and then
     * builds the pager.
     */
    private void getCircle() {

        try {

            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "getcircles");
            operatorParameter.put("UserID", mobile);
            operatorParameter.put("Password", Password);

            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No hud.show here because the HUD from getService is still visible.
        execute(Request.Method.POST, AppController.domain, params, "getcircles");

    }

    /**
     * Finds the views, creates the HUD, loads the saved session fields and builds the drawer list;
     * it must run before any request method.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        // The HUD style is indeterminate, so this progress value is not shown as a fraction.
        hud.setProgress(90);
        balance = findViewById(R.id.balance);
        referesh = findViewById(R.id.referesh);
        toolbar_image = findViewById(R.id.toolbar_image);
        draw_userName = findViewById(R.id.draw_userName);
        draw_emailId = findViewById(R.id.draw_emailId);
        earningbal = findViewById(R.id.earningbal);
        outstandingbal = findViewById(R.id.outstandingbal);
        prefManager = new PrefManager(getApplicationContext());
        // Session values are read by the keys userName, email, mobile, password and tokenId.
        HashMap<String, String> user = prefManager.getUserDetails();
        userName = user.get("userName");
        email = user.get("email");
        mobile = user.get("mobile");
        Password = user.get("password");
        token = user.get("tokenId");
        draw_userName.setText(userName);
        draw_emailId.setText(email);
        nav_drawer_recycler_view = findViewById(R.id.nav_drawer_recycler_view);
        open_query = findViewById(R.id.open_query);
        raise_query = findViewById(R.id.raise_query);
        qrCodeImage = findViewById(R.id.qrCodeImage);
        // Opens any installed UPI app with AppController.upi_url through a chooser titled "Pay
        // with"; if the URL is empty, the user is asked to create a UPI ID instead.
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AppController.upi_url != null && !AppController.upi_url.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(AppController.upi_url));
                        Intent chooser = Intent.createChooser(intent, "Pay with");
                        // The plain ACTION_VIEW intent is checked for a handler before the chooser
                        // is started, so a device without a UPI app gets a toast instead of an
                        // empty chooser.
                        if (null != intent.resolveActivity(getApplication().getPackageManager())) {
                            startActivityForResult(chooser, PAY_REQUEST_CODE);
                        } else {
                            Toast.makeText(MainActivity.this, "No UPI applications installed in this device.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Create UPI Id", Toast.LENGTH_SHORT).show();
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
        drableRecyclerview();
    }

    /**
     * Builds a default UPI payment URL and ID from the user's mobile number; a later GetUPIID
     * reply in onResponseHandler would overwrite both.
     */
    private void getUpiId() {

        AppController.upi_url = "upi://pay?pa=BIZPAY." + mobile + "@icici&pn=bizpay&tr=&am=0&cu=INR&mc=5411";
        AppController.upi_email = "BIZPAY." + mobile + "@icici";
    }

    /**
     * Fills the six drawer rows and attaches a touch listener that dispatches by row position.
     */
    private void drableRecyclerview() {
        name.add("Commission");
        name.add("Payment Request");
        name.add("Change Pin");
        name.add("Change Password");
        name.add("Profile");
        name.add("LogOut");

        image.add(R.drawable.ic_commission);
        image.add(R.drawable.ic_fund_request);
        image.add(R.drawable.ic_change_pin);
        image.add(R.drawable.ic_forgot_password);
        image.add(R.drawable.ic_profile);
        image.add(R.drawable.ic_logout);

        // These colours go to the adapter together with names and icons; how they are applied to
        // the rows is decided by DrawableAdpter.
        arrayListColor.add(Color.parseColor("#FFCDD2"));
        arrayListColor.add(Color.parseColor("#E1BEE7"));
        arrayListColor.add(Color.parseColor("#C8E6C9"));
        arrayListColor.add(Color.parseColor("#FFECB3"));
        arrayListColor.add(Color.parseColor("#FFCCBC"));
        arrayListColor.add(Color.parseColor("#B3E5FC"));
        arrayListColor.add(Color.parseColor("#DCEDC8"));
        nav_drawer_recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        categoryIconAdpter = new DrawableAdpter(getApplicationContext(), name, image, arrayListColor);
        nav_drawer_recycler_view.setAdapter(categoryIconAdpter);
        nav_drawer_recycler_view.addOnItemTouchListener(new RecyclerTouchListener(context, nav_drawer_recycler_view, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions match the order of the names added above: 0 Commission, 1 Payment
                // Request, 2 Change Pin, 3 Change Password, 4 Profile, 5 LogOut.
                if (position == 0) {
                    Toast.makeText(MainActivity.this, "Coming soon", Toast.LENGTH_SHORT).show();
                } else if (position == 1) {
                    startActivity(new Intent(MainActivity.this, FundRequestActivity.class));
                } else if (position == 2) {
                    startActivity(new Intent(MainActivity.this, ChangePinActivity.class));
                } else if (position == 3) {
                    startActivity(new Intent(MainActivity.this, ChangePasswordActivity.class));
                } else if (position == 4) {
                    startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                } else if (position == 5) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("Are you sure? You want to Logout");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Clears the stored session first, so LoginActivity starts without
                            // saved credentials.
                            prefManager.clearSession();
                            Intent i = new Intent(MainActivity.this, LoginActivity.class);
                            // CLEAR_TOP with SINGLE_TOP brings back an existing LoginActivity in
                            // the task and removes the activities above it; finish then closes
                            // this screen.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                            finish();
                            Toast.makeText(MainActivity.this, "Yes,Logout!", Toast.LENGTH_LONG).show();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Toast.makeText(MainActivity.this, "No,Thanks!", Toast.LENGTH_LONG).show();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance every time the screen comes to the front, including right after
        // onCreate on first launch.
        getBalance();
    }

    /**
     * Receives every reply sent through execute and dispatches on the tag given to the request;
     * the HUD is dismissed first whatever the outcome.
     */
    @Override
    public void onResponseHandler(String response, String method) {
        hud.dismiss();

        if (method.equals("getcircles")) {
            // Both circle lists are cleared before parsing, so a failed or non-TXN reply leaves
            // them empty instead of stale.
            AppController.circlrList.clear();
            AppController.circlelist.clear();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                if (statuscode.equalsIgnoreCase("TXN")) {
                    // The placeholder makes circlelist one longer than circlrList; for example,
                    // two states give circlelist ["Select State", A, B] and circlrList [A, B], so
                    // spinner position p maps to circlrList index p - 1.
                    AppController.circlelist.add("Select State");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Each array element is re-serialised and mapped with Gson onto
                        // CircleList.DataBean; getStateName supplies the display text.
                        CircleList.DataBean circleList = new Gson().fromJson(String.valueOf(object), CircleList.DataBean.class);
                        AppController.circlrList.add(circleList);
                        AppController.circlelist.add(circleList.getStateName());
                    }


                } else if (jsonObject.getString("status").equalsIgnoreCase("UnAuthorized Person")) {
                    Utility.getInstance().CallLoginIntent(this);
                } else {
                    Toast.makeText(this, "Circle Not Available", Toast.LENGTH_SHORT).show();
                }
                // Runs for TXN and non-TXN replies alike, but not when the JSON fails to parse,
                // because the exception skips this line.
                setPagerView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (method.equals("GetBalance")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                if (statuscode.equalsIgnoreCase("TXN")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Only the first element of data is read; it carries both balances as strings.
                    JSONObject object = jsonArray.getJSONObject(0);

                    AppController.aepsBalance = object.getString("AepsBalance");
                    AppController.walletBalance = object.getString("MainBalance");

                } else if (jsonObject.getString("status").equalsIgnoreCase("UnAuthorized Person")) {
                    Utility.getInstance().CallLoginIntent(this);
                } else {
                    Toast.makeText(this, "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (method.equals("GetUPIID")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                if (statuscode.equalsIgnoreCase("TXN")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    JSONObject object = jsonArray.getJSONObject(0);

                    String upiId = object.getString("UPIID");
                    String upiName = object.getString("Name");
                    // Replaces the default URL built in getUpiId with the ID and name returned by
                    // the server.
                    AppController.upi_url = "upi://pay?pa=" + upiId + "&pn=" + upiName;

                    AppController.upi_email = "UPI Id : " + upiId;
                    AppController.upi_name = "UPI Name : " + upiName;
                } else {
                    // An empty URL makes the QR image tap show "Create UPI Id" instead of opening
                    // a payment app.
                    AppController.upi_url = "";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public void onErrorHandler(VolleyError error, String method) {
        // Any network error hides the HUD and shows the request's method tag in a snackbar
        // anchored to the toolbar.
        hud.dismiss();
        Snackbar.make(findViewById(R.id.toolbar), method, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reads the static connectivity state instead of the isConnected argument, and shows a
        // white-text snackbar only when the device is offline.
        if (!ConnectivityReceiver.isConnected()) {
            String message = "Device Not ! Connected to Internet";
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            // Changing message text color
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

}
