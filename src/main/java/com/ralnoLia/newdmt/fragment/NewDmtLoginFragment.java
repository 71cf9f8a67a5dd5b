/*
 * Drives a money-transfer sender login screen: init loads stored credentials into fields, builds
 * the progress HUD and wires the buttons, and onCreateView then fires requests through the
 * inherited execute call. Each request is a POST to AppController.dmtUrl whose form has one
 * "Request" field holding a JSON string, tagged with a method name that onResponseHandler switches
 * on. A found customer's records are parsed into AppController.newdmtLoginArrayList before
 * NewHomeActivity opens, and an unknown one is sent to registration. The first surcharge row fills
 * six text views, and overlapping requests share one HUD.
 */
package com.ralnoLia.newdmt.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.DMTLoginModel;
import com.ralnoLia.models.NewDMTLoginModel;
import com.ralnoLia.newdmt.NewDmtRegistrationActivity;
import com.ralnoLia.newdmt.NewHomeActivity;
import com.ralnoLia.utilis.BaseFragment2;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDmtLoginFragment extends BaseFragment2 {
    EditText input_username;
    Button submit,cancel;
    String number,b_mobile,login;
    TextInputEditText alert_otp;
    TextView id,packageid,startval,endval,surcharge,isFlat;
    /**
     * Agent credentials and package id read from PrefManager in init; every request body carries
     * them as UserID and Password, and the surcharge request also sends package_id.
     */
    private String Password,mobile,package_id;
    private PrefManager prefManager;
    private KProgressHUD hud;
    private AlertDialog alertDialog;
    private JSONObject obj;

    DMTLoginModel.DataBean.SenderBeneficiaryBean senderBeneficiaryBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // credentials and progress HUD must be ready before any request is sent
        View view=inflater.inflate(R.layout.fragment_new_dmt_login, container, false);
        init(view);

        // Arguments are optional; when the caller passes login "1", the customer lookup runs at
        // once for the passed mobile without going through validateMobile, so the user does not
        // type the number.
        Bundle bundle = getArguments();
        if (bundle != null) {
            login = bundle.getString("login");
            b_mobile = bundle.getString("mobile");
            if(!login.equalsIgnoreCase("")){
                if(login.equalsIgnoreCase("1")){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("MethodName", "specialgetcustomerdetails");
                        jsonObject.put("UserID", mobile);
                        jsonObject.put("Password", Password);
                        jsonObject.put("AppType", "App");
                        jsonObject.put("MobileNo", b_mobile);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Request", jsonObject.toString());
                        hud.show();
                        execute(Request.Method.POST, AppController.dmtUrl, map, "specialgetcustomerdetails");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The surcharge table is requested on every view creation, whether or not an auto-lookup
        // was sent above, so both calls may be pending together.
        getsurchargeLidt();

        return view;
    }

    /**
     * Asks the server for the surcharge list of the stored package; the reply is handled in the
     * getsurchargelist branch of onResponseHandler.
     */
    private void getsurchargeLidt() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MethodName", "getsurchargelist");
            jsonObject.put("UserID", mobile);
            jsonObject.put("Password", Password);
            jsonObject.put("PackageID", package_id);

            HashMap<String, String> map = new HashMap<>();
            map.put("Request", jsonObject.toString());

            hud.show();
            execute(Request.Method.POST, AppController.dmtUrl, map, "getsurchargelist");
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

    }

    private void init(View view) {
        prefManager = new PrefManager(getContext());
        HashMap<String, String> userDetails = prefManager.getUserDetails();
        Password = userDetails.get("password");
        mobile = userDetails.get("mobile");
        package_id = userDetails.get("packageId");
        // One HUD instance serves all requests in this fragment; it is shown before each execute
        // and dismissed in both response handlers.
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        input_username = view.findViewById(R.id.input_username);
        submit = view.findViewById(R.id.submit);
        cancel = view.findViewById(R.id.cancel);

        id = view.findViewById(R.id.id);
        packageid = view.findViewById(R.id.packageid);
        startval = view.findViewById(R.id.startval);
        endval = view.findViewById(R.id.endval);
        surcharge = view.findViewById(R.id.surcharge);
        isFlat = view.findViewById(R.id.isFlat);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed number is stored in AppController.NewDmtMobileNo before validation
                // runs, so the shared value changes even when the number is then rejected.
                number = input_username.getText().toString().trim();
                AppController.NewDmtMobileNo = number;
                getCustmordetails();
            }
        });
    }

    /**
     * Builds the lookup JSON first, then sends it only if validateMobile accepts number; otherwise
     * only a toast appears and nothing is sent. The otpverify branch also calls this, reusing the
     * number captured on the last submit.
     */
    private void getCustmordetails() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MethodName", "specialgetcustomerdetails");
            jsonObject.put("UserID", mobile);
            jsonObject.put("Password", Password);
            jsonObject.put("AppType", "App");
            jsonObject.put("MobileNo", number);


            HashMap<String, String> map = new HashMap<>();
            map.put("Request", jsonObject.toString());

            if (validateMobile()) {

                hud.show();
                execute(Request.Method.POST, AppController.dmtUrl, map, "specialgetcustomerdetails");
            } else {
                Toast.makeText(getContext(), "Enter mobile No.", Toast.LENGTH_SHORT).show();
            }


        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean validateMobile() {
        // Rejects an empty field and anything PhoneNumberUtils does not treat as a global phone
        // number, for example "abc"; the error text is set on the input field itself.
        if (TextUtils.isEmpty(number) || !PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            input_username.setError("Register Mobile can't be blank");
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onResponseHandler(String result, String type) {
        // The HUD is dismissed before the type is checked, so it closes on every response,
        // including the first of two overlapping requests.
        hud.dismiss();
        Log.d("Login response", result);

        // type is the tag given to execute; "specialgetcustomerdetails" and "getsurchargelist" are
        // the tags this fragment sends, and the otp branches below handle replies tagged
        // "otpverify" and "rsendotp".
        if (type.equals("specialgetcustomerdetails")) {
            try {
                JSONObject responseObject = new JSONObject(result);
                // statuscode "TXN" means the customer exists: the shared list is cleared first so
                // records from an earlier lookup don't mix in, then each element of data is mapped
                // by Gson to a DataBean. An empty data array still opens NewHomeActivity with an
                // empty list.
                if (responseObject.getString("statuscode").equalsIgnoreCase("TXN")) {
                    JSONArray ledgertableJsonArray = responseObject.getJSONArray("data");
                    AppController.newdmtLoginArrayList.clear();

                    for(int i=0; i<ledgertableJsonArray.length();i++){
                        JSONObject jsonObject = ledgertableJsonArray.getJSONObject(i);
                        NewDMTLoginModel.DataBean dmtLoginmodel = new Gson().fromJson(jsonObject.toString(), NewDMTLoginModel.DataBean.class);
                        AppController.newdmtLoginArrayList.add(dmtLoginmodel);
                    }

                    Intent intent = new Intent(getContext(), NewHomeActivity.class);
                    startActivity(intent);
                } else if(responseObject.getString("statuscode").equalsIgnoreCase("ERR")){
                    Toast.makeText(getContext(), responseObject.getString("status") + "", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getContext(), NewDmtRegistrationActivity.class);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(getContext(), responseObject.getString("status") + "", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
            }

        }else if (type.equals("getsurchargelist")) {
            try {
                // The shared dmtLoginArrayList is cleared on every surcharge reply, before the
                // status is checked.
                AppController.dmtLoginArrayList.clear();
                JSONObject responseObject = new JSONObject(result);
                if (responseObject.getString("statuscode").equalsIgnoreCase("TXN")) {

                    JSONArray jsonArray = responseObject.getJSONArray("data");
                        // Only the first row of data is shown; if the array is empty,
                        // getJSONObject(0) throws JSONException, which the catch below only logs,
                        // leaving the views unchanged.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        isFlat.setText(jsonObject.getString("isFlat"));
                        id.setText(jsonObject.getString("id"));
                        packageid.setText(jsonObject.getString("packageid"));
                        startval.setText(jsonObject.getString("startval"));
                        endval.setText(jsonObject.getString("endval"));
                        surcharge.setText(jsonObject.getString("surcharge"));

                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

}else if (type.equals("otpverify")) {
            try {
                JSONObject responseObject = new JSONObject(result);
                // These replies use a different shape: success is responseCode "0" with a msg
                // inside data, and failure carries responseMessage.
                if (responseObject.getString("responseCode").equalsIgnoreCase("0")) {
                    JSONObject jsonObject = responseObject.getJSONObject("data");
                    Toast.makeText(getContext(), jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();

                    // After a successful OTP check the customer lookup is retried with the stored
                    // number, which leads to the TXN or ERR handling above.
                    getCustmordetails();
                } else {
                    Toast.makeText(getContext(), responseObject.getString("responseMessage") + "", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type.equals("rsendotp")) {
            try {
                JSONObject responseObject = new JSONObject(result);
                if (responseObject.getString("responseCode").equalsIgnoreCase("0")) {
                    JSONObject jsonObject = responseObject.getJSONObject("data");
                    Toast.makeText(getContext(), jsonObject.getString("msg") + "", Toast.LENGTH_SHORT).show();


                } else {
                    Toast.makeText(getContext(), responseObject.getString("responseMessage") + "", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponseHandler(VolleyError error) {
        // Network and server errors only close the HUD and toast the VolleyError text; no request
        // is retried.
        hud.dismiss();
        Toast.makeText(getContext(),error.toString()+"", Toast.LENGTH_SHORT).show();
    }

    }
