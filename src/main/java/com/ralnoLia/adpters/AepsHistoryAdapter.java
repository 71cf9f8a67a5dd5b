/*
 * Lists AEPS request beans as RecyclerView rows, one per list entry. The constructor stores the
 * caller's list and an inflater. Rows are built from the aeps_adpter layout, their seven text
 * views are found once in ViewHolder, and each bind fills them from the bean at that position. The
 * status badge is colored from getRequestStatus(), and row taps go to an optional
 * ItemClickListener.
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
import com.ralnoLia.models.AepsHistoryListModel;

import java.util.List;

public class AepsHistoryAdapter extends RecyclerView.Adapter<AepsHistoryAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied; after changing it the owner must call a notify method so that
     * getItemCount and the binds agree.
     */
    List<AepsHistoryListModel.DataBean> fundlistBeanArrayList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public AepsHistoryAdapter(List<AepsHistoryListModel.DataBean> fundsTxnList, Context context) {
        this.fundlistBeanArrayList = fundsTxnList;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.aeps_adpter, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Case-insensitive match on the request status: Approved is green, pending is yellow,
        // Rejected is red. A null status throws NullPointerException here. mutate() keeps the
        // color change on this row's own copy of the background drawable instead of the shared
        // one.
        if (fundlistBeanArrayList.get(position).getRequestStatus().equalsIgnoreCase("Approved")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#388E3C"));
        }
        if (fundlistBeanArrayList.get(position).getRequestStatus().equalsIgnoreCase("pending")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#ffff00"));
        }
        if (fundlistBeanArrayList.get(position).getRequestStatus().equalsIgnoreCase("Rejected")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#D32F2F"));
        }


        // String.valueOf gives setText a string whatever type the getter returns; a null object
        // shows as "null".
        holder.amount.setText(String.valueOf(fundlistBeanArrayList.get(position).getAmount()));
        holder.remark.setText(fundlistBeanArrayList.get(position).getRequestRemark());
        holder.type.setText(fundlistBeanArrayList.get(position).getRequestType());
        holder.status.setText(fundlistBeanArrayList.get(position).getRequestStatus());
        holder.addDate.setText(fundlistBeanArrayList.get(position).getRequestDate());
        holder.member_id.setText(fundlistBeanArrayList.get(position).getNarration());
        holder.request.setText(String.valueOf(fundlistBeanArrayList.get(position).getRequestID()));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return fundlistBeanArrayList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView amount,remark,type,status,addDate,member_id,request;

        ViewHolder(View itemView) {
            super(itemView);

            amount = itemView.findViewById(R.id.amount);
            remark = itemView.findViewById(R.id.remark);
            type = itemView.findViewById(R.id.type);
            status = itemView.findViewById(R.id.status);
            addDate = itemView.findViewById(R.id.addDate);
            member_id = itemView.findViewById(R.id.member_id);
            request = itemView.findViewById(R.id.request);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives that value as it is.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        // Overwrites any earlier listener; null turns row taps off.
        this.mClickListener = itemClickListener;
    }
}
