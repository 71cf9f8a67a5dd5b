/*
 * Holds the reference screen: a toolbar with an up arrow, plus back and next buttons. init loads
 * the saved mobile number and password from PrefManager. The toolbar arrow finishes the activity,
 * the back button goes through onBackPressed, and the next button's click handler does nothing.
 */
package com.ralnoLia.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.ralnoLia.R;
import com.ralnoLia.utilis.PrefManager;

import java.util.HashMap;

public class ReferenceActivity extends AppCompatActivity {
    MaterialButton a_back, a_next;
    private Toolbar toolbar;
    private String promo, mobile,requestURL,UserID,Password,imeiNo,ipAddress,customerName;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference);
        init();
    }

    private void init(){
        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must come first. Until it runs, getSupportActionBar below would
        // return null, and the calls on it would fail.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow stays visible, but the title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> usermap = prefManager.getUserDetails();
        mobile = usermap.get("mobile");
        Password = usermap.get("password");
        a_back = findViewById(R.id.a_back);
        a_next = findViewById(R.id.a_next);
        a_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        a_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed instead of finish lets any back handling defined
                // higher up in the activity take effect.
                onBackPressed();

            }
        });
    }



}
