/*
 * Shows icon tiles from three parallel lists: labels, drawable resource IDs and background colors,
 * all read at the same position. Row count comes from the labels alone, so the other two lists
 * must be at least as long or binding throws. Taps go to the listener set through
 * setClickListener.
 */
package com.ralnoLia.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;

import java.util.ArrayList;

public class DrawableAdpter  extends RecyclerView.Adapter<DrawableAdpter.ViewHolder> {
    int index = -1;
    /**
     * Color values applied with setBackgroundColor, so they are ARGB ints, not color resource IDs.
     */
    ArrayList<Integer> arrayListColor;

    private LayoutInflater mInflater;
    private ArrayList<String> data;
    private ItemClickListener mClickListener;
    /**
     * Drawable resource IDs passed to setImageResource, one per label.
     */
    private ArrayList<Integer> data2;

    // data is passed into the constructor
    public DrawableAdpter(Context context, ArrayList<String> data,ArrayList<Integer> data2,ArrayList<Integer> arrayListColor) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.data2=data2;
        this.arrayListColor=arrayListColor;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.icon_drawable, parent, false);
        return new ViewHolder(view);
    }

    // binds the text, image and background color of each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.myTextView.setText(data.get(position));
        holder.myImage.setImageResource(data2.get(position));
        holder.view.setBackgroundColor(arrayListColor.get(position));

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ImageView myImage,icon_image;
        View view;

        ViewHolder(View itemView) {
            super(itemView);
            myImage = itemView.findViewById(R.id.image_category);
            myTextView = itemView.findViewById(R.id.textView_category);
            icon_image=itemView.findViewById(R.id.image);
            view=itemView.findViewById(R.id.view);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Here view is the clicked view passed in, which hides the holder's view field of the
            // same name.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    String getItem(int id) {
        // String.valueOf gives the label itself, or the text "null" if the stored label is null.
        return String.valueOf(data.get(id));
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }



}
