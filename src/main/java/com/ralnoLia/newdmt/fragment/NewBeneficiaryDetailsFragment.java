/*
 * Shows the current sender's stored profile and a list of their beneficiaries, and lets the user
 * delete a beneficiary or send money to one. Each server call builds a JSON object with a method
 * name and the logged-in user's credentials, wraps it as the single "Request" form field, shows
 * the progress HUD and posts it through execute with a tag. onResponseHandler then dismisses the
 * HUD and branches on that tag. The beneficiary list lives in the shared
 * AppController.newdmtbenedetails list, which the fetch reply refills and which the adapter and
 * click handlers read by position. Sending money runs in a fixed order: the amount dialog, then
 * MpinActivity for a PIN, then onActivityResult posts the transfer using the fields the click
 * stored.
 */
package com.ralnoLia.newdmt.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.ralnoLia.R;
import com.ralnoLia.activitys.MpinActivity;
import com.ralnoLia.adpters.NewBeneficiaryHistoryAdapter;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.DMTLoginModel;
import com.ralnoLia.models.NewDMTBeneDeatailsModel;
import com.ralnoLia.newdmt.NewDmtRegistrationActivity;
import com.ralnoLia.newdmt.NewHomeActivity;
import com.ralnoLia.utilis.BaseFragment2;
import com.ralnoLia.utilis.PrefManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBeneficiaryDetailsFragment extends BaseFragment2 {

    private RecyclerView recycler_view;
    LinearLayoutManager linearLayoutManager;
    private PrefManager prefManager;
    /**
     * Credentials read once in init from PrefManager and sent as UserID and Password in every
     * request.
     */
    private String Password, mobile;
    private KProgressHUD hud;
    private RadioGroup radioGroup2;
    private JSONObject obj;
    /**
     * Beneficiary and amount chosen in the send dialog; they must stay set until onActivityResult
     * builds the transfer request after the PIN screen returns.
     */
    String sendermobile, amt, bene_name, acc_no, ifsc_no;
    /**
     * Holds whichever dialog was built last, either the delete confirmation or the send form, so
     * the No button and the send button dismiss that one.
     */
    private AlertDialog alertDialog;
    private NewBeneficiaryHistoryAdapter beneficiaryHistoryAdapter;
    /**
     * Request code for the PIN screen; onActivityResult only acts when the result carries this
     * code.
     */
    private static int CODE = 1;
    TextInputEditText alert_otp;
    private TextInputEditText alert_amount;
    DMTLoginModel.DataBean.SenderBeneficiaryBean senderBeneficiaryBean;
    TextView name, senderMobileNo, senderAddress, senderPan, senderAadhar, senderDate;
    SwipeRefreshLayout swiperefresh;
    String type = "IMPS";

    /**
     * Id of the beneficiary last tapped, shared by the delete request and the send-money request.
     */
    String beneid;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_beneficiary_details, container, false);
        // init also fires the first beneficiary fetch, so a request is already in flight when the
        // view is returned.
        init(view);


        ((NewHomeActivity) getActivity()).setNewFragmentRefreshListener(new NewHomeActivity.NewFragmentRefreshListener() {

            // Registered with the host so it can trigger a fresh beneficiary fetch; the cast on
            // getActivity() means this fragment must be hosted by NewHomeActivity, or a
            // ClassCastException is thrown.
            @Override
            public void onRefresh() {

                getbeneDetails();
            }
        });
        return view;
    }


    private void init(View view) {


        prefManager = new PrefManager(getActivity());
        recycler_view = view.findViewById(R.id.recycler_view);
        HashMap<String, String> user = prefManager.getUserDetails();
        Password = user.get("password");
        mobile = user.get("mobile");


        // One HUD is reused for every request: shown just before execute and dismissed at the top
        // of both response handlers.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);


        name = view.findViewById(R.id.name);
        senderMobileNo = view.findViewById(R.id.senderMobileNo);
        senderAddress = view.findViewById(R.id.senderAddress);
        senderPan = view.findViewById(R.id.senderPan);
        senderAadhar = view.findViewById(R.id.senderAadhar);
        senderDate = view.findViewById(R.id.senderDate);

        // Reads the first entry of the shared sender list, so that list must be filled before this
        // fragment is created; an empty list throws IndexOutOfBoundsException here.
        name.setText(AppController.newdmtLoginArrayList.get(0).getNAME());
        senderMobileNo.setText(AppController.newdmtLoginArrayList.get(0).getMOBILE());
        senderAddress.setText(AppController.newdmtLoginArrayList.get(0).getADDRESS());
        senderPan.setText(AppController.newdmtLoginArrayList.get(0).getPAN());
        senderAadhar.setText(String.valueOf(AppController.newdmtLoginArrayList.get(0).getAADHAR()));
        senderDate.setText(String.valueOf(AppController.newdmtLoginArrayList.get(0).getADDDATE()));

        getbeneDetails();


    }


    /**
     * Posts the getbeneficiarydetailsspecial request for the sender number in
     * AppController.NewDmtMobileNo; the reply, tagged the same, refills the shared beneficiary
     * list and rebuilds the RecyclerView.
     */
    private void getbeneDetails() {


        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("MethodName", "getbeneficiarydetailsspecial");
            jsonObject.put("UserID", mobile);
            jsonObject.put("Password", Password);
            jsonObject.put("MobileNo", AppController.NewDmtMobileNo);

            HashMap<String, String> dmtLogin = new HashMap<>();
            dmtLogin.put("Request", jsonObject.toString());
            hud.show();
            execute(Request.Method.POST, AppController.dmtUrl, dmtLogin, "getbeneficiarydetailsspecial");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new layout manager and adapter over AppController.newdmtbenedetails each time it
     * runs, which happens after every fetch reply, success or not. The click listener gets a
     * viewId: "1" means delete, and anything else opens the send-money form. Both look up the row
     * by position in the shared list.
     */
    private void getRecyclerview() {


        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);

        //Set Adapter
        beneficiaryHistoryAdapter = new NewBeneficiaryHistoryAdapter(AppController.newdmtbenedetails, getActivity(), new NewBeneficiaryHistoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String viewId, String singleObject, int position) {


                if (viewId.equalsIgnoreCase("1")) {
                    // Stores the id before the dialog opens; the Yes button reads it through
                    // getDelete.
                    beneid = String.valueOf(AppController.newdmtbenedetails.get(position).getID());

                    //alert to delete
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                    alertDialogBuilder.setMessage("Are You Sure");
                    alertDialogBuilder.setPositiveButton("yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {


                                    getDelete();

                                }
                            });

                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // alertDialog is assigned below before show, so it refers to this
                            // confirmation dialog when No is pressed.
                            alertDialog.dismiss();


                        }
                    });
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.show();


                } else {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getLayoutInflater();
                    // Inflated with a null parent because the dialog supplies the window it is
                    // shown in.
                    View convertView = inflater.inflate(R.layout.newsendmoneyalert, null);
                    alertDialogBuilder.setView(convertView);
                    alert_amount = convertView.findViewById(R.id.alert_amount);
                    TextInputEditText alert_comment = convertView.findViewById(R.id.alert_comment);
                    beneid = String.valueOf(AppController.newdmtbenedetails.get(position).getID());
                    TextView name, ifsc, account_no;
                    name = convertView.findViewById(R.id.name);
                    ifsc = convertView.findViewById(R.id.ifsc);
                    account_no = convertView.findViewById(R.id.account_no);

                    // Kept in fields rather than locals because onActivityResult reads them after
                    // the PIN activity returns.
                    bene_name = AppController.newdmtbenedetails.get(position).getName();
                    acc_no = AppController.newdmtbenedetails.get(position).getAccountNumber();
                    ifsc_no = AppController.newdmtbenedetails.get(position).getIfsc();
                    name.setText(bene_name);
                    account_no.setText(acc_no);
                    ifsc.setText(ifsc_no);

                    MaterialButton confirm = convertView.findViewById(R.id.send);

                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The text is trimmed, so an amount made only of spaces becomes empty
                            // and fails validation.
                            amt = alert_amount.getText().toString().trim();

                            if (validateAmount()) {


                                // Closes the form before leaving for the PIN screen; the stored
                                // amount and beneficiary fields carry the data across.
                                alertDialog.dismiss();


                                Intent intent = new Intent(getActivity(), MpinActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The PIN comes back through onActivityResult with request code
                                // CODE, and that callback sends the transfer.
                                startActivityForResult(intent, CODE);
                                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

                            }

                        }
                    });

                    alertDialog = alertDialogBuilder.create();
                    alertDialog.show();



                }


            }
        });
        recycler_view.setAdapter(beneficiaryHistoryAdapter);


    }


    /**
     * Posts deleteben for the id in beneid; on a TXN reply the handler refetches the list so the
     * deleted row disappears.
     */
    private void getDelete() {
        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("MethodName", "deleteben");
            jsonObject.put("UserID", mobile);
            jsonObject.put("Password", Password);
            jsonObject.put("BenID", beneid);

            HashMap<String, String> dmtLogin = new HashMap<>();
            dmtLogin.put("Request", jsonObject.toString());
            hud.show();
            execute(Request.Method.POST, AppController.dmtUrl, dmtLogin, "deleteben");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Single callback for every request from this fragment; the tag given to execute picks the
     * branch. A tag with no branch only dismisses the HUD and logs the body.
     */
    @Override
    public void onResponseHandler(String response, String tag) {

        hud.dismiss();
        JSONObject jsonObject;
        Log.d("Login response", response);
        // Transfer reply: TXN and every other status code show the same dialog with the server's
        // status text, and the list is not refetched afterwards.
        if (tag.equals("sendmoneyspecial")) {

            try {
                JSONObject transacionreport = new JSONObject(response);
                if (transacionreport.getString("statuscode").equalsIgnoreCase("TXN")) {


                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            getActivity()).create();
                    // Setting Dialog Title
                    alertDialog.setTitle("Alert Message");
                    // Setting Dialog Message
                    alertDialog.setMessage(transacionreport.getString("status"));

                    // Setting OK Button
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            alertDialog.dismiss();


                        }
                    });
                    // Showing Alert Message
                    alertDialog.show();

                } else {


                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            getActivity()).create();
                    // Setting Dialog Title
                    alertDialog.setTitle("Alert Message");
                    // Setting Dialog Message
                    alertDialog.setMessage(transacionreport.getString("status"));

                    // Setting OK Button
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            alertDialog.dismiss();


                        }
                    });
                    // Showing Alert Message
                    alertDialog.show();


                }

            } catch (Exception e) {
                // Any parse failure, such as a missing statuscode, is shown raw as a toast.
                e.printStackTrace();
                Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
            }

        } else if (tag.equals("getbeneficiarydetailsspecial")) {
            // Cleared before parsing, so a non-TXN reply leaves the list empty and the
            // RecyclerView is rebuilt with no rows.
            AppController.newdmtbenedetails.clear();

            try {
                JSONObject transacionreport = new JSONObject(response);
                if (transacionreport.getString("statuscode").equalsIgnoreCase("TXN")) {
                    Toast.makeText(getContext(), "" + transacionreport.getString("status"),
                            Toast.LENGTH_SHORT).show();
                    JSONArray jsonArray = transacionreport.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subObj = jsonArray.getJSONObject(i);
                        // Each array element is turned back into a string and mapped by Gson onto
                        // the bean. A malformed element jumps to the catch, which still shows the
                        // rows added so far.
                        NewDMTBeneDeatailsModel.DataBean dataBean = new Gson().fromJson(subObj.toString(), NewDMTBeneDeatailsModel.DataBean.class);
                        AppController.newdmtbenedetails.add(dataBean);
                    }
                    getRecyclerview();
                } else {
                    Toast.makeText(getContext(), "" + transacionreport.getString("status"),
                            Toast.LENGTH_SHORT).show();
                    getRecyclerview();
                }

            } catch (Exception e) {
                e.printStackTrace();
                getRecyclerview();
            }


        } else if (tag.equals("deleteben")) {
            try {
                JSONObject transacionreport = new JSONObject(response);
                if (transacionreport.getString("statuscode").equalsIgnoreCase("TXN")) {
                    Toast.makeText(getContext(), "" + transacionreport.getString("status"),
                            Toast.LENGTH_SHORT).show();

                    // Refetches rather than removing the row locally, so the list reflects what
                    // the server returns.
                    getbeneDetails();

                } else {
                    Toast.makeText(getContext(), "" + transacionreport.getString("status"),
                            Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("otpverify")) {
            try {
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("responseCode").equalsIgnoreCase("0")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        Toast.makeText(getContext(), "" + jsonObject1.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "" + jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equals("rsendotp")) {
            try {
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("responseCode").equalsIgnoreCase("0")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        Toast.makeText(getContext(), "" + jsonObject1.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "" + jsonObject.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equals("getcustomerdetails")) {

            try {

                // Both shared lists are cleared first, so any failure or non-zero code leaves them
                // empty.
                AppController.dmtLoginArrayList.clear();
                AppController.dmtBeneficiaryList.clear();

                JSONObject jsonObject2 = new JSONObject(response);
                if (jsonObject2.getString("responseCode").equalsIgnoreCase("0")) {
                    JSONObject dataobj = jsonObject2.getJSONObject("data");
                    Gson gson = new Gson();
                    DMTLoginModel.DataBean dataBean = gson.fromJson(dataobj.toString(), DMTLoginModel.DataBean.class);
                    AppController.dmtLoginArrayList.add(dataBean);
                    // The beneficiaries sit inside the sender data object and are stored in a list
                    // separate from the sender bean.
                    JSONArray senderBeneficiaryObj = dataobj.getJSONArray("senderBeneficiary");


                    for (int i = 0; i < senderBeneficiaryObj.length(); i++) {
                        JSONObject subObj = senderBeneficiaryObj.getJSONObject(i);

                        DMTLoginModel.DataBean.SenderBeneficiaryBean beneficiaryBean = gson.fromJson(subObj.toString(), DMTLoginModel.DataBean.SenderBeneficiaryBean.class);
                        AppController.dmtBeneficiaryList.add(beneficiaryBean);

                    }


                } else if (jsonObject2.getString("responseCode").equalsIgnoreCase("201")) {

                    Toast.makeText(getActivity(), "" + jsonObject2.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), NewDmtRegistrationActivity.class));
                } else {
                    Toast.makeText(getActivity(), "" + jsonObject2.getString("responseMessage"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

                e.printStackTrace();

            }

        }
    }


    /**
     * Posts getcustomerdetails with AppType App for the sender number; the getcustomerdetails
     * branch of onResponseHandler handles the reply.
     */
    private void getCustmordetails() {


        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("MethodName", "getcustomerdetails");
            jsonObject.put("UserID", mobile);
            jsonObject.put("Password", Password);
            jsonObject.put("AppType", "App");
            jsonObject.put("MobileNo", AppController.NewDmtMobileNo);


            HashMap<String, String> dmtLogin = new HashMap<>();
            dmtLogin.put("Request", jsonObject.toString());
            hud.show();
            execute(Request.Method.POST, AppController.dmtUrl, dmtLogin, "getcustomerdetails");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Only checks that the trimmed amount is non-empty; no format or range check is made here.
     */
    private boolean validateAmount() {
        if (!TextUtils.isEmpty(amt)) {
            return true;
        } else {
            alert_amount.setError("Amount can't be blank");

            return false;
        }

    }


    /**
     * Network failures also close the HUD, then show the Volley error text as a toast.
     */
    @Override
    public void onErrorResponseHandler(VolleyError error) {
        hud.dismiss();
        Toast.makeText(getContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Only RESULT_OK with request code CODE continues the transfer; cancelling the PIN screen
     * sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE) {

            if (resultCode == Activity.RESULT_OK) {
                // The PIN arrives in the tPin extra and is sent as TransactionPassword, alongside
                // the beneficiary and amount fields stored by the send dialog.
                String otp = data.getStringExtra("tPin");


                try {

                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("MethodName", "sendmoneyspecial");
                    jsonObject.put("UserID", mobile);
                    jsonObject.put("Password", Password);
                    jsonObject.put("CustomerMobile", AppController.NewDmtMobileNo);
                    jsonObject.put("beneficiaryIFSC", ifsc_no);
                    jsonObject.put("beneficiaryAccount", acc_no);
                    jsonObject.put("BeneName", bene_name);
                    jsonObject.put("TransactionPassword", otp);
                    jsonObject.put("amount", amt);
                    jsonObject.put("BenID", beneid);

                    HashMap<String, String> dmtLogin = new HashMap<>();
                    dmtLogin.put("Request", jsonObject.toString());
                    hud.show();
                    execute(Request.Method.POST, AppController.dmtUrl, dmtLogin, "sendmoneyspecial");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    }


}
