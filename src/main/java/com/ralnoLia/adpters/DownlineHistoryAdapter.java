/*
 * Shows a list of downline member records, one row per bean, with two green or red status badges.
 * The netAmount badge reads Active when the bean has a non-empty registration ID, and the
 * netAmount2 badge reads Active from the bean's isIsActive flag. Both checks also set whether the
 * registration ID view is shown, and the second check runs last, so the flag decides. Taps on a
 * row go to the listener set through setClickListener.
 */
package com.ralnoLia.adpters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.models.DownelineList;

import java.util.List;

public class DownlineHistoryAdapter extends RecyclerView.Adapter<DownlineHistoryAdapter.ViewHolder> {


    List<DownelineList.DataBean> fundlistBeanArrayList;


    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    AlertDialog alertDialog;

    public DownlineHistoryAdapter(List<DownelineList.DataBean> fundlistBeans, Context context) {
        this.fundlistBeanArrayList = fundlistBeans;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.downline_adpter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String registrationID = fundlistBeanArrayList.get(position).getBCRegistrationID();


        // A null or empty ID both count as not registered and take the red "deactivate" badge; the
        // null test comes first so equalsIgnoreCase is never called on null.
        if (registrationID != null && !registrationID.equalsIgnoreCase("")) {
            viewHolder.beneficiaryAccountNo.setVisibility(View.VISIBLE);
                viewHolder.beneficiaryAccountNo.setText(fundlistBeanArrayList.get(position).getBCRegistrationID());

            viewHolder.netAmount.setText("Active");
            // The badge color is set on the view's background drawable, which must be a
            // GradientDrawable or the cast throws.
            GradientDrawable bgShape = (GradientDrawable) viewHolder.netAmount.getBackground();
            bgShape.setColor(Color.parseColor("#388E3C"));

        }
        else{
            viewHolder.beneficiaryAccountNo.setVisibility(View.GONE);
            viewHolder.netAmount.setText("deactivate");
            GradientDrawable bgShape = (GradientDrawable) viewHolder.netAmount.getBackground();
            bgShape.setColor(Color.parseColor("#D32F2F"));
        }

        // This overrides the visibility just set. Example: ID "ABC" with isIsActive false shows
        // "Active" on netAmount, "deactivate" on netAmount2, and hides the ID view; an empty ID
        // with the flag true shows the view with empty text.
        if (fundlistBeanArrayList.get(position).isIsActive()){
            viewHolder.beneficiaryAccountNo.setVisibility(View.VISIBLE);
                viewHolder.beneficiaryAccountNo.setText(fundlistBeanArrayList.get(position).getBCRegistrationID());

            viewHolder.netAmount2.setText("Active");
            GradientDrawable bgShape = (GradientDrawable) viewHolder.netAmount2.getBackground();
            bgShape.setColor(Color.parseColor("#388E3C"));

        }
        else{
            viewHolder.beneficiaryAccountNo.setVisibility(View.GONE);
            viewHolder.netAmount2.setText("deactivate");
            GradientDrawable bgShape = (GradientDrawable) viewHolder.netAmount2.getBackground();
            bgShape.setColor(Color.parseColor("#D32F2F"));
        }

            viewHolder.beneficiaryName.setText(fundlistBeanArrayList.get(position).getName());
            // The views show other fields than their IDs suggest: transID gets the PAN, narration
            // the Aadhaar value and beneficiaryName the name.
            viewHolder.transID.setText(fundlistBeanArrayList.get(position).getPan());
            viewHolder.mobile.setText(fundlistBeanArrayList.get(position).getMobile());

         viewHolder.addDate.setText(fundlistBeanArrayList.get(position).getCreatedDate());
                viewHolder.narration.setText(fundlistBeanArrayList.get(position).getAadhar());
                // String.valueOf turns the login ID into text, so setText shows it as characters
                // rather than taking a number as a string resource id.
                viewHolder.loginId.setText(String.valueOf(fundlistBeanArrayList.get(position).getLoginID()));



    }


    @Override
    public int getItemCount() {
        // One row per bean; the list must not be null.
        return fundlistBeanArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mobile, status, beneficiaryName, beneficiaryAccountNo, transID, addDate, loginId, netAmount,netAmount2, narration;
        TextView print;

        ViewHolder(View itemView) {
            super(itemView);
            beneficiaryAccountNo = itemView.findViewById(R.id.beneficiaryAccountNo);
            transID = itemView.findViewById(R.id.transID);
            netAmount = itemView.findViewById(R.id.netAmount);
            netAmount2 = itemView.findViewById(R.id.netAmount2);

            status = itemView.findViewById(R.id.status);
            mobile = itemView.findViewById(R.id.mobile);
            addDate = itemView.findViewById(R.id.addDate);
            loginId = itemView.findViewById(R.id.loginId);
            beneficiaryName = itemView.findViewById(R.id.beneficiaryName);
            narration = itemView.findViewById(R.id.narration);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at tap time; taps are dropped when no
            // listener is set.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
