/*
 * Builds the home dashboard screen: a four-column grid of service tiles, an auto-advancing banner
 * slider, an offer pager, wallet balances and the user's name and member ID. onCreateView wires
 * the views, loads the saved login from PrefManager, then starts a chain of POST calls through the
 * inherited execute method. The tag passed to execute ("getbcdeatils", then "offer") is the string
 * onResponseHandler switches on, and the first response triggers the second request. Tile taps are
 * debounced and routed by the numeric service type ID to the matching screen, a settlement dialog
 * or an external flow whose result comes back through onActivityResult.
 */
package com.ralnoLia.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrotec.activities.DeshboardActivity;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.activitys.AepsWidthrawHistoryRequestActivity;
import com.ralnoLia.activitys.AepsWithdrawActivity;
import com.ralnoLia.activitys.AllPaybillActivity;
import com.ralnoLia.activitys.AllTransactionActivity;
import com.ralnoLia.activitys.CashDepositActivity;
import com.ralnoLia.activitys.DatacardActivity;
import com.ralnoLia.activitys.ElectricityActivity;
import com.ralnoLia.activitys.GASActivity;
import com.ralnoLia.activitys.InsuranceActivity;
import com.ralnoLia.activitys.LandlineActivity;
import com.ralnoLia.activitys.LoanActivity;
import com.ralnoLia.activitys.MicroAtmActivity;
import com.ralnoLia.activitys.MobilePostpaidActivity;
import com.ralnoLia.activitys.MobilePrepaidActivity;
import com.ralnoLia.activitys.OperatorActivity;
import com.ralnoLia.activitys.UploadKycActivity;
import com.ralnoLia.activitys.WaterActivity;
import com.ralnoLia.adpters.CategoryIconAdpter;
import com.ralnoLia.adpters.OfferAdapter;
import com.ralnoLia.adpters.SliderAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.dmt.LoginDmtActivity;
import com.ralnoLia.models.OfferModelclass;
import com.ralnoLia.newdmt.NewDmtLoginActivity;
import com.ralnoLia.utilis.BaseFragment2;
import com.ralnoLia.utilis.PrefManager;
import com.paysprint.onboardinglib.activities.HostActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import payworld.com.aeps_lib.Utility;

public class HomeFragment extends BaseFragment2 {
    /**
     * Filled in onCreateView from PrefManager's user map; mobileN0 and Password are sent as UserID
     * and Password in every request body and passed on to launched screens.
     */
    private String userName, Password, UserID, loginpin, email, mobileN0, customerName, imeiNo, ipAddress;
    private Context context;
    RelativeLayout bottomMenu;
    BottomSheetBehavior bottomSheetBehavior;
    private Intent rechargeIntent;
    ImageView crossImage;
    RelativeLayout li_intant_settle;
    TextView tv_intant_settle, tv_walletbal, tv_walletAeps, tv_memberid;
    LinearLayout getAeps, getaepstxn, getaepssettle;
    AppCompatTextView tvusername;
    TextView viewReportTV;
    ViewPager viewPager, viewPager_offer;
    View progressLayout;
    List<Integer> image;
    List<String> name;
    /**
     * MICRO_CODE is the request code that onActivityResult matches to read the external micro-ATM
     * result.
     */
    int INTENT_CODE = 65, MICRO_CODE = 130;
    AlertDialog alertDialog;

    /**
     * Parallel lists indexed by the same grid position: name and icon feed the adapter, and
     * serviceTypeId decides which screen a tap at that position opens.
     */
    private ArrayList<String> serviceName = new ArrayList<>();
    private ArrayList<Integer> serviceIcon = new ArrayList<>();
    private ArrayList<String> serviceTypeId = new ArrayList<>();
    // recyclerview object
    private RecyclerView recyclerView;
    private PrefManager prefManager;
    TabLayout indicator;
    /**
     * Set only from the "getbc" response branch and read by getMicroAtm as intent extras; each
     * stays null until that response is parsed.
     */
    String saltKey;
    String secretKey;
    String bcId;
    String userId;
    String bcEmail;
    String bcPhone;
    String cpID;
    int REQ_CODE_AEPS = 1001;
    /**
     * Offer items parsed from the "offer" response; entries are appended and the list is never
     * cleared, so a repeated response adds to the existing items.
     */
    ArrayList<OfferModelclass.DataBean> dataBeans = new ArrayList<>();

