/*
 * Shows the activity_qr_code layout and keeps its imageView, then calls getqrcode once the view
 * has been found.
 */
package com.ralnoLia.activitys;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoLia.R;

public class QrCodeActivity extends AppCompatActivity {

    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        imageView=findViewById(R.id.imageView);

        getqrcode();
    }

    private void getqrcode() {
    }
}
