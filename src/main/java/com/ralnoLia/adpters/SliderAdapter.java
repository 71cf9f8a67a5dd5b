/*
 * Feeds a ViewPager with static slides built from two parallel lists: a drawable resource id used
 * as each slide's background and a caption string at the same index. Each page view is inflated,
 * added to the container and returned as its own key, then removed again when the pager destroys
 * that position.
 */
package com.ralnoLia.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnoLia.R;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private List<String> imageName;
    private Context context;
    private List<Integer> image;

    public SliderAdapter(Context context,List<Integer> image, List<String> imageName) {
        this.context = context;
        this.image = image;
        this.imageName = imageName;
    }

    @Override
    public int getCount() {
        // The count comes from the image list alone, so imageName needs at least as many entries
        // or instantiateItem throws for the extra positions.
        return image.size();
    }

    @Override
    public boolean isViewFromObject( View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem( ViewGroup container, int position) {

        View item_view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_slider,null);
        TextView textView =item_view.findViewById(R.id.textview);
        LinearLayout linearLayout =item_view.findViewById(R.id.linearLayout);

        textView.setText(imageName.get(position));
        // image holds resource ids, so the background is set from the drawable resource directly.
        linearLayout.setBackgroundResource(image.get(position));

        ((ViewPager) container).addView(item_view,0);

        return item_view;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }


}
