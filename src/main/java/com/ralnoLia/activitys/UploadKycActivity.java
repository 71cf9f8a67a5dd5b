/*
 * Lets the user pick two gallery images, a scanned document and an ID proof, preview them, and
 * upload both together. The pick buttons pass request codes 1 and 2 to Utility. onActivityResult
 * saves the returned image, keeps its path in scannerPath or idPath and marks the matching button.
 * The upload button calls upload only once both paths are set. CallApiService.Call_upload sends
 * the two file parts plus a text part holding the JSON "Request" (method name and stored
 * credentials), and reports back through UploadListner, whose two callbacks both dismiss the HUD.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.ralnoLia.R;
import com.ralnoLia.retrofit.CallApiService;
import com.ralnoLia.retrofit.UploadListner;
import com.ralnoLia.retrofit.UploadModel;
import com.ralnoLia.utilis.PrefManager;
import com.ralnoLia.utilis.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * KYC document upload (home tile 101): a scanned document and an ID proof are picked from the
 * gallery, shown, and sent together in one multipart request with the "Request" JSON.
 */
public class UploadKycActivity extends AppCompatActivity {

    MaterialButton btn_scanner, btn_id, btn_upload;
    ImageView image_scanner, image_id;
    LinearLayout linear_scanner, linear_id;
    private KProgressHUD hud;
    /**
     * mobile and Password are read from PrefManager once, in onCreate. scannerPath and idPath stay
     * null until an image comes back for that slot.
     */
    private String mobile, Password, scannerPath, idPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_kyc);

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

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100);
        hud.setProgress(90);

        HashMap<String, String> user = new PrefManager(getApplicationContext()).getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");

        btn_scanner = findViewById(R.id.btn_scanner);
        btn_id = findViewById(R.id.btn_id);
        btn_upload = findViewById(R.id.btn_upload);
        image_scanner = findViewById(R.id.image_scanner);
        image_id = findViewById(R.id.image_id);
        linear_scanner = findViewById(R.id.linear_scanner);
        linear_id = findViewById(R.id.linear_id);

        // The picked image comes back to onActivityResult under the request code given here.
        btn_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.getInstance().addrequestimage(UploadKycActivity.this, 1);
            }
        });
        btn_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.getInstance().addrequestimage(UploadKycActivity.this, 2);
            }
        });
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null path means no image has come back yet for that request code. The upload
                // only starts when both are present.
                if (scannerPath == null || idPath == null) {
                    Toast.makeText(UploadKycActivity.this, "Select both documents", Toast.LENGTH_SHORT).show();
                } else {
                    upload();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, leaves any earlier path and preview as they
        // were.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                // Code 1 fills the scanner slot. Picking again replaces scannerPath with the newly
                // saved image's path.
                scannerPath = Utility.getInstance().getsaveimage(this, data.getData(), image_scanner, linear_scanner);
                Utility.getInstance().setdrawableimagebtn(this, btn_scanner, true);
            } else if (requestCode == 2) {
                // Code 2 fills the ID slot in the same way.
                idPath = Utility.getInstance().getsaveimage(this, data.getData(), image_id, linear_id);
                Utility.getInstance().setdrawableimagebtn(this, btn_id, true);
            }
        }
    }

    /**
     * Builds the JSON request text, shows the HUD and sends both images in one call. Both paths
     * are non-null here because the button handler checked them.
     */
    private void upload() {
        JSONObject request = new JSONObject();
        try {
            request.put("MethodName", "UploadKYC");
            request.put("UserID", mobile);
            request.put("Password", Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hud.show();
        // The server receives the files under the part names "ScannerImage" and "id", with the
        // JSON sent as a plain-text body.
        CallApiService.getInstance().Call_upload(this, filePart("ScannerImage", scannerPath), filePart("id", idPath),
                RequestBody.create(MediaType.parse("text/plain"), request.toString()), new UploadListner() {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        hud.dismiss();
                        // The status text is shown whatever the outcome. Only "TXN" closes the
                        // screen; otherwise the picks remain and the user can press upload again.
                        Toast.makeText(UploadKycActivity.this, "" + response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        if (response.body().getStatuscode().equalsIgnoreCase("TXN")) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadModel> call, Throwable t) {
                        // On a transport failure the paths are also kept, so upload can simply be
                        // retried.
                        hud.dismiss();
                        Toast.makeText(UploadKycActivity.this, "" + t, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** The picked image at path as the form part name, under its own file name. */
    private MultipartBody.Part filePart(String name, String path) {
        File file = new File(path);
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }
}
