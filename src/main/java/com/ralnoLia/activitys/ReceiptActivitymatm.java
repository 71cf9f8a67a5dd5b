/*
 * Shows the receipt for a card (mATM) transaction from values passed in the launching intent, then
 * may send a status check to the server. onCreate copies the intent extras into fields and calls
 * init, which loads the saved mobile number and password and binds the views. It then fills the
 * views, setting the status line from the "message" extra. Only when that message is "Request
 * Completed" does it build a checkstatusatm request and post it. The reply comes back through
 * onResponseHandler under the same tag.
 */
package com.ralnoLia.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.PrefManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptActivitymatm extends BaseActivity2 {
    TextView requesttxn, bankremarks, refstan, cardno, date, amount, invoicenumber, mid, tid, clientrefid;
      String requesttxn1, bankremarks1, refstan1, cardno1, date1, amount1, invoicenumber1,
            mid1, tid1, clientrefid1, referenceNumber;
      TextView vendorid,txnamount, rrn, respcode;
      String vendorid1, txnamount1, rrn1, respcode1;
    private String UserID,Password, customerName, mobileN0, ipAddress, email, imeiNo, userName;
    private String loginpin;
    private PrefManager prefManager;
      private JSONObject operatorParameter;
      private HashMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiptmatm);

        // With no extras, every string stays null. No text is set from the intent, the status line
        // reads "Transaction Failed", and no status check is sent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            requesttxn1 = bundle.getString("txnid");
            bankremarks1 = bundle.getString("transType");
            cardno1 = bundle.getString("cardNumber");
            // Keys map to views by position, not by name. The date view shows the "type" extra,
            // amount shows "cardType", mid shows "bankName" and tid shows "balAmount".
            date1 = bundle.getString("type");
            amount1 = bundle.getString("cardType");
            invoicenumber1 = bundle.getString("terminalId");
            mid1 = bundle.getString("bankName");
            tid1 = bundle.getString("balAmount");
            clientrefid1 = bundle.getString("referenceNumber");
            vendorid1 = bundle.getString("status");
            txnamount1 = bundle.getString("transAmount");
            rrn1 = bundle.getString("bankRrn");
            respcode1=bundle.getString("message");
            referenceNumber = bundle.getString("referenceNumber");
        }
        // init must run before the setText calls below, because it assigns every view field they
        // use. It also loads mobileN0 and Password, which the request needs.
        init();

        // equalsIgnoreCase on a literal returns false for a null message. A missing "message"
        // extra therefore counts as a failure instead of throwing.
        if ("Request Completed".equalsIgnoreCase(respcode1)) {
           vendorid.setText("Transaction Success");
        }else {
            vendorid.setText("Transaction Failed");
        }

        requesttxn.setText(requesttxn1);
        bankremarks.setText(bankremarks1);
        cardno.setText(cardno1);
        date.setText(date1);
        amount.setText(amount1);
        invoicenumber.setText(invoicenumber1);
        mid.setText(mid1);
        tid.setText(tid1);
        clientrefid.setText(clientrefid1);
        txnamount.setText(txnamount1);
        rrn.setText(rrn1);
        respcode.setText(respcode1);

        if ("Request Completed".equalsIgnoreCase(respcode1)) {
            try {
                operatorParameter = new JSONObject();
                operatorParameter.put("MethodName", "checkstatusatm");
                // The server's UserID field is filled with the saved mobile number, not a separate
                // user id.
                operatorParameter.put("UserID", mobileN0);
                operatorParameter.put("Password", Password);
                // RefID is the "referenceNumber" extra, the same value that is shown in the
                // clientrefid view.
                operatorParameter.put("RefID", referenceNumber);
                params = new HashMap<String, String>();
                params.put("Request", operatorParameter.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The tag "checkstatusatm" is the value onResponseHandler switches on to recognise
            // this reply.
            execute(Request.Method.POST, AppController.domain, params, "checkstatusatm");

        }

    }
    /**
     * Reads the stored user details through PrefManager and binds each view field from the layout.
     * The refstan view is bound here, but nothing in this activity sets its text.
     */
    private void init() {

        prefManager = new PrefManager(this);
        HashMap<String, String> usermap = prefManager.getUserDetails();
        mobileN0 = usermap.get("mobile");
        Password = usermap.get("password");
        requesttxn = findViewById(R.id.requesttxn);
        bankremarks = findViewById(R.id.bankremarks);
        refstan = findViewById(R.id.refstan);
        cardno = findViewById(R.id.cardno);
        date = findViewById(R.id.date);
        amount = findViewById(R.id.amount);
        invoicenumber = findViewById(R.id.invoicenumber);
        mid = findViewById(R.id.mid);
        tid = findViewById(R.id.tid);
        clientrefid = findViewById(R.id.clientrefid);
        vendorid = findViewById(R.id.vendorid);
        txnamount = findViewById(R.id.txnamount);
        rrn = findViewById(R.id.rrn);
        respcode = findViewById(R.id.respcode);
    }


    @Override
    public void onResponseHandler(String result, String type) {
        // Only the "checkstatusatm" tag is handled. Any other tag falls through the switch with no
        // effect.
        switch (type) {

            case "checkstatusatm":

                try {
                    // A reply that is not valid JSON, or has no "statuscode" key, throws
                    // JSONException. That exception is caught and printed, and the screen is left
                    // unchanged.
                    JSONObject js = new JSONObject(result);
                    String response = js.getString("statuscode");
                    // The status code is only read; the result is not used further.
                    response.equalsIgnoreCase("TXN");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
    @Override
    public void onErrorHandler(VolleyError error, String type) {

    }
}
