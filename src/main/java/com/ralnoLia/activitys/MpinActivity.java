/*
 * Checks a numeric PIN typed by the user against the LoginPin stored by PrefManager. On a match it
 * returns the PIN to the caller as the "tPin" extra with RESULT_OK. Every edit is checked in
 * afterTextChanged: an exact match finishes the screen, and a wrong entry of full length is
 * rejected and cleared.
 */
package com.ralnoLia.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralnoLia.R;
import com.ralnoLia.utilis.PinEntryEditText;
import com.ralnoLia.utilis.PrefManager;

import java.util.HashMap;

public class MpinActivity extends AppCompatActivity {

    private String mobile, Password,pin;
    private PrefManager prefManager;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mpin);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        prefManager = new PrefManager(this);

        HashMap<String, String> userDetails = prefManager.getUserDetails();
        Password = userDetails.get("password");
        mobile = userDetails.get("mobile");
        // The stored PIN must be non-null, since the watcher calls equals against it and reads its
        // length.
        pin = userDetails.get("LoginPin");

        PinEntryEditText txtPinEntry = findViewById(R.id.txt_pin_entry);

        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Opens the soft keyboard as soon as the screen starts, so the PIN can be typed without
        // tapping the field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Digits only, masked like a password.
        txtPinEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        txtPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after each keystroke. With a stored PIN of "1234", entering "12" is
                // ignored, "1235" shows Incorrect and clears the field, and "1234" succeeds.
                if (s.toString().equals(pin)) {
                    Toast.makeText(MpinActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    Intent result = new Intent();
                    result.putExtra("tPin",s.toString());
                    setResult(RESULT_OK,result);
                    finish();
                } else {
                    if (s.length()==pin.length()){
                        Toast.makeText(MpinActivity.this, "Incorrect", Toast.LENGTH_SHORT).show();
                        // Clearing the text runs this watcher again with the shortened text.
                        txtPinEntry.setText(null);
                    }

                }


            }

        });
    }

}
