/*
 * Lists the beneficiaries held in AppController.dmtBeneficiaryList and lets the user verify or pay
 * one, all through the old flow's endpoint. A row click stores the beneficiary's id in beneid. A
 * value of "0" opens the amount dialog; a "Not Verified" status opens the OTP dialog. Paying runs
 * from the amount dialog to MpinActivity for a result, then onActivityResult, then a "sendmoney"
 * request. Each request is built by DmtLoginFragment.request and tagged with its method name, so
 * onResponseHandler branches on the tag. A successful "otpverify" triggers "getcustomerdetails",
 * whose reply refills the shared lists through DmtLoginFragment.readSender.
 */
package com.ralnoLia.dmt.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ralnoLia.R;
import com.ralnoLia.activitys.MpinActivity;
import com.ralnoLia.adpters.BeneficiaryHistoryAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.fragments.DmtLoginFragment;
import com.ralnoLia.models.DMTLoginModel;
import com.ralnoLia.utilis.BaseFragment2;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Beneficiary tab of the old money-transfer pager: the sender's beneficiaries; a "Not Verified" one is
 * verified by OTP, a verified one is sent money after the PIN screen.
 */
public class BeneficiaryDetailsFragment extends BaseFragment2 {

    private BeneficiaryHistoryAdapter beneficiaryHistoryAdapter;
    private KProgressHUD hud;
    /**
     * Holds whichever dialog is open. Both dialogs store themselves here so that their buttons
     * dismiss the current one.
     */
    private AlertDialog alertDialog;
    /**
     * Request code for the PIN screen, matched in onActivityResult.
     */
    private static int CODE = 1;
    /**
     * amt and beneid carry the chosen amount and beneficiary across the PIN screen round trip,
     * because onActivityResult only receives the PIN.
     */
    String amt, beneid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dmt_beneficiary_details, container, false);
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds the shared list itself. readSender clears and refills that same list,
        // so notifyDataSetChanged is enough to show new data.
        beneficiaryHistoryAdapter = new BeneficiaryHistoryAdapter(AppController.dmtBeneficiaryList, getActivity(), new BeneficiaryHistoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String value, String status, int position) {
                // beneid is set before either branch, so both dialogs and the requests they lead
                // to use the tapped beneficiary. Rows whose value is not "0" and whose status is
                // not "Not Verified" do nothing more.
                beneid = AppController.dmtBeneficiaryList.get(position).getBeneficiaryId();
                if (value.equals("0")) {
                    sendMoney(AppController.dmtBeneficiaryList.get(position));
                } else if (status.equalsIgnoreCase("Not Verified")) {
                    verify();
                }
            }
        });
        recycler_view.setAdapter(beneficiaryHistoryAdapter);
        return view;
    }

    /**
     * The OTP dialog: resend asks for a new OTP, send verifies the beneficiary with the one typed.
     */
    private void verify() {
        View convertView = getLayoutInflater().inflate(R.layout.otpalert, null);
        final TextInputEditText alert_otp = convertView.findViewById(R.id.alert_otp);
        convertView.findViewById(R.id.resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend leaves the dialog open so the user can type the new OTP into it.
                request("rsendotp", "beneficiaryId", beneid, "senderId", senderId(), "senderMobileNo", AppController.DmtMobileNo);
            }
        });
        convertView.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = alert_otp.getText().toString();
                // An empty OTP is ignored and the dialog stays open. The dialog is dismissed only
                // once a request is sent.
                if (!otp.equalsIgnoreCase("")) {
                    alertDialog.dismiss();
                    request("otpverify", "OTP", otp, "MobileNo", "", "beneficiaryId", beneid, "senderId", senderId(),
                            "senderMobileNo", AppController.DmtMobileNo);
                }
            }
        });
        alertDialog = new AlertDialog.Builder(getActivity()).setView(convertView).create();
        alertDialog.show();
    }

    private String senderId() {
        // The sender is the first entry of dmtLoginArrayList; readSender adds at most one. This
        // throws if the list is empty.
        return AppController.dmtLoginArrayList.get(0).getSenderId();
    }

    /**
     * The amount dialog; its send button opens the PIN screen, whose result sends the money.
     */
    private void sendMoney(DMTLoginModel.DataBean.SenderBeneficiaryBean bene) {
        View convertView = getLayoutInflater().inflate(R.layout.newsendmoneyalert, null);
        final TextInputEditText alert_amount = convertView.findViewById(R.id.alert_amount);
        ((TextView) convertView.findViewById(R.id.name)).setText(bene.getName());
        ((TextView) convertView.findViewById(R.id.account_no)).setText(bene.getAccountNumber());
        ((TextView) convertView.findViewById(R.id.ifsc)).setText(bene.getIfsc());
        MaterialButton confirm = convertView.findViewById(R.id.send);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. The amount goes to the server as typed, after
                // trimming.
                amt = alert_amount.getText().toString().trim();
                if (TextUtils.isEmpty(amt)) {
                    alert_amount.setError("Amount can't be blank");
                } else {
                    alertDialog.dismiss();
                    startActivityForResult(new Intent(getActivity(), MpinActivity.class), CODE);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                }
            }
        });
        alertDialog = new AlertDialog.Builder(getActivity()).setView(convertView).create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled PIN screen sends nothing. The PIN arrives in the "tPin" extra and is sent as
        // TransactionPassword.
        if (requestCode == CODE && resultCode == Activity.RESULT_OK) {
            request("sendmoney", "senderMobileNo", AppController.DmtMobileNo, "beneficiaryId", beneid, "amount", amt,
                    "TransactionPassword", data.getStringExtra("tPin"));
        }
    }

    /**
     * Sends a method of the old flow with these keys and values.
     */
    private void request(String methodName, String... keysAndValues) {
        try {
            hud.show();
            // Every request goes to AppController.dmtUrl with the method name as its tag, which
            // onResponseHandler switches on.
            execute(Request.Method.POST, AppController.dmtUrl, DmtLoginFragment.request(getActivity(), methodName, keysAndValues), methodName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseHandler(String response, String tag) {
        hud.dismiss();
        try {
            // readSender clears the shared lists before reading the reply. On a non-zero code they
            // stay empty, and after the refresh the list shows no rows.
            if (tag.equals("getcustomerdetails")) {
                JSONObject reply = DmtLoginFragment.readSender(response);
                if (!reply.getString("responseCode").equalsIgnoreCase("0")) {
                    Toast.makeText(getContext(), reply.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                }
                beneficiaryHistoryAdapter.notifyDataSetChanged();
                return;
            }
            JSONObject reply = new JSONObject(response);
            // Code "0" is success, and the message then comes from data.msg. Otherwise
            // responseMessage is shown.
            boolean done = reply.getString("responseCode").equalsIgnoreCase("0");
            String message = done ? reply.getJSONObject("data").getString("msg") : reply.getString("responseMessage");
            if (tag.equals("sendmoney")) {
                // The send-money outcome is shown in a dialog that stays until OK is pressed,
                // rather than a short toast.
                AlertDialog result = new AlertDialog.Builder(getActivity()).create();
                result.setTitle("Alert Message");
                result.setMessage(message);
                result.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
                result.show();
            } else {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                if (done && tag.equals("otpverify")) {
                    // the verified beneficiary's badge comes with the sender's details again
                    request("getcustomerdetails", "AppType", "App", "MobileNo", AppController.DmtMobileNo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponseHandler(VolleyError error) {
        hud.dismiss();
        // Transport errors dismiss the HUD and show the Volley error text.
        Toast.makeText(getContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
    }
}
