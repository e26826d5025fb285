/*
 * Shows a grid of thumbnails built from a list of image addresses passed in the launch intent.
 * Tapping a cell opens FullImageActivity with the same list and the tapped position, so the pager
 * starts on that image. The top bar shows a fixed title, its address and search are hidden, and
 * back leaves the screen.
 */
package com.telrovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrovik.R;
import com.telrovik.adapter.ImageAdapter;

import java.util.ArrayList;

public class ImageGalleryActivity extends Activity {
	private ArrayList<String> imageGalleryList;
	private GridView gridView;

	/**
	 * This static method takes arguments, so it overloads the activity's instance getIntent()
	 * rather than replacing it, and onCreate can still call the instance method to read the extra.
	 */
	public static Intent getIntent(Context context, ArrayList<String> imageList) {

		Intent intent = new Intent(context, ImageGalleryActivity.class);
		intent.putExtra("imageList", imageList);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_gallery);

		ImageButton ibBack = (ImageButton) findViewById(R.id.top_action_bar_imageButton_back);
		TextView txTitle = (TextView) findViewById(R.id.top_action_bar_title);
		TextView txAddress = (TextView) findViewById(R.id.top_action_bar_address);
		ImageButton ibSearch = (ImageButton) findViewById(R.id.top_action_bar_imageButton_right);

		gridView = (GridView) findViewById(R.id.image_gallery_grid_view);
		// The list is kept in a field because the item click listener later passes the whole list
		// on.
		imageGalleryList = (ArrayList<String>) getIntent().getSerializableExtra("imageList");
		ibSearch.setVisibility(View.GONE);
		txAddress.setVisibility(View.GONE);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txTitle.setText(getResources().getString(R.string.title_photo_gallery));
		gridView.setAdapter(new ImageAdapter(this, imageGalleryList));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A grid position maps directly to a pager index because both screens build their
				// views from the same list in the same order.
				startActivity(FullImageActivity.getStartIntent(ImageGalleryActivity.this, imageGalleryList, position));
			}

		});
	}
}
