/*
 * Looks up a money-transfer sender by mobile number on the old flow's endpoint, then routes by the
 * reply. A found sender opens DmtHomeActivity, code "201" shows the message and opens
 * registration, and any other code only shows the message. A lookup starts from the submit button
 * once the number passes the checks, or straight away when the arguments ask for it.
 * getCustmordetails stores the number in AppController.DmtMobileNo, which the flow's later
 * requests read. The static request and readSender helpers are shared with
 * BeneficiaryDetailsFragment.
 */
package com.ralnoLia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.dmt.DmtHomeActivity;
import com.ralnoLia.dmt.DmtRegistrationActivity;
import com.ralnoLia.models.DMTLoginModel;
import com.ralnoLia.utilis.BaseFragment2;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sender lookup of the old money-transfer flow. Arguments: "login" ("1" = look up at once) and "mobile".
 */
public class DmtLoginFragment extends BaseFragment2 {
    EditText input_username;
    Button submit, cancel;
    String number;
    private KProgressHUD hud;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_dmt_login, container, false);
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        input_username = view.findViewById(R.id.input_username);
        submit = view.findViewById(R.id.submit);
        cancel = view.findViewById(R.id.cancel);
        // The surcharge section of the shared layout is hidden on this flow.
        view.findViewById(R.id.surcharge_section).setVisibility(View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = input_username.getText().toString().trim();
                // isGlobalPhoneNumber rejects input with letters or other disallowed characters,
                // and such input gets the same error as a blank field.
                if (TextUtils.isEmpty(number) || !PhoneNumberUtils.isGlobalPhoneNumber(number)) {
                    input_username.setError("Register Mobile can't be blank");
                    Toast.makeText(getContext(), "Enter mobile No.", Toast.LENGTH_SHORT).show();
                } else {
                    getCustmordetails();
                }
            }
        });

        Bundle bundle = getArguments();
        // Comparing with "1".equals copes with a missing "login" argument. The number is then
        // taken from "mobile" and the lookup starts without a tap.
        if (bundle != null && "1".equals(bundle.getString("login"))) {
            number = bundle.getString("mobile");
            input_username.setText(number);
            getCustmordetails();
        }
        return view;
    }

    private void getCustmordetails() {
        // The number is stored before the request, so the other screens of the flow use the number
        // that was looked up.
        AppController.DmtMobileNo = number;
        try {
            hud.show();
            execute(Request.Method.POST, AppController.dmtUrl,
                    request(getContext(), "getcustomerdetails", "AppType", "App", "MobileNo", number), "getcustomerdetails");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The form of an old-flow method: its Request holds the login's credentials and these keys and values.
     */
    public static HashMap<String, String> request(Context context, String methodName, String... keysAndValues) throws JSONException {
        HashMap<String, String> user = new PrefManager(context).getUserDetails();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("MethodName", methodName);
        jsonObject.put("UserID", user.get("mobile"));
        jsonObject.put("Password", user.get("password"));
        // Arguments are read in pairs, key then value. For example, ("AppType", "App", "MobileNo",
        // n) adds two keys. A pair that reuses MethodName, UserID or Password overwrites that
        // entry. An odd count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            jsonObject.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("Request", jsonObject.toString());
        return params;
    }

    /**
     * Keeps the sender and the beneficiaries of a getcustomerdetails reply in AppController's lists,
     * which are emptied first, and returns the reply.
     */
    public static JSONObject readSender(String result) throws JSONException {
        // The lists are cleared before parsing. A failed lookup, or a reply that throws while
        // parsing, therefore leaves both lists empty.
        AppController.dmtLoginArrayList.clear();
        AppController.dmtBeneficiaryList.clear();
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.getString("responseCode").equalsIgnoreCase("0")) {
            JSONObject jdata = jsonObject.getJSONObject("data");
            Gson gson = new Gson();
            // Gson maps the whole data object to the sender bean. Its senderBeneficiary array is
            // then mapped entry by entry into the beneficiary list.
            AppController.dmtLoginArrayList.add(gson.fromJson(jdata.toString(), DMTLoginModel.DataBean.class));
            JSONArray jsonArray = jdata.getJSONArray("senderBeneficiary");
            for (int i = 0; i < jsonArray.length(); i++) {
                AppController.dmtBeneficiaryList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(),
                        DMTLoginModel.DataBean.SenderBeneficiaryBean.class));
            }
        }
        return jsonObject;
    }

    @Override
    public void onResponseHandler(String result, String type) {
        hud.dismiss();
        try {
            JSONObject responseObject = readSender(result);
            // readSender has already filled the lists, so DmtHomeActivity's tabs find the sender
            // and beneficiaries when it opens.
            if (responseObject.getString("responseCode").equalsIgnoreCase("0")) {
                startActivity(new Intent(getContext(), DmtHomeActivity.class));
            } else if (responseObject.getString("responseCode").equalsIgnoreCase("201")) {
                Toast.makeText(getContext(), responseObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getContext(), DmtRegistrationActivity.class));
            } else {
                Toast.makeText(getContext(), responseObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponseHandler(VolleyError error) {
        hud.dismiss();
        // Transport errors dismiss the HUD and show the Volley error text.
        Toast.makeText(getContext(), error.toString() + "", Toast.LENGTH_SHORT).show();
    }
}
