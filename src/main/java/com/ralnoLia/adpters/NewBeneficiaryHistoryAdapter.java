package com.ralnoLia.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ralnoLia.R;
import com.ralnoLia.models.NewDMTBeneDeatailsModel;

import java.util.List;

/**
 * Adapter showing one beneficiary per DataBean, each row with a send-money and a delete button
 * that both report to a single listener.
 */
public class NewBeneficiaryHistoryAdapter extends RecyclerView.Adapter<NewBeneficiaryHistoryAdapter.ViewHolder> {

    private static int CODE = 1;
    List<NewDMTBeneDeatailsModel.DataBean> list;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    /**
     * This constructor leaves list and mInflater unset, and getItemCount and onCreateViewHolder
     * read both. setItems can supply the list, but nothing here sets the inflater afterwards.
     */
    public NewBeneficiaryHistoryAdapter() {

    }

    // data is passed into the constructor
    public NewBeneficiaryHistoryAdapter(List<NewDMTBeneDeatailsModel.DataBean> list, Context context, ItemClickListener mClickListener) {
        this.list = list;
        this.mClickListener = mClickListener;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference. The caller must notify the adapter before RecyclerView shows
     * the new rows.
     */
    public void setItems(List<NewDMTBeneDeatailsModel.DataBean> oList) {
        this.list = oList;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.new_bene_history_adpter, parent, false);

        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.name.setText(list.get(position).getName());
        holder.mobile_no.setText(list.get(position).getMobileno());
        holder.accounttype.setText(list.get(position).getAccountType());
        holder.accountNo.setText(list.get(position).getAccountNumber());
        holder.ifsc.setText(list.get(position).getIfsc());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {


        TextView status;
        TextView name;
        TextView mobile_no;
        TextView accounttype;
        TextView accountNo;
        TextView ifsc;
        MaterialButton sentMoney;
        MaterialButton delete;

        ViewHolder(View itemView) {

            super(itemView);
            status = itemView.findViewById(R.id.status);
            name = itemView.findViewById(R.id.name);
            mobile_no = itemView.findViewById(R.id.mobile_no);
            accounttype = itemView.findViewById(R.id.accounttype);
            accountNo = itemView.findViewById(R.id.accountNo);
            ifsc = itemView.findViewById(R.id.ifsc);
            sentMoney = itemView.findViewById(R.id.sentMoney);
            delete = itemView.findViewById(R.id.delete);

            // Send money reports action code "0" and delete reports "1". The second argument is
            // always empty. getAdapterPosition returns NO_POSITION (-1) while the row is being
            // removed or rebound.
            sentMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) mClickListener.onItemClick(
                            "0", "",getAdapterPosition());
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) mClickListener.onItemClick(
                            "1", "",getAdapterPosition());
                }
            });
        }


    }


    // convenience method for getting data at click position
    String getItem(int id) {
        return String.valueOf(list.get(id));
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        /**
         * value carries the action code "0" or "1". status is always an empty string from this
         * adapter.
         */
        void onItemClick(String value, String status, int position);
    }
}
