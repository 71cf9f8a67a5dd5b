package com.ralnoLia.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.models.CircleList;

import java.util.ArrayList;

/**
 * State list. A tap passes the tapped row's DataBean to the listener.
 */
public class StateAdpter extends RecyclerView.Adapter<StateAdpter.ViewHolder> {

    /**
     * Public, so callers can replace or change it. Any change needs a notify call before the list
     * redraws.
     */
    public ArrayList<CircleList.DataBean> circlrList;
    Context context;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public StateAdpter(Context context, ArrayList<CircleList.DataBean> circlrList, ItemClickListener itemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.circlrList = circlrList;
        this.mClickListener = itemClickListener;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.state_adapter, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the state name is bound to the row.
        holder.tv_operator_name.setText(circlrList.get(position).getStateName());

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return circlrList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView myImage;
        TextView tv_operator_name;

        ViewHolder(View itemView) {
            super(itemView);
            myImage = itemView.findViewById(R.id.image_category);
            tv_operator_name = itemView.findViewById(R.id.tv_operator_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the layout position, which matches what the user sees. circlrList is read at
            // click time, so it must still hold that index.
            if (mClickListener != null)
                mClickListener.onItemClick(view, circlrList.get(getLayoutPosition()));
        }
    }


    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        /**
         * The second argument is the single tapped bean, not the whole list.
         */
        void onItemClick(View view, CircleList.DataBean circlrList);
    }
}
