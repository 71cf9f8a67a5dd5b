/*
 * Shows recharge history records in a RecyclerView, one expandable row per bean. onBindViewHolder
 * colors the status badge and row background from the status text, fills the mobile number,
 * transaction ID, service, operator and amount, and shows or hides the detail section from the
 * bean's expanded flag. Tapping the row's relative layout flips that flag and rebinds that one
 * row; other taps on the row go to the listener set through setClickListener.
 */
package com.ralnoLia.adpters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.models.RechargeHistoryList;

import java.util.List;

public class FragmentRechargeHistoryAdapter extends RecyclerView.Adapter<FragmentRechargeHistoryAdapter.ViewHolder> {

    /**
     * Backing rows, kept as the list passed in; the beans also hold each row's expanded flag.
     */
    List<RechargeHistoryList.DataBean> list;
    private  boolean loading;
    private  boolean Prog;
    private int visibleThreshold = 5;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG= 0;
    private static int CODE = 1;


    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public FragmentRechargeHistoryAdapter(List<RechargeHistoryList.DataBean> list, Context context) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout.
        View view = mInflater.inflate(R.layout.fragment_recharge_history_adpter, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The badge's drawable is mutated so the colors set below stay on this row. Each row
        // starts from the layout's grey badge and plain background, so an empty or unmatched
        // status keeps no color from the recycled holder's previous row. getStatus() must not be
        // null, since equalsIgnoreCase is called on it.
        ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#757575"));
        holder.relative.setBackgroundColor(Color.TRANSPARENT);
        // An empty status skips every check below and keeps the grey #757575 badge and plain
        // background set just above.
        if (!list.get(position).getStatus().equalsIgnoreCase("")) {
            // The checks are separate ifs, but the four strings differ, so at most one matches.
            // Example: "success" matches here and gives a #388E3C badge on a light_green row.
            if (list.get(position).getStatus().equalsIgnoreCase("Success")) {
                GradientDrawable bgShape = (GradientDrawable) holder.status.getBackground();
                bgShape.setColor(Color.parseColor("#388E3C"));

                holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_green));

            }
            // Queued rows get a #ffff00 badge on light_yellow.
            if (list.get(position).getStatus().equalsIgnoreCase("Queued")) {

                GradientDrawable bgShape = (GradientDrawable) holder.status.getBackground();
                bgShape.setColor(Color.parseColor("#ffff00"));

                holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_yellow));

            }
            if (list.get(position).getStatus().equalsIgnoreCase("failed")) {

                GradientDrawable bgShape = (GradientDrawable) holder.status.getBackground();
                bgShape.setColor(Color.parseColor("#D32F2F"));

                holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_red));

            }
            // Refunded gets its own orange pair, #ffb900 on light_orange, unlike failed.
            if (list.get(position).getStatus().equalsIgnoreCase("Refunded")) {

                GradientDrawable bgShape = (GradientDrawable) holder.status.getBackground();
                bgShape.setColor(Color.parseColor("#ffb900"));

                holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_orange));

            }
        }

                holder.mobile_no.setText(list.get(position).getMobileno());
                // Only the transaction ID gets a text prefix; the amount is the R.string.Rs text,
                // a space, then the amount.
                holder.transID.setText("Transaction ID : "+list.get(position).getTransID());
                holder.services_name.setText(list.get(position).getSERVICENAME());
                holder.operator_name.setText(list.get(position).getOPERATORNAME());
                holder.amount.setText(mInflater.getContext().getResources().getString(R.string.Rs) + " " + list.get(position).getAmount());
                holder.status.setText(list.get(position).getStatus());


            // Taken from the bean so a recycled holder shows this row's own state; the add and
            // remove icons are set opposite, so one of them is visible.
            boolean isExpanded = list.get(position).isExpanded();
            holder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            holder.add.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
            holder.remove.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // convenience method for getting data at click position
    String getItem(int id) {
        // Returns the bean's toString text, not one of its fields.
        return String.valueOf(list.get(id));
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mobile_no, transID, services_name,operator_name,amount,status;
        ImageView add,remove;
        RelativeLayout expandableLayout,relative;


        ViewHolder(View itemView) {
            super(itemView);
            mobile_no =itemView.findViewById(R.id.mobile_no);
            transID =itemView.findViewById(R.id.transID);
            services_name =itemView.findViewById(R.id.services_name);
            operator_name =itemView.findViewById(R.id.operator_name);
            amount =itemView.findViewById(R.id.amount);
            status =itemView.findViewById(R.id.status);
            expandableLayout=itemView.findViewById(R.id.expandableLayout);
            relative=itemView.findViewById(R.id.relative);
            add = itemView.findViewById(R.id.add);
            remove = itemView.findViewById(R.id.remove);
            // This listener fires for taps on the row; the relative layout gets its own listener
            // below for expanding.
            itemView.setOnClickListener(this);

            relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the flip hits the bean the holder shows
                    // now.
                    RechargeHistoryList.DataBean fundReportBean = list.get(getAdapterPosition());
                    fundReportBean.setExpanded(!fundReportBean.isExpanded());
                    // Rebinding this row alone re-runs onBindViewHolder, which applies the new
                    // flag to the detail section and icons.
                    notifyItemChanged(getAdapterPosition());
                }
            });

        }

        @Override
        public void onClick(View view) {
            // Forwards the tap with the row's current position; without a listener set, the tap
            // does nothing.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
