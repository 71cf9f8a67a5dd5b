/*
 * Shows a vertical list of transaction-history entries and opens HistoryActivity for the tapped
 * one. init reads the signed-in user's role from PrefManager. It then builds two parallel lists,
 * icons in image and labels in name, and passes both to TransactionAdpter together with a click
 * listener. The listener turns the tapped row index into a "loadsPosition" extra. The toolbar's
 * navigation button just finishes the activity.
 */
package com.ralnoLia.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.adpters.TransactionAdpter;
import com.ralnoLia.utilis.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AllTransactionActivity extends AppCompatActivity {


    private String customerName, mobile, imeiNo, promo, tokanId, Password, UserID, ipAddress, rollId;
    private PrefManager prefManager;
    RecyclerView recycler_view;
    /**
     * image and name are parallel lists: entry i of image is the icon for label i of name, so a
     * row added to one must be added to the other at the same index.
     */
    ArrayList<Integer> image;
    ArrayList<String> name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_transaction);
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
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
        prefManager = new PrefManager(getApplicationContext());
        // The keys read are "mobile", "password" and "rollid". rollId must be present, since the
        // role check below calls a method on it.
        HashMap<String, String> user = prefManager.getUserDetails();
        mobile = user.get("mobile");
        Password = user.get("password");
        rollId=user.get("rollid");

        recycler_view=findViewById(R.id.recycler_view);


        image = new ArrayList<>();
        image.add(R.drawable.ic_fund_request);
        image.add(R.drawable.ic_commission);
        image.add(R.drawable.reporthistory);

        name=new ArrayList<>();
        name.add("Recharge History");
        name.add("Loan History");
        name.add("AEPS Transactions");


        // Roles "3", "4" and "5" get a fourth row, "DownLine", at index 3. All other roles see only
        // three rows (indexes 0 to 2).
        if (rollId.equalsIgnoreCase("3")||rollId.equalsIgnoreCase("4")||rollId.equalsIgnoreCase("5")){
            image.add(R.drawable.ic_commission);
            name.add("DownLine");
        }
        // A vertical, non-reversed LinearLayoutManager shows one row per list entry, top to bottom
        // in list order.
        recycler_view.setLayoutManager(new LinearLayoutManager(AllTransactionActivity.this,LinearLayoutManager.VERTICAL,false));

        // The listener receives the tapped row's position, which equals the list index built
        // above: with role "4", tapping the last row gives position 3.
        TransactionAdpter hAdapter = new TransactionAdpter(AllTransactionActivity.this, name,image, new TransactionAdpter.ItemClickListener() {
            @Override
            public void onItemClick(View view,final int position) {
                // Every branch starts the same activity, and only the "loadsPosition" value
                // differs. That makes 0 Recharge History, 1 Loan History, 3 DownLine (as in the
                // History tab), and 4 the AEPS transactions for row 2.
                if (position==0){
                    Intent intent = new Intent(AllTransactionActivity.this, HistoryActivity.class);
                    intent.putExtra("loadsPosition",position);
                    startActivity(intent);
                }else if (position==1){
                    Intent intent = new Intent(AllTransactionActivity.this, HistoryActivity.class);
                    intent.putExtra("loadsPosition",position);
                    startActivity(intent);
                }else if (position==2){
                    Intent intent = new Intent(AllTransactionActivity.this, HistoryActivity.class);
                    intent.putExtra("loadsPosition",4);
                    startActivity(intent);

                }else if (position==3){
                    Intent intent = new Intent(AllTransactionActivity.this, HistoryActivity.class);
                    intent.putExtra("loadsPosition",position);
                    startActivity(intent);

                }
                else if (position==4){
                    Intent intent = new Intent(AllTransactionActivity.this, HistoryActivity.class);
                    intent.putExtra("loadsPosition",position);
                    startActivity(intent);

                }
            }
        });

        recycler_view.setAdapter(hAdapter);
        // Rows slide in with the left-to-right layout animation resource when the list is laid
        // out.
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_left_to_right);
        recycler_view.setLayoutAnimation(animationController);

    }
}
