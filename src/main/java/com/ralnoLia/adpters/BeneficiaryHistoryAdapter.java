/*
 * Shows a sender's beneficiaries as cards with name, beneficiary id, account type, account number
 * and IFSC, plus a status badge whose color and text follow the Active flag. Each card has two tap
 * targets, wired once in the ViewHolder constructor. The send button reports the code "0" with an
 * empty status, and the badge reports "1" with the badge's current text, both with the adapter
 * position. The caller tells the two apart by that first string. setItems swaps the backing list,
 * and getItemCount and binding read whichever list is current.
 */
package com.ralnoLia.adpters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ralnoLia.R;
import com.ralnoLia.models.DMTLoginModel;

import java.util.List;

public class BeneficiaryHistoryAdapter extends RecyclerView.Adapter<BeneficiaryHistoryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    List<DMTLoginModel.DataBean.SenderBeneficiaryBean> list;
    private static int CODE =1;

    public BeneficiaryHistoryAdapter() {
    }

    public BeneficiaryHistoryAdapter(List<DMTLoginModel.DataBean.SenderBeneficiaryBean> list, Context context, ItemClickListener mClickListener) {
        this.list = list;
        this.mClickListener = mClickListener;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference; no notify call is made here, so the caller decides when the
     * RecyclerView redraws.
     */
    public void setItems(List<DMTLoginModel.DataBean.SenderBeneficiaryBean> list) {
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bene_history_adpter, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.beneid.setText(list.get(position).getBeneficiaryId());
        holder.accounttype.setText(list.get(position).getAccountType());
        holder.accountNo.setText(list.get(position).getAccountNumber());
        holder.ifsc.setText(list.get(position).getIfsc());

        // Active is matched case-insensitively: "Y" or "y" gives a green badge reading Verified,
        // and "N" or "n" a red badge reading Not Verified; any other value sets neither.
        if (list.get(position).getActive().equalsIgnoreCase("Y")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#388E3C"));
            holder.status.setText("Verified");
        }

        if (list.get(position).getActive().equalsIgnoreCase("N")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#D32F2F"));
            holder.status.setText("Not Verified");
        }


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        MaterialButton sentMoney;
        TextView status, name, beneid, accounttype, accountNo, ifsc;

        ViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.status);
            name = itemView.findViewById(R.id.name);
            beneid = itemView.findViewById(R.id.beneid);
            accounttype = itemView.findViewById(R.id.accounttype);
            accountNo = itemView.findViewById(R.id.accountNo);
            ifsc = itemView.findViewById(R.id.ifsc);
            sentMoney = itemView.findViewById(R.id.sentMoney);

            // Registered once per ViewHolder rather than per bind, so the row is found with
            // getAdapterPosition at tap time instead of a position captured at bind time.
            sentMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) mClickListener.onItemClick("0", "", getAdapterPosition());
                }

            });


            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the badge text as last bound and trimmed, e.g. "Verified" or "Not
                    // Verified", so the listener learns the row's state without reading the list.
                    String status = ViewHolder.this.status.getText().toString().trim();

                    if (mClickListener != null)
                        mClickListener.onItemClick("1", status, getAdapterPosition());

                }

            });
            status.requestFocus();
            status.setFocusableInTouchMode(true);
        }

    }

    /**
     * Returns the bean's toString text, not any single field of it.
     */
    String getItem(int position) {
        return String.valueOf(list.get(position));
    }

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(String value, String status, int position);
    }
}
