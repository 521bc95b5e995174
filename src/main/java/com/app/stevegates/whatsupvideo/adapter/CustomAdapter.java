/*
 * Binds a list of Pojo items to a grid. getCount and getItem read the held list directly, and
 * getView fills one cell per position with the item's drawable, title and url text.
 */
package com.app.stevegates.whatsupvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.stevegates.whatsupvideo.pojo.Pojo;
import com.vbshvTeam.whatsupvideos.R;

import java.util.ArrayList;

/**
 * Grid cells of ViewGrid: the app's image and title, and its package in txt_package.
 */
public class CustomAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given, not copied, so later changes to the caller's list show once the grid
     * refreshes.
     */
    private final ArrayList<Pojo> pojos;

    public CustomAdapter(Context context, ArrayList<Pojo> pojos) {
        this.context = context;
        this.pojos = pojos;
    }

    @Override
    public int getCount() {
        return pojos.size();
    }

    @Override
    public Object getItem(int position) {
        return pojos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused as it is, and all three fields are set again below, so no
        // earlier item's data stays on screen.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        Pojo pojo = pojos.get(position);
        ((ImageView) view.findViewById(R.id.img_app)).setImageDrawable(pojo.getDrawable());
        ((TextView) view.findViewById(R.id.txt_title)).setText(pojo.getTitle());
        ((TextView) view.findViewById(R.id.txt_package)).setText(pojo.getUrl());
        return view;
    }
}
