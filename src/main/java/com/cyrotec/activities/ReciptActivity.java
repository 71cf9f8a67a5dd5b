/*
 * Shows a transaction receipt built from the launching intent's extras, and lets the user close
 * it, print it or share it as an image. onCreate copies each extra into a field, binds the views,
 * fills them, and chooses the success or failure styling from the status extra. The print button
 * and the share icon both work on the container view with id print. Printing passes that container
 * to the system print service through MyPrintDocumentAdapter. Sharing captures it with
 * ScreenshotUtils, stores it as a JPEG and offers it through a share chooser.
 */
package com.cyrotec.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.cyrotec.R;
import com.cyrotec.adpters.MyPrintDocumentAdapter;
import com.cyrotec.global.ScreenshotUtils;

import java.io.File;

public class ReciptActivity extends AppCompatActivity {

    TextView btn_print;
    TextView tv_date, tv_bCName, tv_bCCode, balamt, tv_balanceAmount,
            tv_transactionID, bank_name, tv_adhar, tv_bankrrn, MobileNo, tvstatus, message;
    ImageView iv_share;
    LinearLayout print;
    ImageView back_arrow;


    /**
     * Raw string extras from the launching intent. They stay null when the intent carries no
     * extras.
     */
    String ackNo, balanceamount, bankrrn, msg, statusmessage;
    /**
     * amount starts as "" so that the display step in onCreate can tell "no amount given" apart
     * from a real amount without a null check.
     */
    String mobile, amount = "";
    ImageView check, remove;
    String status, transDate, bCCode, bCName, transactionID, bname, aadhar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_receipt_fragment);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // amount is overwritten only when the key exists, so it keeps its "" default
            // otherwise.
            if (b.containsKey("amount")) {
                amount = b.getString("amount");
            }
            ackNo = b.getString("ackno");
            balanceamount = b.getString("balanceamount");
            bankrrn = b.getString("bankrrn");
            mobile = b.getString("mobileno");
            msg = b.getString("msg");
            bCCode = b.getString("bCCode");
            bCName = b.getString("bCName");
            transactionID = b.getString("transactionID");
            bname = b.getString("bname");
            status = b.getString("status");
            statusmessage = b.getString("statusmessage");
            transDate = b.getString("transDate");
            aadhar = b.getString("aadhar");
        }

        iv_share = findViewById(R.id.iv_share);

        check = findViewById(R.id.check);
        remove = findViewById(R.id.remove);
        tvstatus = findViewById(R.id.tvstatus);
        balamt = findViewById(R.id.tv_balamt1);
        tv_balanceAmount = findViewById(R.id.tv_balanceAmount);
        tv_adhar = findViewById(R.id.tv_adhar);
        tv_date = findViewById(R.id.tv_date);
        bank_name = findViewById(R.id.tv_bank_name);
        MobileNo = findViewById(R.id.tv_MobileNo);
        tv_bankrrn = findViewById(R.id.tv_bankrrn1);
        message = findViewById(R.id.tv_message);
        tv_bCCode = findViewById(R.id.tv_bCCode1);
        tv_bCName = findViewById(R.id.tv_bCName1);
        tv_transactionID = findViewById(R.id.tv_transactionID1);


        // Two layouts. With an amount, the large figure is the transaction amount and a second
        // line shows the remaining balance after the Rs string resource: amount "500" with balance
        // "1200" gives 500 and "Remaining Balance: " + Rs + "1200". Without an amount, the large
        // figure is the balance and the second line keeps the visibility set in the layout.
        if (!amount.equalsIgnoreCase("")) {
            tv_balanceAmount.setVisibility(View.VISIBLE);
            balamt.setText(amount);
            tv_balanceAmount.setText("Remaining Balance: " + getResources().
                    getString(R.string.Rs) + balanceamount);
        } else {
            balamt.setText(balanceamount);
        }

        tv_bankrrn.setText("RRN" + " : " + bankrrn);

        MobileNo.setText(mobile);

        tv_date.setText(transDate);

        // Mask all but the last four characters of the Aadhaar number
        String masked = aadhar.replaceAll("\\w(?=\\w{4})", "*");
        // The lookahead needs four word characters directly after the one it replaces, so
        // "123456789012" becomes "********9012". A character followed by a space or dash within
        // four places is left as is. aadhar must be non-null here.
        tv_adhar.setText(masked);
        // Only "false", in any letter case, selects the failure look (the remove icon and the
        // first colour). Any other value shows the check icon. status must be non-null.
        if (status.equalsIgnoreCase("false")){
            message.setText(msg);
            message.setTextColor(Color.parseColor("#ffdd2c00" +
                    ""));
            remove.setVisibility(View.VISIBLE);
            check.setVisibility(View.GONE);

        }else {
            message.setTextColor(Color.parseColor("#ff00c853" +
                    ""));

            message.setText(msg);
            check.setVisibility(View.VISIBLE);
            remove.setVisibility(View.GONE);

        }
        tvstatus.setText(statusmessage);
        tv_bCCode.setText(bCCode);
        tv_bCName.setText(bCName);
        tv_transactionID.setText(transactionID);
        bank_name.setText(bname);

        print = findViewById(R.id.print);
        back_arrow = findViewById(R.id.close);
        // The close arrow behaves the same as the system back action.
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_print = findViewById(R.id.btn_print);
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printDocument(print);
            }
        });


        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captures the same container that printing uses. A null bitmap means the capture
                // failed, and nothing is stored or shared.
                Bitmap bitmap = ScreenshotUtils.getScreenShot(print);

                if (bitmap != null) {
                    // The fixed name screenshot.jpg goes in the directory that ScreenshotUtils
                    // picks for this context.
                    File file = ScreenshotUtils.store(bitmap, "screenshot.jpg",
                            ScreenshotUtils.getMainDirectoryName(ReciptActivity.this));

                    shareScreenshot(file);


                } else {

                    // If bitmap is null show toast message
                    Toast.makeText(ReciptActivity.this,
                            "screenshot_take_failed", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Turns the stored file into a content URI for other apps. The authority is the package name
     * plus ".provider", which must match a FileProvider declared in the manifest, and the file
     * must lie under one of that provider's configured paths, or getUriForFile throws.
     */
    private void shareScreenshot(File file) {
        Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", file);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The generic image type and EXTRA_STREAM let any app that accepts images read the URI.
        // The chooser title comes from share_title.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.share_title)));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Opens a system print job named after the app name plus " Document". The adapter receives the
     * layout's print container, which it renders into the printed document.
     */
    public void printDocument(final View view) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);

        // Set job name, which will be displayed in the print queue
        String jobName = getString(R.string.app_name) + " Document";

        // Start a print job, passing in a PrintDocumentAdapter implementation
        // to handle the generation of a print document
        printManager.print(jobName, new MyPrintDocumentAdapter(ReciptActivity.this, findViewById(R.id.print)), null);
    }
}
