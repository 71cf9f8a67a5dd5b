/*
 * Feeds a ViewPager with offer banner pages built from a list of offer items. For each position it
 * inflates a slider layout, loads the banner image from a URL made from the app's main domain and
 * the item's image path, and adds the view to the pager container. Because instantiateItem returns
 * the view itself as the page key, isViewFromObject matches by identity and destroyItem removes
 * that same view.
 */
package com.ralnoLia.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.models.OfferModelclass;

import java.util.ArrayList;

public class OfferAdapter extends PagerAdapter {

    ArrayList<OfferModelclass.DataBean> dataBeans;
    private Context context;

    public OfferAdapter(Context cont, ArrayList<OfferModelclass.DataBean> imageOffer) {
        context = cont;
        this.dataBeans = imageOffer;

    }


    @Override
    public int getCount() {
        return dataBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

    View item_view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.offer_slider,null);
    LinearLayout linearLayout =item_view.findViewById(R.id.linearLayout);
    ImageView Offer = item_view.findViewById(R.id.imageview_offer);

        // The image path is appended as is; for example, a path of "a.png" gives main_domain
        // followed by "/images/Banner/a.png".
        final String imageUrl = AppController.main_domain + "/images/Banner/" +
                dataBeans.get(position).getImagePath();

        // Glide loads the image into the ImageView asynchronously, tied to the adapter's context.
        Glide.with(context).load(imageUrl).into(Offer);

        ((ViewPager) container).addView(item_view,0);

        return item_view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject( @NonNull View view,  @NonNull Object object) {
        return view == object;
    }

}
