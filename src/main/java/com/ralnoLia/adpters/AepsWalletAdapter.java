/*
 * Shows a list of wallet history entries in a RecyclerView, one row per DataBean from the list
 * given to the constructor. onCreateViewHolder inflates the row layout, and the ViewHolder looks
 * up its six text views once. onBindViewHolder then copies the amount, transaction id, balance,
 * narration, date and name from the bean at that position into those views. The list is kept by
 * reference, so the row count always follows its current size.
 */
package com.ralnoLia.adpters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.models.AepswallethistoryModel;

import java.util.List;

public class AepsWalletAdapter extends RecyclerView.Adapter<AepsWalletAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Stored as passed in, not copied; getItemCount and onBindViewHolder both read it directly.
     */
    List<AepswallethistoryModel.DataBean> fundlistBeanArrayList;

    public AepsWalletAdapter(List<AepswallethistoryModel.DataBean> fundlistBeanArrayList, Context context) {
        this.fundlistBeanArrayList = fundlistBeanArrayList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView itself attaches the row later, while parent still
        // supplies the layout params.
        View view = mInflater.inflate(R.layout.aepswallet_adpter, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // String.valueOf turns whatever the amount, transaction id and balance getters return into
        // text before setText; narration, date and name are set exactly as returned.
        holder.amount.setText(String.valueOf(fundlistBeanArrayList.get(position).getAmount()));
        holder.txnid.setText(String.valueOf(fundlistBeanArrayList.get(position).getTransID()));
        holder.balance.setText(String.valueOf(fundlistBeanArrayList.get(position).getBALANCE()));
        holder.narration.setText(fundlistBeanArrayList.get(position).getNARRATION());
        holder.addDate.setText(fundlistBeanArrayList.get(position).getAddDate());
        holder.member_id.setText(fundlistBeanArrayList.get(position).getNAME());
    }

    @Override
    public int getItemCount() {
        return fundlistBeanArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView amount, txnid, balance, addDate, member_id, narration;

        ViewHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.amount);
            txnid = itemView.findViewById(R.id.txnid);
            balance = itemView.findViewById(R.id.balance);
            addDate = itemView.findViewById(R.id.addDate);
            member_id = itemView.findViewById(R.id.member_id);
            narration = itemView.findViewById(R.id.narration);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's place at tap time and can be
            // RecyclerView.NO_POSITION (-1) while the item is being removed; that value is passed
            // on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * A listener set here replaces any earlier one and is read only when a tap happens.
     */
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
