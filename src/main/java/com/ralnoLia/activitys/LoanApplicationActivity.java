/*
 * Shows the loan application step with a toolbar and two buttons: next opens ReferenceActivity,
 * while back and the toolbar arrow both leave this screen. When the screen is built it also reads
 * the saved mobile and password from PrefManager into fields.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.ralnoLia.R;
import com.ralnoLia.utilis.PrefManager;

import java.util.HashMap;

public class LoanApplicationActivity extends AppCompatActivity {

    MaterialButton a_back,a_next;

    private PrefManager prefManager;
    private String mobile;
    private String Password;
    private String UserID;
    private String imeiNo;
    private String requestURL;
    private String promo, ipAddress, customerName;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_application);

        // init looks up views by id, so it has to run after setContentView; otherwise findViewById
        // returns null and the listener setup fails.
        init();

    }

    private void init() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getSupportActionBar is non-null here only because setSupportActionBar was called with
        // the toolbar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Session Manager...
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();

        mobile = user.get("mobile");
        Password = user.get("password");

        a_back = findViewById(R.id.a_back);
        a_next = findViewById(R.id.a_next);

        a_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoanApplicationActivity.this, ReferenceActivity.class));
            }
        });

        a_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the superclass back handling directly, so any onBackPressed override added
                // to this class would not run for this button.
                LoanApplicationActivity.super.onBackPressed();
            }
        });

    }
}
