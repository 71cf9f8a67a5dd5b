/*
 * Shows category tiles, each with a label from data and an image resource id from data2 at the
 * same index, and highlights the tile last tapped. The tapped position is kept in
 * selectedPosition. A tap stores it, rebinds every row through notifyDataSetChanged so only that
 * row gets the highlight color, and then reports the tap to the listener. The row count comes from
 * data alone.
 */
package com.ralnoLia.adpters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;

import java.util.ArrayList;

public class CategoryIconAdpter extends RecyclerView.Adapter<CategoryIconAdpter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<String> data;
    private ArrayList<Integer> data2;
    /**
     * -1 matches no row, so nothing is highlighted until the first tap.
     */
    int selectedPosition = -1;
    private ItemClickListener mClickListener;

    public CategoryIconAdpter(Context context, ArrayList<String> data, ArrayList<Integer> data2, ItemClickListener mClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.data2 = data2;
        this.mClickListener = mClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.icon_category, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.myTextView.setText(data.get(position));
        // data2 can be shorter than data; an out-of-range index is caught and logged, and this
        // bind then sets no image.
        try {
            holder.myImage.setImageResource(data2.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before notifyDataSetChanged so the rebinding pass sees the new selection;
                // e.g. tapping row 2 after row 0 repaints row 0 white and row 2 highlighted.
                selectedPosition = position;
                notifyDataSetChanged();
                if (mClickListener != null) mClickListener.onItemClick(view, position);
            }
        });
        // Runs on every bind, so a recycled view always gets a background that matches the current
        // selection.
        if (selectedPosition == position) {
            holder.linear.setBackgroundColor(Color.parseColor("#f8f8fa"));
        } else {
            holder.linear.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myImage;
        TextView myTextView;
        LinearLayout linear;

        ViewHolder(View itemView) {
            super(itemView);
            myImage = itemView.findViewById(R.id.image_category);
            myTextView = itemView.findViewById(R.id.textView_category);
            linear = itemView.findViewById(R.id.linear);
        }

    }

    // convenience method for getting data at click position
    String getItem(int id) {
        // String.valueOf returns the label unchanged, or the text "null" for a null entry.
        return String.valueOf(data.get(id));
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
