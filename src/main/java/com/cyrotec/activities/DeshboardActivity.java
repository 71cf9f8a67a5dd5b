/*
 * Serves as the home screen after login. It copies the user id, password and macaddess from the
 * launching intent into AppController's static fields, shows a three-column grid of six service
 * tiles, and sends getbanklist and aepsbalance requests. onResponseHandler fills
 * AppController.banklist and banknamelist and stores the balance and device name. Other screens
 * read these statics, so this screen has to run before their requests carry login values or a
 * balance. The balance is requested again in onResume.
 */
package com.cyrotec.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.R;
import com.cyrotec.adpters.CategoryIconAdpter;
import com.cyrotec.models.BankNameModelClass;
import com.cyrotec.models.HomeIcon;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeshboardActivity extends BaseActivity2 {
    AppController appController;
    ProgressDialog pd;
    String password;
    String macaddess;
    String username;
    ImageView back_arrow;
    LinearLayout linearlayout;
    TextView tv_device;
    private RecyclerView recyclerView;
    BottomSheetBehavior bottomSheetBehavior;
    private ArrayList<HomeIcon> homeIconslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deshboard);
        // With no extras the three fields stay null and are still copied into AppController below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            username = bundle.getString("userid");
            password = bundle.getString("password");
            macaddess = bundle.getString("macaddess");

        }
        // Stored for other screens; none of this screen's requests send it.
        AppController.deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        AppController.username=username;
        AppController.password=password;
        AppController.macaddess=macaddess;
        bindview();
    }

    /**
     * Posts aepsbalance without showing pd, so a balance refresh does not put up the loading
     * dialog; the reply sets the balance and the device text.
     */
    private void getbalance() {
        try {
            JSONObject operatorParameter = new JSONObject();

            operatorParameter.put("MethodName", "aepsbalance");
            operatorParameter.put("UserID",AppController. username);
            operatorParameter.put("Password", AppController.password);
            operatorParameter.put("macaddess", AppController.macaddess);


            // Set up the parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("Request", operatorParameter.toString());
            execute(Request.Method.POST, AppController.domain, params, "aepsbalance", appController);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void bindview() {
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        appController=new AppController(this);
        tv_device = findViewById(R.id.tv_device);
        recyclerView = findViewById(R.id.recyclerView);
        linearlayout = findViewById(R.id.linearlayout);
        back_arrow=findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // addicon fills homeIconslist before topRecycler hands it to the adapter; only the bank
        // list request shows pd.
        addicon();
        topRecycler();
        getBankName();
        getbalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate too, so the first showing sends the balance request twice,
        // and each return from a service screen refreshes the balance and device text.
        getbalance();
    }

    /**
     * Tiles are added in display order withdraw, mini statement, balance, deposit, Aadhar pay,
     * change device, but their ids are 1, 3, 2, 4, 5, 6; topRecycler dispatches on the id, not on
     * the position, so the order here does not change which screen a tile opens.
     */
    private void addicon() {
        HomeIcon homeIcon=new HomeIcon();
        homeIcon.setName("Cash\nWithdraw");
        homeIcon.setId(1);
        homeIcon.setIcon(R.drawable.withraw);
        homeIconslist.add(homeIcon);
        HomeIcon homeIcon2=new HomeIcon();
        homeIcon2.setName("Mini\nStatement");
        homeIcon2.setId(3);
        homeIcon2.setIcon(R.drawable.receipt);
        homeIconslist.add(homeIcon2);
        HomeIcon homeIcon3=new HomeIcon();
        homeIcon3.setName("Balance\nInquiry");
        homeIcon3.setId(2);
        homeIcon3.setIcon(R.drawable.balance);
        homeIconslist.add(homeIcon3);
        HomeIcon homeIcon4=new HomeIcon();
        homeIcon4.setName("Cash\nDeposit");
        homeIcon4.setId(4);
        homeIcon4.setIcon(R.drawable.cashdepost);
        homeIconslist.add(homeIcon4);
        HomeIcon homeIcon5=new HomeIcon();
        homeIcon5.setName("Aadhar\nPay");
        homeIcon5.setId(5);
        homeIcon5.setIcon(R.drawable.aadharpay);
        homeIconslist.add(homeIcon5);
        HomeIcon homeIcon6=new HomeIcon();
        homeIcon6.setName("Change\nDevice");
        homeIcon6.setId(6);
        homeIcon6.setIcon(R.drawable.histoy);
        homeIconslist.add(homeIcon6);

    }
    private void topRecycler() {

        // Three columns lay the six tiles out as two rows of three.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        CategoryIconAdpter adpter = new CategoryIconAdpter(this, homeIconslist, new CategoryIconAdpter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int iconId) {
                // An id outside 1 to 6 opens nothing.
                if (iconId==1){
                    startActivity(new Intent(DeshboardActivity.this,CashWithdrawActivity.class));
                }else  if (iconId==2){
                    startActivity(new Intent(DeshboardActivity.this,BalanceInquiryActivity.class));

                }else  if (iconId==3){
                    startActivity(new Intent(DeshboardActivity.this,MiniActivity.class));

                }
                else  if (iconId==4){
                    startActivity(new Intent(DeshboardActivity.this,CashDepositActivity.class));

                }
                else  if (iconId==5){
                    startActivity(new Intent(DeshboardActivity.this,AadharActivity.class));

                }
               else  if (iconId==6){
                    startActivity(new Intent(DeshboardActivity.this,ChangeDeviceActivity.class));

                }

            }
        });
        recyclerView.setAdapter(adpter);

    }

    private void getBankName() {
        try {
            JSONObject operatorParameter = new JSONObject();

            operatorParameter.put("MethodName", "getbanklist");
            operatorParameter.put("UserID",AppController. username);
            operatorParameter.put("Password", AppController.password);
            operatorParameter.put("macaddess", AppController.macaddess);

            // Set up the parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("Request", operatorParameter.toString());
            pd.show();
            execute(Request.Method.POST, AppController.domain, params, "getbanklist", appController);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResponseHandler(String response, String apiName) {
        Log.d("Login response", response);
        pd.dismiss();
        JSONArray jsonArray;
        JSONObject jsonObject;
        // Every reply hides linearlayout, whichever request it answers.
        linearlayout.setClickable(false);
        linearlayout.setVisibility(View.GONE);
        if (apiName.equals("getbanklist")) {
            // Both lists are emptied before parsing, so a response_code other than "1" or a
            // malformed reply leaves them empty rather than holding the old entries.
            AppController.banklist.clear();
            AppController.banknamelist.clear();
            try {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.getString("response_code").equalsIgnoreCase("1")) {
                    JSONObject banklistObject = responseObject.getJSONObject("banklist");
                    JSONArray bankArray = banklistObject.getJSONArray("data");
                    for (int i = 0; i < bankArray.length(); i++) {
                        JSONObject bankObject = bankArray.getJSONObject(i);
                        BankNameModelClass.BanklistBean.DataBean dataBean = new Gson().fromJson(String.valueOf(bankObject), BankNameModelClass.BanklistBean.DataBean.class);
                        // Only banks with ActiveFlag 1 are kept, and each kept bank adds exactly
                        // one entry to each list, so index i of banknamelist names the bank at
                        // banklist index i.
                        if (dataBean.getActiveFlag() == 1) {
                            AppController.banklist.add(dataBean);
                            AppController.banknamelist.addAll(Collections.singleton(dataBean.getBankName()));
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else  if (apiName.equals("aepsbalance")) {


            try {
                JSONObject   jo = new JSONObject(response);
                // Only a TXN reply updates anything; any other statuscode keeps the previous
                // balance and device text.
                if (jo.getString("statuscode").equalsIgnoreCase("TXN")) {
                    jsonArray = jo.getJSONArray("data");
                    // Only the first element of data is read; an empty array throws into the
                    // catch.
                    jsonObject=jsonArray.getJSONObject(0);
 // CashDepositActivity shows this static balance when it opens.
 AppController. balance= jsonObject.getString("balance");
                    AppController. device= jsonObject.getString("Device");
                    tv_device.setText("Selected Device : "+AppController. device);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed request takes pd away and shows the error.
     */
    @Override
    public void onErrorHandler(VolleyError error, String apiName) {
        pd.dismiss();
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
    }

}
