/*
 * Shows a fixed menu of ten transaction-history reports and opens the matching screen for the row
 * the user taps. Row labels and icons come from two parallel lists, and the adapter reports the
 * tapped row's index. The first four rows open one shared history screen and pass that index to
 * it. Each of the other six rows opens its own screen with no extras.
 */
package com.ralnoLia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.activitys.Aadharpayhistory;
import com.ralnoLia.activitys.AepsReportHostoryActivity;
import com.ralnoLia.activitys.AepsWidthrawHistoryRequestActivity;
import com.ralnoLia.activitys.Aepswallethistory;
import com.ralnoLia.activitys.CashDepositHostoryActivity;
import com.ralnoLia.activitys.HistoryActivity;
import com.ralnoLia.activitys.MAtmHistoryActivity;
import com.ralnoLia.adpters.TransactionAdpter;
import com.ralnoLia.utilis.PrefManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AllTranscationFragment extends Fragment {

    RecyclerView recycler_view;
    /**
     * Parallel to image: the label at index i is drawn with the drawable at index i, so both lists
     * must keep the same length and order.
     */
    ArrayList<String> name;
    ArrayList<Integer> image;
    private String tokanId, UserID, rollId, Password;
    private String customerName, mobile, promo;
    private String imeiNo;
    private String ipAddress;
    private PrefManager prefManager;
    public AllTranscationFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_transcation, container, false);

        // Reads the stored mobile, password and role id into fields when the view is created; the
        // code shown here does not send them anywhere.
        prefManager = new PrefManager(getContext());
        HashMap<String, String> output = prefManager.getUserDetails();
        mobile = output.get("mobile");
        Password = output.get("password");
        rollId = output.get("rollid");

        recycler_view = view.findViewById(R.id.recycler_view);

            // Ten icons matched by index to the ten labels below; for example, index 1 "Loan
            // History" and index 3 "DownLine" both use ic_commission.
            image = new ArrayList<>();
            image.add(R.drawable.ic_fund_request);
            image.add(R.drawable.ic_commission);
            image.add(R.drawable.reporthistory);
            image.add(R.drawable.ic_commission);
            image.add(R.drawable.reporthistory);
            image.add(R.drawable.reporthistory);
            image.add(R.drawable.reporthistory);
            image.add(R.drawable.reporthistory);
            image.add(R.drawable.reporthistory);
            image.add(R.drawable.reporthistory);

            // The order of these labels is also the order the click handler relies on, so
            // inserting or moving a label changes which screen each row opens.
            name = new ArrayList<>();
            name.add("Recharge History");
            name.add("Loan History");
            name.add("Dmt Transactions");
            name.add("DownLine");
            name.add("Settlement Report");
            name.add("Cash Deposit history");
            name.add("Aadharpay history");
            name.add("Aeps Wallet history");
            name.add("MicroATM history");
            name.add("AEPS Report");
            recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // The adapter gets both lists plus a listener that receives the tapped row's adapter
            // position.
            TransactionAdpter adpter = new TransactionAdpter(getActivity(), name, image, new TransactionAdpter.ItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Positions 0 to 3 all start HistoryActivity and pass the position as
                    // "loadsPosition". For example, tapping "Dmt Transactions" sends 2, so that
                    // screen must read the value to tell these four reports apart.
                    if (position == 0) {
                        Intent intent = new Intent(getContext(), HistoryActivity.class);
                        intent.putExtra("loadsPosition", position);
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(getContext(), HistoryActivity.class);
                        intent.putExtra("loadsPosition", position);
                        startActivity(intent);
                    } else if (position == 2) {
                        Intent intent = new Intent(getContext(), HistoryActivity.class);
                        intent.putExtra("loadsPosition", position);
                        startActivity(intent);
                    } else if (position == 3) {
                        Intent intent = new Intent(getContext(), HistoryActivity.class);
                        intent.putExtra("loadsPosition", position);
                        startActivity(intent);
                    } else if (position == 4) {
                        // From position 4 onward each row maps to its own activity and sends no
                        // extras; a position outside 0 to 9 starts nothing.
                        Intent intent = new Intent(getContext(), AepsWidthrawHistoryRequestActivity.class);
                        startActivity(intent);
                    } else if (position == 5) {
                        Intent intent = new Intent(getContext(), CashDepositHostoryActivity.class);
                        startActivity(intent);
                    }else if (position == 6) {
                        Intent intent = new Intent(getContext(), Aadharpayhistory.class);
                        startActivity(intent);
                    }else if (position == 7) {
                        Intent intent = new Intent(getContext(), Aepswallethistory.class);
                        startActivity(intent);
                    }else if (position == 8) {
                        Intent intent = new Intent(getContext(), MAtmHistoryActivity.class);
                        startActivity(intent);
                    }else if (position == 9) {
                        Intent intent = new Intent(getContext(), AepsReportHostoryActivity.class);
                        startActivity(intent);
                    }
                }
            });
            recycler_view.setAdapter(adpter);
            // The layout animation is set after the adapter and makes the rows slide in from the
            // left.
            LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_left_to_right);
            recycler_view.setLayoutAnimation(controller);

        return view;
    }
}
