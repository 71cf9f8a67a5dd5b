/*
 * Shows a list of money-transfer transaction records in a RecyclerView, one expandable row per
 * bean. onBindViewHolder colors each row by its status text, fills the text views, and shows or
 * hides the detail section from the bean's own expanded flag. Tapping the row's relative layout
 * flips that flag and asks for just that row to be rebound. The print button opens a dialog whose
 * WebView loads a receipt page built from AppController.main_domain and the row's GUID.
 */
package com.ralnoLia.adpters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.DmtTransactionHistoryList;

import java.util.List;

public class DmtTransactionHistoryAdapter extends RecyclerView.Adapter<DmtTransactionHistoryAdapter.ViewHolder> {


    /**
     * Backing rows, kept as the list passed in; each bean also carries the expanded flag, so a
     * row's open or closed state lives here and not in the recycled holder.
     */
    List<DmtTransactionHistoryList.DataBean> fundlistBeanArrayList;


    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Holds the dialog from the latest print tap; each tap creates a new one and overwrites this
     * reference.
     */
    AlertDialog alertDialog;

    public DmtTransactionHistoryAdapter(List<DmtTransactionHistoryList.DataBean> fundlistBeans, Context context) {
        this.fundlistBeanArrayList = fundlistBeans;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params without attaching it;
        // RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.dmt_trancation_adpter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // These status checks ignore case and are independent. getStatus() must not be null. Each
        // row starts from its own copy of the layout's grey badge and a plain background, so a
        // status matching none of them keeps no color from the row a recycled holder showed before.
        ((GradientDrawable) viewHolder.status.getBackground().mutate()).setColor(Color.parseColor("#9E9E9E"));
        viewHolder.relative.setBackgroundColor(Color.TRANSPARENT);
        // Example: a status of "SUCCESS" matches here through equalsIgnoreCase, turning the badge
        // #388E3C green and the row light_green. getBackground returns the drawable mutated above,
        // so the color lands on this row's own copy.
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Success")) {
            GradientDrawable bgShape = (GradientDrawable) viewHolder.status.getBackground();

            bgShape.setColor(Color.parseColor("#388E3C"));
            viewHolder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_green));

        }
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("pending")) {

            GradientDrawable bgShape = (GradientDrawable) viewHolder.status.getBackground();
            bgShape.setColor(Color.parseColor("#ffff00"));
            viewHolder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_yellow));
        }
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("failed")) {
            GradientDrawable bgShape = (GradientDrawable) viewHolder.status.getBackground();
            bgShape.setColor(Color.parseColor("#D32F2F"));
            viewHolder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_red));
        }
        // Refund shares the failed colors: the same #D32F2F badge and light_red row.
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Refund")) {
            GradientDrawable bgShape = (GradientDrawable) viewHolder.status.getBackground();
            bgShape.setColor(Color.parseColor("#D32F2F"));
            viewHolder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_red));
        }
        // The match needs the space: "ON HOLD" matches, while "onhold" does not and stays grey.
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("on hold")) {
            GradientDrawable bgShape = (GradientDrawable) viewHolder.status.getBackground();
            bgShape.setColor(Color.parseColor("#FF26C6DA"));
            viewHolder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_blue));
        }

            // Account number, transaction ID and narration get fixed text prefixes; name, status
            // and date are shown as they come.
            viewHolder.beneficiaryAccountNo.setText("Bef No : " + fundlistBeanArrayList.get(position).getBeneficiaryAccountNo());
            viewHolder.beneficiaryName.setText(fundlistBeanArrayList.get(position).getBeneficiaryName());
            viewHolder.transID.setText("Txn ID : " + fundlistBeanArrayList.get(position).getTransID());
            viewHolder.status.setText(fundlistBeanArrayList.get(position).getStatus());
            viewHolder.addDate.setText(fundlistBeanArrayList.get(position).getAddDate());
            viewHolder.narration.setText("Narration : " + fundlistBeanArrayList.get(position).getNarration());
            // The amount follows the currency string from R.string.Rs and one space.
            viewHolder.netAmount.setText(mInflater.getContext().getResources().getString(R.string.Rs) + " " + String.valueOf(fundlistBeanArrayList.get(position).getNetAmount()));


            // Reading the flag from the bean, not the holder, makes a recycled holder show this
            // row's own state; the add and remove icons are always set opposite each other, so
            // exactly one is visible.
            boolean isExpanded = fundlistBeanArrayList.get(position).isExpanded();
            viewHolder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            viewHolder.add.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
            viewHolder.remove.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        // Built on each bind and made final so the click listener below captures this row's GUID.
        final String url=AppController.main_domain+"/DMTRecipt.aspx?GUID="+fundlistBeanArrayList.get(position).getGUID();

        // Setting the listener on every bind replaces the one from the holder's earlier row, so a
        // tap prints the row now shown.
        viewHolder.print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mInflater.getContext());
                View dialogView = mInflater.inflate(R.layout.printealert, null);
                dialogBuilder.setView(dialogView);

                WebView webView = dialogView.findViewById(R.id.webview);
                // A WebViewClient makes pages and links load inside this WebView instead of
                // handing them to another app; an initial scale of 140 means 140 percent zoom.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.setInitialScale(140);
                webView.setPadding(0, 0, 0, 0);

                webView.loadUrl(url);

                 alertDialog = dialogBuilder.create();
                 alertDialog.show();

            }
        });
    }


    @Override
    public int getItemCount() {
        // Row count is the list's size, so the list must not be null.
        return fundlistBeanArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView status, beneficiaryName, beneficiaryAccountNo, transID, addDate, netAmount, narration;
        ImageView add, remove;
        RelativeLayout expandableLayout,relative;
        TextView print;

        ViewHolder(View itemView) {
            super(itemView);
            beneficiaryAccountNo = itemView.findViewById(R.id.beneficiaryAccountNo);
            transID = itemView.findViewById(R.id.transID);
            netAmount = itemView.findViewById(R.id.netAmount);
            status = itemView.findViewById(R.id.status);
            addDate = itemView.findViewById(R.id.addDate);
            beneficiaryName = itemView.findViewById(R.id.beneficiaryName);
            narration = itemView.findViewById(R.id.narration);
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
            relative=itemView.findViewById(R.id.relative);
            add = itemView.findViewById(R.id.add);
            remove = itemView.findViewById(R.id.remove);
            print=itemView.findViewById(R.id.print);


            relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the flag is flipped on whichever
                    // bean the holder shows now.
                    DmtTransactionHistoryList.DataBean fundReportBean = fundlistBeanArrayList.get(getAdapterPosition());
                    fundReportBean.setExpanded(!fundReportBean.isExpanded());
                    // notifyItemChanged runs onBindViewHolder again for this row only, which
                    // applies the flipped flag to the detail section and icons.
                    notifyItemChanged(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Whole-row taps reach the outside listener only when one was set through
            // setClickListener; otherwise they are ignored.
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
