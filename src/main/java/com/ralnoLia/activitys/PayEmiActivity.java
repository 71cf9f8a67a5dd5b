/*
 * Collects the fields of one EMI payment and posts them as an "emipayment" request when Submit is
 * tapped. init sets up the toolbar, progress dialog, saved credentials and view references, then
 * attaches the submit listener that builds the request. onResponseHandler and onErrorHandler close
 * the progress dialog and report the result. On success the form finishes, which leads
 * PayEmiListActivity's onRestart to reload the list.
 */
package com.ralnoLia.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.PrefManager;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for entering one EMI payment, for the instalment given in the "emi_id" extra. The server's
 * status is shown, and a paid instalment closes the form.
 */
public class PayEmiActivity extends BaseActivity2 {

    private PrefManager prefManager;
    private String mobile,Password;
    private JSONObject operatorParameter;
    private HashMap<String, String> params;
    private KProgressHUD hud;

    TextView toolbar_balance;

    /**
     * Input views found once in init. Their text is read only when Submit is tapped.
     */
    TextInputEditText tv_paid_date,tv_receipt,tv_emi_total,tv_pre_emi_balance,tv_penalty,tv_rec_emi_amount,tv_rec_penalty_amount,tv_total_amount,tv_narration;

    MaterialSpinner sp_payment_mode;

    Button btn_submit;
    /**
     * Trimmed copies of the inputs, overwritten on each Submit tap.
     */
    String paid_date,receipt,emi_total,pre_emi_balance,penalty,rec_emi_amount,rec_penalty_amount,total_amount,payment_mode,narration;
    String bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_emi);

        init();

    }

    /**
     * hud and the credentials are set before the click listener is attached, so a tap can always
     * use them.
     */
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        hud = KProgressHUD.create(PayEmiActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");


        tv_paid_date=findViewById(R.id.tv_paid_date);
        tv_receipt=findViewById(R.id.tv_receipt);
        tv_emi_total=findViewById(R.id.tv_emi_total);
        tv_pre_emi_balance=findViewById(R.id.tv_pre_emi_balance);
        tv_penalty=findViewById(R.id.tv_penalty);
        tv_rec_emi_amount=findViewById(R.id.tv_rec_emi_amount);
        tv_rec_penalty_amount=findViewById(R.id.tv_rec_penalty_amount);
        tv_total_amount=findViewById(R.id.tv_total_amount);
        sp_payment_mode=findViewById(R.id.sp_payment_mode);
        tv_narration=findViewById(R.id.tv_narration);
        btn_submit=findViewById(R.id.btn_submit);


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Text is read at tap time and trimmed, so an empty field is sent as an empty
                // string.
                paid_date=tv_paid_date.getText().toString().trim();
                receipt=tv_receipt.getText().toString().trim();
                emi_total=tv_emi_total.getText().toString().trim();
                pre_emi_balance=tv_pre_emi_balance.getText().toString().trim();
                penalty= tv_penalty.getText().toString().trim();
                rec_emi_amount=tv_rec_emi_amount.getText().toString().trim();
                rec_penalty_amount=tv_rec_penalty_amount.getText().toString().trim();
                total_amount=tv_total_amount.getText().toString().trim();
                narration=tv_narration.getText().toString().trim();


                sp_payment_mode.getSelectedIndex();

                try {
                    operatorParameter = new JSONObject();
                    operatorParameter.put("MethodName", "emipayment");
                    operatorParameter.put("UserID", mobile);
                    operatorParameter.put("Password", Password);
                    // The instalment ID comes from the launching intent and falls back to 0 when
                    // the extra is absent.
                    operatorParameter.put("EmiID", getIntent().getIntExtra("emi_id", 0));
                    // Besides the credentials and EmiID, the request carries the paid date,
                    // receipt number, received EMI amount, received penalty amount and narration.
                    // All are sent as the strings typed.
                    operatorParameter.put("PaidDate", paid_date);
                    operatorParameter.put("ReceiptNo", receipt);
                    operatorParameter.put("RecEmiAmount", rec_emi_amount);
                    operatorParameter.put("RecPenaltyAmount", rec_penalty_amount);
                    operatorParameter.put("Narration", narration);
                    params = new HashMap<>();
                    params.put("Request", operatorParameter.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hud.show();
                // The "emipayment" tag comes back as type. onResponseHandler handles every reply
                // the same way, whatever the tag.
                execute(Request.Method.POST, AppController.domain, params, "emipayment");
            }
        });
    }

    @Override
    public void onErrorHandler(VolleyError error, String type) {
        hud.dismiss();
        // The toast shows the VolleyError's string form, and the form stays open for another try.
        Toast.makeText(PayEmiActivity.this, "" + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponseHandler(String response, String type) {
        hud.dismiss();
        try {
            JSONObject jObj = new JSONObject(response);
            // The server's status text is shown whatever the outcome. Only "TXN" in any letter
            // case closes the form.
            Toast.makeText(PayEmiActivity.this, "" + jObj.getString("status"), Toast.LENGTH_SHORT).show();
            if (jObj.getString("statuscode").equalsIgnoreCase("TXN")) {
                finish();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged. The progress dialog is already closed
            // and the form remains open.
            e.printStackTrace();
        }
    }
}
