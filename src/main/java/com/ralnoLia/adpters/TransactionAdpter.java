/*
 * Shows a list of labelled icons, taking text from data and an image resource id from data2 at the
 * same index, and highlights the row last tapped. A tap stores that row's position in
 * selectedPosition, rebinds every row so the old highlight is cleared, and then reports the
 * position to the click listener.
 */
package com.ralnoLia.adpters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;

import java.util.ArrayList;

public class TransactionAdpter extends RecyclerView.Adapter<TransactionAdpter.ViewHolder>  {

    private ArrayList<String> data;
    private ArrayList<Integer> data2;

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    /**
     * data and data2 must be index-aligned; the row count comes from data alone, so a shorter
     * data2 throws during binding.
     */
    public TransactionAdpter(Context context, ArrayList<String> data, ArrayList<Integer> datat, ItemClickListener itemClickListener) {

        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.data2 = datat;
        this.mClickListener= itemClickListener;

    }

    /**
     * -1 means no row is selected, so every row starts with the white background.
     */
    int  selectedPosition = -1;


    @Override
    public TransactionAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.transaction_history, parent, false);
        return new TransactionAdpter.ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(TransactionAdpter.ViewHolder holder, final int position) {

        holder.myTextView.setText(data.get(position));
        holder.myImage.setImageResource(data2.get(position));

        // The listener is set again on each bind, so it captures the position passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedPosition = position;
                // Rebinding all rows is what moves the highlight; for example, tapping row 2 after
                // row 0 sets selectedPosition to 2, then row 0 redraws white and row 2 with the
                // highlight colour.
                notifyDataSetChanged();

                if (mClickListener != null)
                    mClickListener.onItemClick(view, position);

            }
        });
        // Both branches set a colour because a recycled holder may still show the highlight from
        // an earlier row.
        if(selectedPosition == position) {

            holder.linear.setBackgroundColor(Color.parseColor("#f8f8fa"));

        }
        else {

            holder.linear.setBackgroundColor(Color.parseColor("#ffffff"));

        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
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

    /**
     * Returns the label text at the given index.
     */
    String getItem(int id) {
        return String.valueOf(data.get(id));
    }

    // allows clicks events to be caught
    void setClickListener(TransactionAdpter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
