/*
 * Shows cash deposit records with amount, bank reference, account number, status, date, name and
 * mobile number, tinting the status badge by the record's status. Binding reads the bean at the
 * position from the list passed to the constructor, once per field. Each ViewHolder listens for
 * taps on its whole row and passes its adapter position to a listener set later through
 * setClickListener. With no listener set, taps do nothing.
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

import com.ralnoLia.R;
import com.ralnoLia.models.CashDepositModel;

import java.util.List;

public class CashDepositAdapter extends RecyclerView.Adapter<CashDepositAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    List<CashDepositModel.DataBean> fundlistBeanArrayList;

    public CashDepositAdapter(List<CashDepositModel.DataBean> fundlistBeanArrayList, Context context) {
        this.fundlistBeanArrayList = fundlistBeanArrayList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.cashdeposit_adpter, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Status is compared case-insensitively with three values: Approved gives green, pending
        // yellow and Rejected red, and other statuses set no color. mutate() gives this badge its
        // own drawable state, so tinting one row does not recolor other rows whose backgrounds
        // share the same drawable.
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Approved")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#388E3C"));
        }
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("pending")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#ffff00"));
        }
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Rejected")) {
            ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#D32F2F"));
        }

        // Amount and mobile number pass through String.valueOf; the other fields, including the
        // raw status text, are set as returned.
        holder.amount.setText(String.valueOf(fundlistBeanArrayList.get(position).getAmount()));
        holder.bankrrn.setText(fundlistBeanArrayList.get(position).getBankrrn());
        holder.accountnumber.setText(fundlistBeanArrayList.get(position).getAccountnumber());
        holder.status.setText(fundlistBeanArrayList.get(position).getStatus());
        holder.addDate.setText(fundlistBeanArrayList.get(position).getAddDate());
        holder.name.setText(fundlistBeanArrayList.get(position).getNAME());
        holder.tv_mobileNo.setText(String.valueOf(fundlistBeanArrayList.get(position).getMobilenumber()));
    }

    @Override
    public int getItemCount() {
        return fundlistBeanArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView bankrrn, amount, accountnumber, status, addDate, name, tv_mobileNo;

        ViewHolder(View itemView) {
            super(itemView);
            bankrrn = itemView.findViewById(R.id.bankrrn);
            amount = itemView.findViewById(R.id.amount);
            accountnumber = itemView.findViewById(R.id.accountnumber);
            status = itemView.findViewById(R.id.status);
            addDate = itemView.findViewById(R.id.addDate);
            name = itemView.findViewById(R.id.name);
            tv_mobileNo = itemView.findViewById(R.id.tv_mobileNo);
            // Makes the whole row the tap target handled by onClick below.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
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
