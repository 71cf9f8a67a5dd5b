package com.ralnoLia.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ralnoLia.MainActivity;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.SplashModel;
import com.ralnoLia.utilis.BaseActivity2;
import com.ralnoLia.utilis.PrefManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends BaseActivity2 {

    /**
     * Milliseconds runSplash waits after the server answers, so the splash lasts the request time
     * plus 3 s.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    private ImageView image;
    private TextView copyright;
    private TextView address;
    private TextView url;
    private TextView welconeNote;
    private PrefManager prefManager;
    Animation zoonin;
    LinearLayout logo_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws, so this call
        // has to stay above the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar of the Activity
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // make full screen of the Activity
        setContentView(R.layout.splash_screen);
        bindViews();
    }

    /*
     * bindViews() method is used to bind all the views of a layout to a single method
     * @params nothing
     * @return nothing
     */
    private void bindViews()
    {
        image = findViewById(R.id.image);
        copyright = findViewById(R.id.copyright);
        address = findViewById(R.id.address);
        url = findViewById(R.id.url);
        logo_linear = findViewById(R.id.logo_linear);
        prefManager = new PrefManager(getApplicationContext());

        try {
            // The request body is a JSON object naming the server method, sent as the single form
            // field "Request". The tag given to execute is the one matched in onResponseHandler.
            JSONObject obj = new JSONObject();
            obj.put("MethodName", "getcompanydetails ");
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("Request", obj.toString());
            Log.d("getBanner",  params.toString());
            execute(Request.Method.POST, AppController.domain, params, "getcompanydetails");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void runSplash() {
        try {

            // The Handler is created on the UI thread, so the Runnable runs there after
            // SPLASH_DISPLAY_LENGTH ms. The finish() in each branch removes the splash from the
            // back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // A logged-in user goes to MainActivity. Otherwise isChecked picks
                    // LoginActivity, and with neither flag set the user goes to
                    // FirstLoginActivity. Example: isLoggedIn false and isChecked true opens
                    // LoginActivity.
                    if (prefManager.isLoggedIn()) {
                        Intent MainIntent = new Intent(SplashScreen.this,
                                MainActivity.class);
                        MainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                        startActivity(MainIntent);
                        finish();
                    } else {
                        if (prefManager.isChecked()) {
                            Intent mainIntent = new Intent(SplashScreen.this,
                                    LoginActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            startActivity(mainIntent);
                            finish();
                        } else {
                            Intent mainIntent = new Intent(SplashScreen.this,
                                    FirstLoginActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                            startActivity(mainIntent);
                            finish();
                        }
                    }

                }
            }, SPLASH_DISPLAY_LENGTH);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResponseHandler(String response, String requestTag) {
        Log.d("Response", response);
        switch (requestTag) {
            case "getcompanydetails":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when "statuscode" is missing, and the catch below absorbs
                    // it. Any value other than TXN (case ignored) leaves the layout's default
                    // texts in place.
                    String statuscode = jsonObject.getString("statuscode");
                    if (statuscode.equalsIgnoreCase("TXN")) {
                        Gson gson = new Gson();
                        SplashModel splashModel = gson.fromJson(response, SplashModel.class);
                        // The logo URL is main_domain + "/images/company/" + the logo name of the
                        // first data entry. An empty data list throws here, and the catch then
                        // skips all text updates.
                        AppController.imageURL = AppController.main_domain+"/images/company/"+(splashModel.getData().get(0).getLogo());
                        Uri imageUrl = Uri.parse(AppController.main_domain+"/images/company/"+(splashModel.getData().get(0).getLogo()));
                        copyright.setText("Copyright \u00A9 " + splashModel.getData().get(0).getCopyright() + " All rights reserved");
                        url.setText(splashModel.getData().get(0).getWebsiteURL());
                        address.setText(splashModel.getData().get(0).getAddress());
                        // logo_linear is hidden only on a TXN reply whose first entry was read
                        // without error.
                        logo_linear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits after the try/catch, so parse failures still lead on to the next
                // screen.
                runSplash();
                break;
        }
    }

    @Override
    public void onErrorHandler(VolleyError error, String requestTag) {
        // Concatenating with "" shows the error's toString. Navigation continues despite the
        // failed request.
        Snackbar.make(findViewById(android.R.id.content), "" + error, Snackbar.LENGTH_LONG).show();
        runSplash();
    }
}
