/*
 * RecyclerView adapter that fills one row per Micro ATM transaction. onCreateViewHolder inflates
 * the row layout, and ViewHolder looks up its nine text views once per inflated row.
 * onBindViewHolder copies the DataBean at that position into those views and sets the badge colour
 * from the status. getItemCount reads the live list size on every call.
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
import com.ralnoLia.models.MatmListModelClass;

import java.util.List;

/**
 * Lists Micro ATM transactions with a status badge coloured by status. The list is kept by
 * reference, so rows appended to it show after a notify call.
 */
public class MatmHistoryAdapter extends RecyclerView.Adapter<MatmHistoryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    List<MatmListModelClass.DataBean> fundlistBeanArrayList;

    /**
     * The inflater is taken from the context once and reused for every row.
     */
    public MatmHistoryAdapter(List<MatmListModelClass.DataBean> fundlistBeanArrayList, Context context) {
        this.fundlistBeanArrayList = fundlistBeanArrayList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.matm_history_adpter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MatmListModelClass.DataBean dataBean = fundlistBeanArrayList.get(position);

        // Status is matched ignoring case, so "SUCCESS" and "success" get the same colour. Each of
        // the three statuses sets its own colour on the badge. The cast requires the status view's
        // background to be a GradientDrawable.
        if (dataBean.getStatus().equalsIgnoreCase("Success")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#388E3C"));
        }
        if (dataBean.getStatus().equalsIgnoreCase("pending")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#ffff00"));
        }
        if (dataBean.getStatus().equalsIgnoreCase("Failed")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#D32F2F"));
        }

        holder.txnid.setText(dataBean.getTransID());
        holder.trans_type.setText(dataBean.getTransType());
        // Amount and balance pass through String.valueOf before display. The other fields are set
        // as given.
        holder.amount.setText(String.valueOf(dataBean.getAmount()));
        holder.balance.setText(String.valueOf(dataBean.getBalAmount()));
        holder.rrn.setText(dataBean.getBankrrn());
        holder.card_no.setText(dataBean.getCardNumber());
        holder.bank_name.setText(dataBean.getBankName());
        holder.status.setText(dataBean.getStatus());
        holder.addDate.setText(dataBean.getAddDate());
    }

    @Override
    public int getItemCount() {
        return fundlistBeanArrayList.size();
    }


    /**
     * Holds the row's views so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txnid, trans_type, amount, balance, rrn, card_no, bank_name, status, addDate;

        ViewHolder(View itemView) {
            super(itemView);
            txnid = itemView.findViewById(R.id.txnid);
            trans_type = itemView.findViewById(R.id.trans_type);
            amount = itemView.findViewById(R.id.amount);
            balance = itemView.findViewById(R.id.balance);
            rrn = itemView.findViewById(R.id.rrn);
            card_no = itemView.findViewById(R.id.card_no);
            bank_name = itemView.findViewById(R.id.bank_name);
            status = itemView.findViewById(R.id.status);
            addDate = itemView.findViewById(R.id.addDate);
        }
    }
}
