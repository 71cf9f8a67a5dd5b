package com.ralnoLia.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ralnoLia.R;
import com.ralnoLia.models.PayEmiListModel;

import java.util.List;

/**
 * Shows EMI instalments. Unpaid rows get a checkbox, and checking it reveals a submit button for
 * that row.
 */
public class PayEmiListAdapter extends RecyclerView.Adapter<PayEmiListAdapter.ViewHolder> {

    private static int CODE = 1;
    List<PayEmiListModel.DataBean> list;
    Context context;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private boolean loading;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private boolean Prog;
    private int visibleThreshold = 5;

    // data is passed into the constructor
    public PayEmiListAdapter(Context context, List<PayEmiListModel.DataBean> list, ItemClickListener mitemClickListener) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mClickListener = mitemClickListener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.pay_emi_list_adpter, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Each amount is shown as the R.string.Rs text, a space, then the value. For example, a
        // principal of 1200 shows that text followed by " 1200".
        holder.amount.setText(mInflater.getContext().getResources().getString(R.string.Rs) + " " + String.valueOf(list.get(position).getInstallment_amount()));
        holder.principal.setText(mInflater.getContext().getResources().getString(R.string.Rs) + " " + String.valueOf(list.get(position).getPrincipal()));
        holder.interest.setText(mInflater.getContext().getResources().getString(R.string.Rs) + " " + String.valueOf(list.get(position).getInterest_amount()));
        holder.osprincipal.setText(mInflater.getContext().getResources().getString(R.string.Rs) + " " + String.valueOf(list.get(position).getPrincipal_after_pay()));
        // Joined without String.valueOf. The result is the same, and a null value prints as
        // "null".
        holder.penalty.setText(mInflater.getContext().getResources().getString(R.string.Rs) + " " + list.get(position).getPenalty_amount());
        holder.receiptno.setText(String.valueOf(list.get(position).getReceipt_no()));

        // Paid instalments hide the checkbox. Both branches set visibility because recycled
        // holders keep whatever the previous row left.
        if (list.get(position).isIsPaid()) {
            holder.checkbox.setVisibility(View.GONE);

        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the old one on every bind. The submit area is visible only while
        // the checkbox is checked, and each bind starts unchecked, so a recycled holder does not
        // carry a check to another instalment.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                  holder.linear_submit.setVisibility(View.VISIBLE);

                else {
                    holder.linear_submit.setVisibility(View.GONE);
                }

            }

        });
        holder.checkbox.setChecked(false);


    }


    // total number of rows
    @Override
    public int getItemCount() {

        return list.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView amount;
        TextView principal;
        TextView interest;
        TextView osprincipal;
        TextView penalty;
        TextView receiptno;

        CheckBox checkbox;
        LinearLayout linear_submit;
        MaterialButton btn_submit;

        ViewHolder(View itemView) {

            super(itemView);
            amount = itemView.findViewById(R.id.amount);
            principal = itemView.findViewById(R.id.principal);
            interest = itemView.findViewById(R.id.interest);
            osprincipal = itemView.findViewById(R.id.osprincipal);
            penalty = itemView.findViewById(R.id.penalty);
            receiptno = itemView.findViewById(R.id.receiptno);
            checkbox = itemView.findViewById(R.id.checkbox);
            linear_submit = itemView.findViewById(R.id.linear_submit);
            btn_submit = itemView.findViewById(R.id.btn_submit);

            // Reports the adapter position of the tapped row. This is NO_POSITION (-1) while the
            // row is being removed.
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) mClickListener.onItemClick(
                            view, getAdapterPosition());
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
         * position is the adapter position of the row whose submit button was tapped.
         */
        void onItemClick(View view, int position);
    }
}
