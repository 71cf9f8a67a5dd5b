package com.ralnoLia.dmt;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralnoLia.R;
import com.ralnoLia.adpters.DmtpagerAdapter;

/**
 * Home of the old money-transfer flow once the sender is found: the sender and beneficiary tabs of
 * DmtpagerAdapter, on the new flow's home layout.
 */
public class DmtHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // the old flow has no add-beneficiary call
        findViewById(R.id.fab).setVisibility(View.GONE);

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new DmtpagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
