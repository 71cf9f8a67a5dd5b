/*
 * Shows the profile page as a vertical list of three account rows and opens the matching screen
 * when a row is tapped. onCreateView inflates the layout, fills the parallel name and image lists,
 * and passes both, with a click listener, to TransactionAdpter. The listener turns the tapped
 * position back into an activity to start. The order of the three list entries and of the position
 * checks is what pairs each label and icon with its screen.
 */
package com.ralnoLia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.activitys.AddVirtualActivity;
import com.ralnoLia.activitys.BankDetailsActivity;
import com.ralnoLia.activitys.UPIDetailsActivity;
import com.ralnoLia.adpters.TransactionAdpter;

import java.util.ArrayList;

/**
 * Third page of the main pager (bottom navigation "Profile"): the user's account screens, one row
 * each.
 */
public class OtherFragment extends Fragment {

    RecyclerView recycler_view;
    ArrayList<String> name;
    ArrayList<Integer> image;

    public OtherFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_all_transcation, container, false);
        recycler_view = view.findViewById(R.id.recycler_view);

        // name and image are parallel lists; the row's index picks the screen in onItemClick
        name = new ArrayList<>();
        name.add("Bank Details");
        name.add("UPI Details");
        name.add("Virtual Account");
        image = new ArrayList<>();
        image.add(R.drawable.ic_fund_request);
        image.add(R.drawable.receipt);
        image.add(R.drawable.ic_profile);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_view.setAdapter(new TransactionAdpter(getActivity(), name, image, new TransactionAdpter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only positions 0 to 2 start a screen; any other position does nothing. Position
                // 1, the second row "UPI Details", opens UPIDetailsActivity.
                if (position == 0) {
                    startActivity(new Intent(getContext(), BankDetailsActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(getContext(), UPIDetailsActivity.class));
                } else if (position == 2) {
                    startActivity(new Intent(getContext(), AddVirtualActivity.class));
                }
            }
        }));
        return view;
    }
}
