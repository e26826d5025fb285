/*
 * Pages through a list of image addresses full screen, starting at a chosen position. The list and
 * the index arrive as intent extras, and a ViewPager backed by ImageGalleryAdapter shows them. The
 * shared top bar is reused with its address and search button hidden, and its back button calls
 * onBackPressed.
 */
package com.telrovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrovik.R;
import com.telrovik.adapter.ImageGalleryAdapter;

import java.util.ArrayList;

public class FullImageActivity extends Activity {

    /**
     * ArrayList is Serializable, so the list travels as a serializable extra, and onCreate reads
     * it with getSerializableExtra and a cast.
     */
    public static Intent getStartIntent(Context context, ArrayList<String> images, int selPos) {
        Intent intent = new Intent(context, FullImageActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("selPos", selPos);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.full_image);

        ImageButton ibBack = (ImageButton) findViewById(R.id.top_action_bar_imageButton_back);
        TextView txTitle = (TextView) findViewById(R.id.top_action_bar_title);
        TextView txAddress = (TextView) findViewById(R.id.top_action_bar_address);
        ImageButton ibSearch = (ImageButton) findViewById(R.id.top_action_bar_imageButton_right);
        ibSearch.setVisibility(View.GONE);
        txAddress.setVisibility(View.GONE);
        ArrayList<String> imageGalleryList;
        imageGalleryList = (ArrayList<String>) getIntent().getSerializableExtra("images");
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txTitle.setText(getResources().getString(R.string.title_photos));
        ViewPager imgPager = (ViewPager) findViewById(R.id.pager_gallery);
        imgPager.setAdapter(new ImageGalleryAdapter(this, imageGalleryList));
        // If selPos is missing, the pager opens on the first page. For example,
        // ImageGalleryActivity passes position 4 when the fifth grid cell is tapped, so the pager
        // opens on that image.
        imgPager.setCurrentItem(getIntent().getIntExtra("selPos", 0));
    }

}
