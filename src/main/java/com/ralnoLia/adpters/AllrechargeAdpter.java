/*
 * Lists recharge categories by name in a RecyclerView and reports a tapped row to the caller as
 * its DataBean rather than as an index. The click listener comes in through the constructor. Each
 * bind installs a fresh click handler that reads the bean from data2 at the bound position, so the
 * handler follows whichever item the recycled view shows now. Only the name text is filled in.
 */
package com.ralnoLia.adpters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.models.AllrechargeModelclass;

import java.util.ArrayList;

public class AllrechargeAdpter extends RecyclerView.Adapter<AllrechargeAdpter.ViewHolder> {

    LayoutInflater mInflater;
    /**
     * Held as given; getItemCount follows its size, so changes to this list show once the
     * RecyclerView is notified.
     */
    ArrayList<AllrechargeModelclass.DataBean> data2;
    int selectedPosition = -1;
    ItemClickListener mClickListener;


    public AllrechargeAdpter(Context context, ArrayList<AllrechargeModelclass.DataBean> data2, ItemClickListener mClickListener) {

        this.mInflater = LayoutInflater.from(context);
        this.data2 = data2;
        this.mClickListener = mClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.transaction_history, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.myTextView.setText(data2.get(position).getName());

        // Set on every bind because views are reused: the new handler replaces the one left over
        // from the view's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound, and the bean at that
                // index is fetched from data2 at tap time.
                mClickListener.onItemClick(view, data2.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data2.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myImage;
        TextView myTextView;
        CardView linear;

        ViewHolder(View itemView) {
            super(itemView);
            myImage = itemView.findViewById(R.id.image_category);
            myTextView = itemView.findViewById(R.id.textView_category);
            linear = itemView.findViewById(R.id.linear);
        }

    }

    public interface ItemClickListener {
        void onItemClick(View view, AllrechargeModelclass.DataBean dataBean);
    }
}