    /**
     * Reused by getoffer and getBcDeatails; each call builds a new JSONObject and a new HashMap,
     * so a map already handed to execute is not changed by a later call.
     */
    private JSONObject operatorParameter;
    private HashMap<String, String> params;

    /**
     * Credentials from the "getbcdeatils" response; getBodyJson and getHeaderJson read them, so
     * they are null until that response arrives.
     */
    String new_headerKey;
    String new_bodyKey;
    String new_merchantKey;
    String new_agentId;
    String new_merchantId;
    String new_Phone;
    String new_Email;


    /**
     * The order matters: context is set before topRecycler builds its GridLayoutManager, and the
     * service lists are taken from AppController before the adapter receives them. Credentials are
     * loaded before getBcDeatails, which sends them in the request body. progressLayout is found
     * before that first request makes it visible.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(
                R.layout.layout_dashboard, container, false);
        context = getContext();

        bottomMenu = rootView.findViewById(R.id.bottomMenu);
        // Opens the same screen, with the same extras, as a service tile whose type ID is 18.
        bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DeshboardActivity.class);
                intent.putExtra("userid", mobileN0);
                intent.putExtra("password", Password);
                intent.putExtra("macaddess", "1234567890");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        viewReportTV = rootView.findViewById(R.id.viewReportTV);
        viewReportTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AllTransactionActivity.class));
            }
        });

        li_intant_settle = rootView.findViewById(R.id.li_intant_settle);
        tvusername = rootView.findViewById(R.id.tvusername);
        tv_memberid = rootView.findViewById(R.id.tv_memberid);
        li_intant_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeIntent = new Intent(context, AepsWithdrawActivity.class);
                rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(rechargeIntent);
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        progressLayout = rootView.findViewById(R.id.progressLayout);
        tv_walletAeps = rootView.findViewById(R.id.tv_walletAeps);
        tv_walletbal = rootView.findViewById(R.id.tv_walletbal);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // These assignments copy list references, so the fragment reads the same list objects that
        // AppController holds.
        serviceName = AppController.serviceNameFinal;
        serviceIcon = AppController.serviceIconFinal;
        serviceTypeId = AppController.serviceTypeId;
        // Tap listeners read mobileN0 and Password only when a tile is tapped, so building the
        // grid before the credentials load below is fine.
        topRecycler();

        prefManager = new PrefManager(getActivity());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobileN0 = user.get("mobile");
        Password = user.get("password");
        UserID = user.get("userId");
        loginpin = user.get("LoginPin");
        userName = user.get("userName");
        email = user.get("email");

        tvusername.setText(userName);
        tv_memberid.setText("Member ID : " + UserID);

        viewPager_offer = rootView.findViewById(R.id.viewPager_offer);
        //slider intiallization.
        viewPager = rootView.findViewById(R.id.viewPager);
        indicator = rootView.findViewById(R.id.indicator);
        slider();
        // Begins the request chain; its response handler calls getoffer, which in turn fills the
        // offer pager.
        getBcDeatails();

        return rootView;
    }

    /**
     * Posts the "offer" method with the saved login; the response reaches the "offer" branch of
     * onResponseHandler, which fills viewPager_offer.
     */
    private void getoffer() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "offer");
            operatorParameter.put("UserID", mobileN0);
            operatorParameter.put("Password", Password);
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown until either onResponseHandler or onErrorResponseHandler hides it.
        progressLayout.setVisibility(View.VISIBLE);
        execute(Request.Method.POST, AppController.domain, params, "offer");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Balances are re-read from AppController's static fields each time the fragment resumes, so
     * values changed while it was hidden show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        tv_walletbal.setText(AppController.walletBalance);
        tv_walletAeps.setText(AppController.aepsBalance);

    }

    /**
     * Three banner images and three captions are passed as parallel lists, so index i of image
     * pairs with index i of name.
     */
    private void slider() {
        image = new ArrayList<>();
        image.add(R.drawable.banner);
        image.add(R.drawable.banner2);
        image.add(R.drawable.banner3);

        name = new ArrayList<>();
        name.add("Ultimate experience of quick paying & booking option");
        name.add("Ultimate experience of quick paying & booking option");
        name.add("Ultimate experience of quick paying & booking option");

        viewPager.setAdapter(new SliderAdapter(getContext(), image, name));
        // Passing true as autoRefresh makes the tab dots follow later adapter changes on the
        // pager.
        indicator.setupWithViewPager(viewPager, true);
        try {
            // Starts the background thread that advances both pagers every three seconds.
            slidertimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain thread that loops forever, sleeping 3000 ms between steps. It only stops when
     * getActivity() returns null, that is once the fragment is detached. An interrupt is caught
     * and the loop continues.
     */
    private void slidertimer() {
        final Thread thread = new Thread() {
            @Override
            public void run() {

                while (true) {
                    try {
                        sleep(3000);

                    } catch (InterruptedException e) {
                        Toast.makeText(getActivity().getApplicationContext(), "no slider image available", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    // Checked after the sleep so a fragment detached during the three seconds ends
                    // the thread before any view is touched.
                    if (getActivity() == null) {
                        return;
                    }
                    // Pager changes must run on the main thread, so each step is posted there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps around: with three images the bound is 2, so the index goes 0
                            // to 1, 1 to 2, then 2 back to 0.
                            if (viewPager.getCurrentItem() < (image.size() - 1)) {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);


                            } else {
                                viewPager.setCurrentItem(0);
                            }
                            // The offer pager uses the same bound, image.size(), so it also cycles
                            // through indices 0 to 2.
                            if (viewPager_offer.getCurrentItem() < (image.size() - 1)) {
                                viewPager_offer.setCurrentItem(viewPager_offer.getCurrentItem() + 1);
                            } else {
                                viewPager_offer.setCurrentItem(0);
                            }
                        }
                    });

                }

            }
        };
        thread.start();

    }

    /**
     * Returns true if getPackageInfo finds the package, and false when it throws
     * NameNotFoundException.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Posts the "getbcdeatils" method with the saved login; the matching branch of
     * onResponseHandler stores the new_ credentials and then calls getoffer.
     */
    private void getBcDeatails() {
        try {
            operatorParameter = new JSONObject();
            operatorParameter.put("MethodName", "getbcdeatils");
            operatorParameter.put("UserID", mobileN0);
            operatorParameter.put("Password", Password);
            params = new HashMap<>();
            params.put("Request", operatorParameter.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressLayout.setVisibility(View.VISIBLE);
        execute(Request.Method.POST, AppController.domain, params, "getbcdeatils");
    }

    /**
     * Handles results from getMicroAtm (MICRO_CODE) and getonboardlink (999). The whole body is
     * inside one try, so a null data intent throws a NullPointerException that is caught and
     * printed, and no dialog is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            String message = "";

            // For MICRO_CODE a dialog is shown whether the result is OK or not; only the text it
            // shows differs.
            if (requestCode == MICRO_CODE) {

                if (resultCode == Activity.RESULT_OK) {
                    data.getStringExtra("requesttxn ");
                    data.getStringExtra("msg");
                    data.getStringExtra("refstan");
                    data.getStringExtra("cardno");
                    data.getStringExtra("date");
                    data.getStringExtra("amount");
                    data.getStringExtra("invoicenumber");
                    data.getStringExtra("mid");
                    data.getStringExtra("tid");
                    data.getStringExtra("clientrefid");
                    data.getStringExtra("vendorid");
                    data.getStringExtra("udf1");
                    data.getStringExtra("udf2");
                    data.getStringExtra("udf3");
                    data.getStringExtra("udf4");
                    data.getStringExtra("txnamount");
                    data.getStringExtra("rrn");
                    // On success the dialog text comes only from this extra; string concatenation
                    // turns a missing extra into the text "null".
                    message = message + data.getStringExtra("respcode "); //Status

                } else {
                    // On any non-OK result, including a cancel, the text comes from the "message"
                    // extra.
                    message = message + data.getStringExtra("message");
                }
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

                // Setting Dialog Title
                alertDialog.setTitle("Alert Message");

                // Setting Dialog Message
                alertDialog.setMessage(message);

                // Setting OK Button
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

                // Showing Alert Message
                alertDialog.show();
            } else if (requestCode == 999) {
                // For request 999 only RESULT_OK shows a dialog; any other result code is ignored.
                if (resultCode == Activity.RESULT_OK) {

                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Alert Message");

                    // Setting Dialog Message
                    alertDialog.setMessage(data.getStringExtra("message"));

                    // Setting OK Button
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });

                    // Showing Alert Message
                    alertDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so the debounce window is shared by every HomeFragment instance and survives view
     * recreation.
     */
    private static long mLastClkTime;
    private static long Threshold = 1500; // 1.5 seconds

    /**
     * Four tiles per row: ten services fill three rows as 4, 4 and 2.
     */
    private void topRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        final CategoryIconAdpter adpter = new CategoryIconAdpter(getContext(), serviceName, serviceIcon, new CategoryIconAdpter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Debounce: after an accepted tap at 10,000 ms, a tap at 11,000 ms (gap 1000 <
                // 1500) is dropped and one at 11,600 ms (gap 1600) is accepted. A dropped tap does
                // not move mLastClkTime.
                if (SystemClock.elapsedRealtime() - mLastClkTime < Threshold) return;
                mLastClkTime = SystemClock.elapsedRealtime();
                // The type ID is parsed from a string on each comparison; a non-numeric ID throws
                // NumberFormatException, which is not caught here. The first matching branch wins,
                // so branch order decides which screen a repeated ID opens.
                if (Integer.parseInt(serviceTypeId.get(position)) == 1) {
                    rechargeIntent = new Intent(context, MobilePrepaidActivity.class);
                    rechargeIntent.putExtra("plans", "pre");
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 2) {
                    rechargeIntent = new Intent(context, DatacardActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 3) {
                    rechargeIntent = new Intent(context, OperatorActivity.class);
                    rechargeIntent.putExtra("plan", "dth");
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 4) {
                    rechargeIntent = new Intent(context, MobilePostpaidActivity.class);
                    rechargeIntent.putExtra("plans", "post");
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 5) {
                    rechargeIntent = new Intent(context, ElectricityActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 6) {
                    rechargeIntent = new Intent(context, GASActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 7) {
                    rechargeIntent = new Intent(context, InsuranceActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(AppController.serviceTypeId.get(position)) == 8) {
                    rechargeIntent = new Intent(context, LoginDmtActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(AppController.serviceTypeId.get(position)) == 20) {
                    rechargeIntent = new Intent(context, NewDmtLoginActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(AppController.serviceTypeId.get(position)) == 27) {
                    startActivity(new Intent(getContext(), MicroAtmActivity.class));
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 18) {
                    Intent intent = new Intent(getContext(), DeshboardActivity.class);
                    intent.putExtra("userid", mobileN0);
                    intent.putExtra("password", Password);
                    intent.putExtra("macaddess", "1234567890");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 10) {
                    rechargeIntent = new Intent(context, LandlineActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 21) {
                    rechargeIntent = new Intent(context, CashDepositActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 11) {
                    rechargeIntent = new Intent(context, WaterActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 12) {
                    // Type 12 starts the onboarding flow, whose result returns under request code
                    // 999.
                    getonboardlink();
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 101) {
                    startActivity(new Intent(context, UploadKycActivity.class));
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 13) {
                    startActivity(new Intent(context, LoanActivity.class));
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 19) {
                    // Type 19 opens a dialog offering a withdrawal or the withdrawal history
                    // instead of going straight to a screen.
                    getAepssettlement();
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 20) {
                    rechargeIntent = new Intent(context, NewDmtLoginActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (Integer.parseInt(serviceTypeId.get(position)) == 26) {
                    rechargeIntent = new Intent(context, AllPaybillActivity.class);
                    rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(rechargeIntent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else {
                    // Any type ID not matched above only shows a toast with the tile's position.
                    Toast.makeText(context, "click " + position, Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setAdapter(adpter);
    }

    /**
     * Starts the onboarding HostActivity for a result under request code 999, which
     * onActivityResult turns into a message dialog.
     */
    private void getonboardlink() {
        Intent intent = new Intent(getActivity(), HostActivity.class);
        intent.putExtra("pId", "YOUR_PARTNER_ID");  //partnerId
        intent.putExtra("pApiKey", "YOUR_PAYSPRINT_API_KEY");
        // The merchant code is the literal prefix plus the member ID; for example, a UserID of
        // "42" gives "QUICK42".
        intent.putExtra("mCode", "QUICK" + UserID);   //alphanumeric
        intent.putExtra("mobile", mobileN0);
        intent.putExtra("lat", "42.10"); //lat and long
        intent.putExtra("lng", "76.00");
        intent.putExtra("firm", userName);  //firm name
        intent.putExtra("email", email);  //email
        startActivityForResult(intent, 999);
    }

    /**
     * Builds a custom dialog from R.layout.aepsalert; each of its three clickable views closes it,
     * and two of them then open a screen.
     */
    private void getAepssettlement() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.aepsalert, null);
        builder.setView(view);

        MaterialButton btn_no = view.findViewById(R.id.btn_no);
        LinearLayout linear_withdraw = view.findViewById(R.id.linear_withdraw);
        LinearLayout aeps_h_withdraw = view.findViewById(R.id.aeps_h_withdraw);
        // The listeners dismiss through the alertDialog field, which is assigned by
        // builder.create() below before the dialog is shown, so it is already set by the time any
        // tap can occur.
        linear_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), AepsWithdrawActivity.class);
                startActivity(intent);
            }
        });
        aeps_h_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), AepsWidthrawHistoryRequestActivity.class);
                startActivity(intent);
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
        // A transparent ColorDrawable shows nothing, so only the inflated layout's own background is
        // visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setLayout takes pixel sizes, so the dialog is 800 by 900 px whatever the screen density.
        alertDialog.getWindow().setLayout(800, 900);
    }

    /**
     * Builds the JSON body text from the credentials of the "getbcdeatils" response. With
     * org.json, putting a null value removes the key, so before that response arrives AgentId,
     * Mobile and Email are left out.
     */
    private String getBodyJson() {
        JSONObject body = new JSONObject();
        try {
            body.put("AgentId", new_agentId);
            body.put("merchantService", "AEPS");
            body.put("Version", "1.0");
            body.put("Mobile", new_Phone);
            body.put("Email", new_Email);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * Builds the header JSON text; merchantId and merchantKey are omitted while still null, and
     * the timestamp comes from the library's Utility.getCurrentTimeStamp.
     */
    private String getHeaderJson() {
        JSONObject header = new JSONObject();
        try {
            header.put("merchantId", new_merchantId);
            header.put("Timestamp", Utility.getCurrentTimeStamp());
            header.put("merchantKey", new_merchantKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header.toString();
    }

    /**
     * Launches the external micro-ATM app with an explicit component when it is installed, passing
     * the BC credentials from the "getbc" response; the result returns under MICRO_CODE. Otherwise
     * it offers a dialog that opens the app's store page.
     */
    private void getMicroAtm() {
        Intent intent = null;
        // The installed check comes first, because starting an explicit component that is not
        // installed would throw instead of launching.
        if (isPackageInstalled("org.egram.microatm", context.getPackageManager())) {
            intent = new Intent();

            intent.setComponent(new ComponentName("org.egram.microatm", "org.egram.microatm.BluetoothMacSearchActivity"));
            intent.putExtra("saltkey", saltKey);
            intent.putExtra("secretkey", secretKey);
            intent.putExtra("bcid", bcId);
            intent.putExtra("userid", userId);
            intent.putExtra("bcemailid", bcEmail);
            intent.putExtra("phone1", bcPhone);
            intent.putExtra("clientrefid", "1");

            startActivityForResult(intent, MICRO_CODE);

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Get Service");
            builder.setMessage("MicroATM Service not installed. Click OK to download.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // ACTION_VIEW on the store URL fails when no app can handle it; the catch
                        // keeps that from ending the dialog callback with an uncaught exception.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.egram.microatm")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }


    /**
     * Hides the progress view for every tag, then parses the response by the tag given to execute.
     * In each branch a statuscode of "TXN" (any case) means success; any other value shows the
     * server's "status" text as a toast.
     */
    @Override
    public void onResponseHandler(String response, String tag) {
        progressLayout.setVisibility(View.GONE);
        if (tag.equals("getbc")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                if (statuscode.equalsIgnoreCase("TXN")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Only the first element of "data" is read; a missing or empty array throws
                    // JSONException, which is caught and printed, and the fields keep their
                    // earlier values.
                    JSONObject object = jsonArray.getJSONObject(0);
                    saltKey = object.getString("saltKey");
                    secretKey = object.getString("secretkey");
                    bcId = object.getString("BcId");
                    userId = object.getString("UserId");
                    bcEmail = object.getString("bcEmailId");
                    bcPhone = object.getString("Phone1");
                    cpID = object.getString("cpid");

                } else {
                    Toast.makeText(getActivity(), "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("getbcdeatils")) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                // On success the seven credential fields are replaced together from data[0]; a
                // missing key throws before the later fields are set.
                if (statuscode.equalsIgnoreCase("TXN")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    JSONObject object = jsonArray.getJSONObject(0);

                    new_headerKey = object.getString("headerKey");
                    new_bodyKey = object.getString("bodyKey");
                    new_merchantKey = object.getString("merchantKey");
                    new_agentId = object.getString("agentId");
                    new_merchantId = object.getString("merchantId");
                    new_Phone = object.getString("mobile");
                    new_Email = object.getString("email");

                } else {
                    try {
                        Toast.makeText(getActivity(), "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not the status was TXN, so the offers are still requested after
                // a failed status; it is skipped only when parsing throws a JSONException.
                getoffer();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("offer")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String statuscode = jsonObject.getString("statuscode");
                if (statuscode.equalsIgnoreCase("TXN")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        Gson gson = new Gson();
                        // Each array element is turned back into JSON text with String.valueOf and
                        // mapped by Gson onto OfferModelclass.DataBean.
                        OfferModelclass.DataBean dataBean = gson.fromJson(String.valueOf(object), OfferModelclass.DataBean.class);
                        dataBeans.add(dataBean);

                    }
                    // A new adapter is set over the whole accumulated list, which includes items
                    // from earlier responses.
                    viewPager_offer.setAdapter(new OfferAdapter(getContext(), dataBeans));
                } else {
                    Toast.makeText(getActivity(), "" + jsonObject.getString("status"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Network failures end any pending request: the progress view is hidden and the error's text
     * is shown as a toast.
     */
    @Override
    public void onErrorResponseHandler(VolleyError error) {
        progressLayout.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
    }
}
