/*
 * Shows installment rows from calculate_history: the two ids, installment amount, interest,
 * principal before and after payment, and due date. Rows are built from the calcualte_adapter
 * layout. Each ViewHolder registers itself as its row's click handler and forwards taps, with the
 * current adapter position, to whatever listener setClickListener installed. Taps do nothing while
 * no listener is set.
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
import com.ralnoLia.models.CalculateModel;

import java.util.ArrayList;

public class CalculateemiAdpter extends RecyclerView.Adapter<CalculateemiAdpter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Public and held by reference, so outside code can replace its contents; the change appears
     * only after the RecyclerView is notified.
     */
    public ArrayList<CalculateModel.DataBean> calculate_history;
    int index = -1;
    private ItemClickListener mClickListener;

    public CalculateemiAdpter(Context context, ArrayList<CalculateModel.DataBean> history_list) {
        this.mInflater = LayoutInflater.from(context);
        this.calculate_history = history_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.calcualte_adapter, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Every field except DueDate goes through String.valueOf so its value reaches setText as
        // text; DueDate is set as returned.
        holder.emi_id.setText(String.valueOf(calculate_history.get(position).getEmi_id()));
        holder.loan_disbursement_id.setText(String.valueOf(calculate_history.get(position).getLoan_disbursement_id()));
        holder.installmentAmount.setText(String.valueOf(calculate_history.get(position).getInstallmentAmount()));
        holder.interestAmount.setText(String.valueOf(calculate_history.get(position).getInterestAmount()));
        holder.PrincipalTotal.setText(String.valueOf(calculate_history.get(position).getPrincipalTotal()));
        holder.PrincipalAfterPay.setText(String.valueOf(calculate_history.get(position).getPrincipalAfterPay()));
        holder.DueDate.setText(calculate_history.get(position).getDueDate());

    }

    @Override
    public int getItemCount() {
        return calculate_history.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView emi_id, loan_disbursement_id, installmentAmount, interestAmount, PrincipalTotal, PrincipalAfterPay, DueDate;
        View view;

        ViewHolder(View itemView) {
            super(itemView);

            loan_disbursement_id = itemView.findViewById(R.id.loan_disbursement_id);
            installmentAmount = itemView.findViewById(R.id.installmentAmount);
            interestAmount = itemView.findViewById(R.id.interestAmount);
            PrincipalTotal = itemView.findViewById(R.id.PrincipalTotal);
            PrincipalAfterPay = itemView.findViewById(R.id.PrincipalAfterPay);
            emi_id = itemView.findViewById(R.id.emi_id);
            DueDate = itemView.findViewById(R.id.DueDate);
            // Making this ViewHolder the row's listener means onClick below runs for a tap
            // anywhere on the row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition reflects the row's place at tap time and may be NO_POSITION (-1)
            // while the adapter is updating.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    String getItem(int id) {
        // Yields the bean's toString text; an id outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return String.valueOf(calculate_history.get(id));
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
