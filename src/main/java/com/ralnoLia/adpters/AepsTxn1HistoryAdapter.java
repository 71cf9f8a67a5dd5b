/*
 * Shows AEPS transaction beans as expandable RecyclerView rows, each of which can open its
 * receipt. Each bind colors the status badge and row tint from the status text, then fills
 * labelled views with the member, narration, net, surcharge and gross amounts. It also shows or
 * hides the detail block from the bean's expanded flag. Tapping the row area flips that flag and
 * rebinds the row. The print button opens a WebView dialog that loads the receipt page keyed by
 * the row's transaction id.
 */
package com.ralnoLia.adpters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.AepsTxn1HistoryList;

import java.util.List;

public class AepsTxn1HistoryAdapter extends RecyclerView.Adapter<AepsTxn1HistoryAdapter.ViewHolder> {

    /**
     * Shared by reference with the caller; the expand toggle writes straight onto these beans.
     */
    List<AepsTxn1HistoryList.DataBean> fundlistBeanArrayList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Holds only the latest receipt dialog, because each print tap creates and stores a new one.
     */
    AlertDialog alertDialog;

    // data is passed into the constructor
    public AepsTxn1HistoryAdapter(List<AepsTxn1HistoryList.DataBean> fundsTxnList, Context context) {
        this.fundlistBeanArrayList = fundsTxnList;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.aeps_trxn1_adpter, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Status matching ignores case, and each match sets both the badge color and a light row
        // tint; getStatus() must not return null, or equalsIgnoreCase throws.
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Success")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#388E3C"));
            holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_green));
        }
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("pending")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#FFE8E834"));
            holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_yellow));
        }
        // Here the red case matches "Failure" or "decline", and Refund below uses the same red and
        // light_red tint.
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Failure") || fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("decline")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#D32F2F"));
            holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_red));
        }
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Refund")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#D32F2F"));
            holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_red));
        }

        // The "Bankrefer No:" label shows getRRNBankreferno(); concatenation prints a null value
        // as "null".
        holder.beneficiaryAccountNo.setText("Bankrefer No: " + fundlistBeanArrayList.get(position).getRRNBankreferno());
        holder.beneficiaryName.setText(fundlistBeanArrayList.get(position).get_$MemberName119());
        holder.transID.setText("MemberID : " + fundlistBeanArrayList.get(position).getMemberID());
        holder.status.setText(fundlistBeanArrayList.get(position).getStatus());
        holder.addDate.setText(fundlistBeanArrayList.get(position).getAddDate());
        holder.narration.setText("Narration : " + fundlistBeanArrayList.get(position).getNarration());
        // Net, surcharge and gross amounts come from three separate getters, each shown after the
        // R.string.Rs text and a space.
        holder.netAmount.setText(mInflater.getContext().getResources().getString(R.string.Rs) + " " + String.valueOf(fundlistBeanArrayList.get(position).getNetAmount()));
        holder.surchargeAmount.setText("SurchargeAmount : " + mInflater.getContext().getResources().getString(R.string.Rs) + " " + String.valueOf(fundlistBeanArrayList.get(position).getSurchargeAmount()));
        holder.amount.setText("Amount : " + mInflater.getContext().getResources().getString(R.string.Rs) + " " + String.valueOf(fundlistBeanArrayList.get(position).getAmount()));

        // The flag is kept on the bean, not the holder, so it survives recycling and is reapplied
        // on every bind.
        boolean isExpanded = fundlistBeanArrayList.get(position).isExpanded();

        holder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // The add icon shows while the row is collapsed, and the remove icon shows while it is
        // expanded.
        holder.add.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        holder.remove.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // The receipt is keyed by getTransID(); an id of 77 gives main_domain +
        // "/AepsReceipt.aspx?ID=77". It is captured per bind, so a recycled holder always targets
        // its current row.
        final String url = AppController.main_domain + "/AepsReceipt.aspx?ID=" + fundlistBeanArrayList.get(position).getTransID();
        holder.print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder markretlist = new AlertDialog.Builder(mInflater.getContext());
                // Inflated with no parent; the builder's setView attaches the layout to the
                // dialog.
                View dialogView = mInflater.inflate(R.layout.printealert, null);
                markretlist.setView(dialogView);

                WebView webView = dialogView.findViewById(R.id.webview);

                WebSettings webSettings = webView.getSettings();
                // JavaScript is enabled so that scripts on the receipt page run.
                webSettings.setJavaScriptEnabled(true);

                // A plain WebViewClient keeps navigation inside this WebView rather than opening
                // an outside browser.
                webView.setWebViewClient(new WebViewClient());
                // The initial scale is a percentage, so the page opens at 140 percent zoom.
                webView.setInitialScale(140);
                webView.setPadding(0, 0, 0, 0);

                webView.loadUrl(url);

                alertDialog = markretlist.create();

                alertDialog.show();
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return fundlistBeanArrayList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView beneficiaryAccountNo, transID, netAmount,status,addDate,beneficiaryName,narration,surchargeAmount,amount,print;

        RelativeLayout expandableLayout,relative;
        ImageView add,remove;

        ViewHolder(View itemView) {
            super(itemView);

            beneficiaryAccountNo =  itemView.findViewById(R.id.beneficiaryAccountNo);
            transID =  itemView.findViewById(R.id.transID);
            netAmount = itemView.findViewById(R.id.netAmount);
            status =  itemView.findViewById(R.id.status);
            addDate = itemView.findViewById(R.id.addDate);
            beneficiaryName =  itemView.findViewById(R.id.beneficiaryName);
            narration = itemView.findViewById(R.id.narration);



            expandableLayout =  itemView.findViewById(R.id.expandableLayout);
            relative =  itemView.findViewById(R.id.relative);
            add =  itemView.findViewById(R.id.add);
            remove =  itemView.findViewById(R.id.remove);

            surchargeAmount =  itemView.findViewById(R.id.surchargeAmount);
            amount =  itemView.findViewById(R.id.amount);
            print = itemView.findViewById(R.id.print);

            // toggles the expanded details of the row
            relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time so that the toggle hits the bean this
                    // holder currently shows; notifyItemChanged reruns onBindViewHolder, which
                    // swaps the detail block and icons.
                    AepsTxn1HistoryList.DataBean station = fundlistBeanArrayList.get(getAdapterPosition());
                    station.setExpanded(!station.isExpanded());
                    notifyItemChanged(getAdapterPosition());
                }
            });


            // Taps on relative are taken by its own listener above, so only taps elsewhere in the
            // row reach this one.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener receives it as is.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        // Overwrites any earlier listener; null stops row taps from being forwarded.
        this.mClickListener = itemClickListener;
    }
}
