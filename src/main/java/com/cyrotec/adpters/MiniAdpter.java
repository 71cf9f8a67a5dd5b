/*
 * Binds a list of mini statement entries to RecyclerView rows inflated from mini_statement_adpter,
 * one entry per row, and the row count is the size of that list.
 */
package com.cyrotec.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.R;
import com.cyrotec.models.MiniModelClass;

import java.util.ArrayList;

/**
 * One row per mini statement entry: date, type (Cr/Dr), amount and narration.
 */
public class MiniAdpter extends RecyclerView.Adapter<MiniAdpter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list is held by reference, so changes to it show here once the adapter is
     * notified; it must not be null, since getItemCount calls size on it.
     */
    private ArrayList<MiniModelClass.MinistatementBean> data;

    public MiniAdpter(Context context, ArrayList<MiniModelClass.MinistatementBean> data) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.mini_statement_adpter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each TextView gets its bean's raw string, with no formatting; a null field shows as
        // empty text.
        MiniModelClass.MinistatementBean ministatementBean = data.get(position);
        holder.tv_date.setText(ministatementBean.getDate());
        holder.tv_txntype.setText(ministatementBean.getTxnType());
        holder.tv_amount.setText(ministatementBean.getAmount());
        holder.tv_narration.setText(ministatementBean.getNarration());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_txntype, tv_amount, tv_narration;

        /**
         * The views are looked up once per holder, and onBindViewHolder reuses them as rows are
         * recycled.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_txntype = itemView.findViewById(R.id.tv_txntype);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_narration = itemView.findViewById(R.id.tv_narration);
        }
    }
}
