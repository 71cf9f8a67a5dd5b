package com.ralnoLia.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.R;
import com.ralnoLia.models.OperatorList;
import com.ralnoLia.utilis.Utility;

import java.util.ArrayList;

/**
 * Operator picker. Each row shows the operator name and an icon, and a tap passes that row's
 * DataBean to the listener.
 */
public class OperatorAdpter extends RecyclerView.Adapter<OperatorAdpter.ViewHolder> {

    /**
     * Public, so callers can replace or change it. Any change needs a notify call before the list
     * redraws.
     */
    public ArrayList<OperatorList.DataBean> operatorList;
    Context context;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public OperatorAdpter(Context context, ArrayList<OperatorList.DataBean> operatorlists, ItemClickListener itemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.operatorList = operatorlists;
        this.mClickListener = itemClickListener;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.icon_adapter, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tv_operator_name.setText(operatorList.get(position).getOperatorName());
        // The icon is chosen from the operator code, not from the name.
        Utility.getInstance().getoperatorimage(context, operatorList.get(position).getOperatorCode(), holder.myImage);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return operatorList.size();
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
            // Uses the layout position, which matches what the user sees. The list is read at
            // click time, so it must still hold that index.
            if (mClickListener != null)
                mClickListener.onItemClick(view, operatorList.get(getLayoutPosition()));
        }
    }



    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // convenience method for getting data at click position
    String getItem(int id) {
        // Returns the bean's toString text, not one of its fields.
        return String.valueOf(operatorList.get(id));
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, OperatorList.DataBean operatorList);
    }
}
