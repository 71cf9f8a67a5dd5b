/*
 * Shows a list of Aadharpay transaction beans as RecyclerView rows, one bean per row in list
 * order. The adapter keeps the caller's list and an inflater. onCreateViewHolder builds a row
 * whose eight text views are looked up once in ViewHolder. onBindViewHolder fills those views from
 * the bean at the given position and tints the status badge by the status text. A tap on a row
 * goes to the ItemClickListener set through setClickListener, if one is set.
 */
package com.ralnoLia.adpters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.models.AadharpayListModel;

import java.util.List;

public class AadharpayAdapter extends RecyclerView.Adapter<AadharpayAdapter.ViewHolder> {

    /**
     * Stored by reference, not copied, so changes the owner makes show up only after it calls a
     * notify method; getItemCount reads its size.
     */
    List<AadharpayListModel.DataBean> fundlistBeanArrayList;
    private LayoutInflater mInflater;
    /**
     * Null until setClickListener is called; while null, row taps do nothing.
     */
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public AadharpayAdapter(List<AadharpayListModel.DataBean> fundsTxnList, Context context) {
        this.fundlistBeanArrayList = fundsTxnList;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.aadharpay_adpter, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Matching ignores case, so "SUCCESS" and "success" both turn green; getStatus() must not
        // return null, or equalsIgnoreCase throws. mutate() gives this row's badge its own
        // drawable state, so setColor does not recolor other views that share the same background
        // resource. Each check compares against a different string, so at most one of them
        // applies.
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Success")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#388E3C"));
        }
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("pending")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#ffff00"));
        }
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Failed")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#D32F2F"));
        }

        // Refund takes the same red as Failed.
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Refund")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#D32F2F"));
        }
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("on hold")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#FF26C6DA"));
        }


        // String.valueOf hands setText a string whatever the getter's type; a null object becomes
        // the text "null".
        holder.amount.setText(String.valueOf(fundlistBeanArrayList.get(position).getAmount()));
        holder.aadhar_no.setText(String.valueOf(fundlistBeanArrayList.get(position).getAadharno()));
        holder.rrn.setText(String.valueOf(fundlistBeanArrayList.get(position).getRrn()));
        holder.addDate.setText(fundlistBeanArrayList.get(position).getAddDate());
        holder.member_id.setText(fundlistBeanArrayList.get(position).getNAME());
        holder.request.setText(String.valueOf(fundlistBeanArrayList.get(position).getRequestID()));
        holder.txntype.setText(fundlistBeanArrayList.get(position).getTxnType());
        holder.status.setText(fundlistBeanArrayList.get(position).getStatus());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return fundlistBeanArrayList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView amount,aadhar_no,rrn,addDate,member_id,request,txntype,status;

        ViewHolder(View itemView) {
            super(itemView);

            amount = itemView.findViewById(R.id.amount);
            aadhar_no = itemView.findViewById(R.id.aadhar_no);
            rrn = itemView.findViewById(R.id.rrn);
            addDate = itemView.findViewById(R.id.addDate);
            member_id = itemView.findViewById(R.id.member_id);
            request = itemView.findViewById(R.id.request);
            txntype = itemView.findViewById(R.id.txntype);
            status = itemView.findViewById(R.id.status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or not yet laid out, and the listener receives that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        // A later call replaces the earlier listener, and passing null turns row taps off.
        this.mClickListener = itemClickListener;
    }
}
