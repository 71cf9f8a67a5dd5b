package com.cyrotec.adpters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.R;
import com.cyrotec.models.HomeIcon;

import java.util.ArrayList;

/**
 * Shows the dashboard icons, highlights the last tapped one and reports the tapped icon's id
 * (not its position) to the listener.
 */
public class CategoryIconAdpter extends RecyclerView.Adapter<CategoryIconAdpter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<HomeIcon> data;
    int selectedPosition = -1;
    private ItemClickListener mClickListener;

    public CategoryIconAdpter(Context context, ArrayList<HomeIcon> data, ItemClickListener mClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.mClickListener = mClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.cyrotec_icon_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeIcon homeIcon = data.get(position);
        holder.myTextView.setText(homeIcon.getName());
        holder.myImage.setImageResource(homeIcon.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (mClickListener != null) mClickListener.onItemClick(view, homeIcon.getId());
            }
        });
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

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
