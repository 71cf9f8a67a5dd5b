/*
 * Shows AEPS transaction beans as expandable RecyclerView rows that include a receipt viewer. Each
 * bind colors the status badge and the row tint from the status text, fills the summary and detail
 * text views with labelled values, and shows or hides the detail block from the bean's own
 * expanded flag. Tapping the row area flips that flag and rebinds the row. Tapping print opens a
 * dialog whose WebView loads the receipt page for the row's reference number under
 * AppController.main_domain. Whole-row taps also go to an optional ItemClickListener.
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
import com.ralnoLia.models.AepsTransactionHistoryList;

import java.util.List;

public class AepsTransactionHistoryAdapter extends RecyclerView.Adapter<AepsTransactionHistoryAdapter.ViewHolder> {
    /**
     * Shared by reference with the caller; expanded flags are written straight onto these beans,
     * so the owner sees the toggled state too.
     */
    List<AepsTransactionHistoryList.DataBean> fundlistBeanArrayList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Holds only the most recently shown receipt dialog, because each print tap builds and stores
     * a new one.
     */
    AlertDialog alertDialog;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private int visibleThreshold = 5;
    private boolean loading;
    private boolean Prog;


    // data is passed into the constructor
    public AepsTransactionHistoryAdapter(List<AepsTransactionHistoryList.DataBean> fundsTxnList, Context context, RecyclerView recyclerView, boolean prog) {
        this.fundlistBeanArrayList = fundsTxnList;

        this.mInflater = LayoutInflater.from(context);

        Prog = prog;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size give VIEW_ITEM and any other position gives VIEW_PROG;
        // onCreateViewHolder inflates the same row layout for either type.
        return fundlistBeanArrayList.size() > position ? VIEW_ITEM : VIEW_PROG;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
         // params and leaves attaching the row to the RecyclerView.
         View view = mInflater.inflate(R.layout.aeps_trancation_adpter, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder , int position) {

        // Status matching is case-insensitive, and each check sets both the badge color and a
        // matching light row tint. Each row starts from its own copy of the layout's grey badge
        // and a plain background, so a status outside these five keeps no color from the
        // holder's previous row.
        ((GradientDrawable) holder.status.getBackground().mutate()).setColor(Color.parseColor("#9E9E9E"));
        holder.relative.setBackgroundColor(Color.TRANSPARENT);
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Success")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#388E3C"));
            // The tint colors come from the inflater's context resources, so that context must be
            // able to resolve R.color values.
            holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_green));
        }
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("pending")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#FFE8E834"));
            holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_yellow));
        }
        // Both "Failed" and "decline" get the red badge and the light_red tint, as Refund does
        // below.
        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Failed") || fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("decline")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#D32F2F"));
            holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_red));
        }

        if (fundlistBeanArrayList.get(position).getStatus().equalsIgnoreCase("Refund")) {
            ((GradientDrawable) holder.status.getBackground()).setColor(Color.parseColor("#D32F2F"));
            holder.relative.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.light_red));
        }

        // String concatenation turns a null value into the text "null", for example "Bankrefer No:
        // null".
        holder.beneficiaryAccountNo.setText("Bankrefer No: "+fundlistBeanArrayList.get(position).getReferenceno());
        holder.beneficiaryName.setText(fundlistBeanArrayList.get(position).get_$MemberName67());
        holder.transID.setText("MemberID : " +fundlistBeanArrayList.get(position).getMemberID());
        holder.status.setText(fundlistBeanArrayList.get(position).getStatus());
        holder.addDate.setText(fundlistBeanArrayList.get(position).getAddDate());
        holder.tv_rrn_no.setText("RRN No. : "+fundlistBeanArrayList.get(position).getBankrrn());
        // Both netAmount and amount show getAmount(), with the R.string.Rs text and a space placed
        // in front of the value.
        holder.netAmount.setText(mInflater.getContext().getResources().getString(R.string.Rs)+" "+ fundlistBeanArrayList.get(position).getAmount());
        holder.surchargeAmount.setText("Commission : "+mInflater.getContext().getResources().getString(R.string.Rs) +" "+fundlistBeanArrayList.get(position).getCommission());
        holder.amount.setText("Amount : "+mInflater.getContext().getResources().getString(R.string.Rs)  +" "+fundlistBeanArrayList.get(position).getAmount());

        // The flag lives on the bean rather than the holder, so a recycled holder always takes the
        // state of the row it now shows.
        boolean isExpanded = fundlistBeanArrayList.get(position).isExpanded();

        holder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // The add and remove icons are opposites: add shows while the row is collapsed, and remove
        // shows while it is expanded.
        holder.add.setVisibility(isExpanded? View.GONE : View.VISIBLE);
        holder.remove.setVisibility(isExpanded? View.VISIBLE : View.GONE);

        // Built at bind time and captured by the listener below, so a recycled holder's print
        // button targets the row it currently shows; a reference number of 1234 gives main_domain
        // + "/AepsReceipt.aspx?ID=1234". The listener is replaced on every bind.
        final String url = AppController.main_domain + "/AepsReceipt.aspx?ID=" + fundlistBeanArrayList.get(position).getReferenceno();
        holder.print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder markretlist = new AlertDialog.Builder(mInflater.getContext());
                // Inflated with no parent; setView on the builder attaches the layout to the
                // dialog.
                View dialogView = mInflater.inflate(R.layout.printealert, null);
                markretlist.setView(dialogView);

                WebView webView = dialogView.findViewById(R.id.webview);

                WebSettings webSettings = webView.getSettings();
                // JavaScript is enabled so that scripts on the receipt page run.
                webSettings.setJavaScriptEnabled(true);

                // A plain WebViewClient keeps page navigation inside this WebView instead of
                // handing it to an outside browser.
                webView.setWebViewClient(new WebViewClient());
                // The value is a percentage, so the receipt opens at 140 percent zoom.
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
        TextView beneficiaryAccountNo, transID, netAmount,status,addDate,beneficiaryName,narration, tv_rrn_no, surchargeAmount,amount,print;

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
            tv_rrn_no = itemView.findViewById(R.id.tv_rrn_no);

            // toggles the expanded details of the row
            relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the toggle hits the bean this holder
                    // shows now, even after items shift; notifyItemChanged reruns
                    // onBindViewHolder, which applies the visibility swap.
                    AepsTransactionHistoryList.DataBean station = fundlistBeanArrayList.get(getAdapterPosition());
                    station.setExpanded(!station.isExpanded());
                    notifyItemChanged(getAdapterPosition());
                }
            });


            // Taps that land on relative are consumed by its own listener above and do not reach
            // this row-level listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and the listener gets that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }



    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        // Replaces any earlier listener; null stops forwarding row taps.
        this.mClickListener = itemClickListener;
    }

}
