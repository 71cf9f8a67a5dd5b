/*
 * Shows a cash transaction receipt built from intent extras and lets the user print it. onCreate
 * fills text views from the extras and wires the print button. The button hides the back arrow and
 * sends the "print" layout to the system PrintManager through MyPrintDocumentAdapter. onResume
 * makes the arrow visible again once the activity returns to the foreground.
 */
package com.ralnoLia.activitys;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.ralnoLia.R;
import com.ralnoLia.adpters.MyPrintDocumentAdapter;

public class ReciptCashActivity extends AppCompatActivity {
     LinearLayout print;
    String  ackNo , amount , bankrrn, mobile, datetime;
    TextView tv_bankrrn,balamt,MobileNo,message,bank_name;
    MaterialButton btn_print;
     ImageView back_arrow;
    String bankno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipt11);

        // If there are no extras, the five strings stay null, and the views below receive null
        // text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ackNo = bundle.getString("ackno");
            amount = bundle.getString("amount");
            bankrrn= bundle.getString("bankrrn");
            mobile= bundle.getString("mobileno");
            datetime = bundle.getString("datetime");
        }

        bank_name = findViewById(R.id.bank_name);
        MobileNo=findViewById(R.id.MobileNo);
        tv_bankrrn=findViewById(R.id.tv_bankrrn);
        balamt=findViewById(R.id.balamt);
        message=findViewById(R.id.message);

        balamt.setText(amount);
        tv_bankrrn.setText(bankrrn);
        MobileNo.setText(mobile);
        // Views are filled by position rather than by name: the message view shows the date and
        // time, and the bank_name view shows the acknowledgement number.
        message.setText(datetime);
        bank_name.setText(ackNo);


        print = findViewById(R.id.print);
        back_arrow = findViewById(R.id.back_arrow);
        btn_print = findViewById(R.id.btn_print);

        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is hidden before printing, so it is not part of the view handed to the
                // print adapter. onResume shows it again.
                back_arrow.setVisibility(View.GONE);
                printDocument(print);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        back_arrow.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the print view by id again instead of using the parameter v; here both are the same
     * layout. The job is named after the app label plus " Document". Passing null attributes
     * leaves the page settings to the print dialog.
     */
    public void printDocument(View v) {
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        String jobName = this.getString(R.string.app_name) +
                " Document";
        printManager.print(jobName, new MyPrintDocumentAdapter(this,findViewById(R.id.print)),
                null);
    }


}
