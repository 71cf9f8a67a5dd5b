package com.cyrotec.adpters;

import android.content.Context;
import android.view.View;

import com.cyrotec.models.HomeIcon;

import java.util.ArrayList;

/**
 * The dashboard's icons on the app's icon grid adapter, which shows each HomeIcon's name and icon;
 * a tap reports the tapped icon's id (not its position) to the listener.
 */
public class CategoryIconAdpter extends com.ralnoLia.adpters.CategoryIconAdpter {

    public CategoryIconAdpter(Context context, final ArrayList<HomeIcon> data, final ItemClickListener mClickListener) {
        super(context, names(data), icons(data), new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mClickListener.onItemClick(view, data.get(position).getId());
            }
        });
    }

    private static ArrayList<String> names(ArrayList<HomeIcon> data) {
        ArrayList<String> names = new ArrayList<>();
        for (HomeIcon homeIcon : data) {
            names.add(homeIcon.getName());
        }
        return names;
    }

    private static ArrayList<Integer> icons(ArrayList<HomeIcon> data) {
        ArrayList<Integer> icons = new ArrayList<>();
        for (HomeIcon homeIcon : data) {
            icons.add(homeIcon.getIcon());
        }
        return icons;
    }
}
