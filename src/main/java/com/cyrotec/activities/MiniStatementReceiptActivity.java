/*
 * Shows a mini statement from the raw JSON reply passed in the modelresponse intent extra. Each
 * element of its ministatement array becomes a row for MiniAdpter, and the top-level datetime,
 * balanceamount, bankrrn, BCCode, TransactionID and BCName fill the header views. Parsing happens
 * once, from onCreate through bindview.
 */
package com.cyrotec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.R;
import com.cyrotec.adpters.MiniAdpter;
import com.cyrotec.models.MiniModelClass;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniStatementReceiptActivity extends AppCompatActivity {
    RecyclerView recyclerview;
    ImageView back_arrow;
    TextView txn_time, balamt, tv_bankrrn, tv_bCCode, tv_bCName, tv_transactionID;
    ArrayList<MiniModelClass.MinistatementBean> miniModelClassesArrayList = new ArrayList<MiniModelClass.MinistatementBean>();
    LinearLayoutManager linearLayoutManager;
    MiniAdpter miniAdpter;
    String response = "";
    String balanceamount, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_statement_receipt);
        response = getIntent().getStringExtra("modelresponse");
        bindview();
    }

    private void bindview() {
        txn_time = findViewById(R.id.txn_time);
        balamt = findViewById(R.id.balamt);
        tv_bankrrn = findViewById(R.id.tv_bankrrn);
        tv_bCCode = findViewById(R.id.tv_bCCode);
        tv_bCName = findViewById(R.id.tv_bCName);
        tv_transactionID = findViewById(R.id.tv_transactionID);
        recyclerview = findViewById(R.id.recyclerview);
        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        handleResponse();
    }

    private void handleResponse() {
        try {
            // Cleared first, so a repeated call does not add the rows twice.
            miniModelClassesArrayList.clear();
            JSONObject jsonObject = new JSONObject(response);
            // Rows and header are filled only when status parses as true; otherwise the adapter
            // below gets an empty list.
            if (Boolean.parseBoolean(jsonObject. getString("status"))){
                JSONArray jsonArray = jsonObject.getJSONArray("ministatement");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectitem=jsonArray.getJSONObject(i);

                    // Gson maps each element's keys onto MinistatementBean fields.
                    MiniModelClass.MinistatementBean ministatementBean = new Gson().fromJson(jsonObjectitem.toString(), MiniModelClass.MinistatementBean.class);
                    miniModelClassesArrayList.add(ministatementBean);

                }
                // A missing header key shows empty, so the rows parsed above still appear.
                time=jsonObject.optString("datetime");
                balanceamount=jsonObject.optString("balanceamount");
                txn_time.setText(time);
                // The amount follows the Rs string resource and a space, so a balanceamount of
                // 1500 shows that resource text, a space, then 1500.
                balamt.setText(getResources().getString(R.string.Rs) + " " +balanceamount );

                tv_bankrrn.setText("bankrrn : " +jsonObject.optString("bankrrn") );
                tv_bCCode.setText("BCCode : " +jsonObject.optString("BCCode") );
                tv_transactionID.setText("Txn ID : " +jsonObject.optString("TransactionID") );
                tv_bCName.setText("BCName : " +jsonObject.optString("BCName") );
            }

            // The adapter is attached after the status check even when status is false; a JSON
            // error skips this step and leaves the list without an adapter.
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerview.setLayoutManager(linearLayoutManager);
            miniAdpter = new MiniAdpter(this, miniModelClassesArrayList);
            recyclerview.setAdapter(miniAdpter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
