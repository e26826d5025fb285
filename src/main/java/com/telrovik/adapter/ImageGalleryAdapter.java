/*
 * Backs a swipeable pager with one full image per URL. Each page is inflated fresh when the pager
 * asks for it, filled by Picasso and added to the container, then removed when the pager lets it
 * go.
 */
package com.telrovik.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.telrovik.R;

import java.util.ArrayList;

/**
 * One image URL a page.
 */
public class ImageGalleryAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> images;

    public ImageGalleryAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_image_page, container, false);
        // With no fit() or resize, the image loads at its decoded size.
        Picasso.with(context).load(images.get(position)).into(imageView);
        // A PagerAdapter must add the page itself, and the view it returns is also the key that
        // isViewFromObject compares by identity.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
