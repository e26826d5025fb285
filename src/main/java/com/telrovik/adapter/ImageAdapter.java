/*
 * Feeds grid cells from a list of image URLs. getView reuses the cell the grid offers or inflates
 * item_image_grid, then has Picasso load that position's URL into it. The list is held by
 * reference, not copied.
 */
package com.telrovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.telrovik.R;

import java.util.ArrayList;

/**
 * One image URL a grid cell.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> images;

    public ImageAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids match items only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false));
        // fit() waits until the cell is measured and scales to that size, and centerCrop fills the
        // cell without gaps; loading into a reused cell replaces the request made for its earlier
        // image.
        Picasso.with(context).load(images.get(position)).fit().centerCrop().into(imageView);
        return imageView;
    }
}
