/*
 * Hosts four category fragments as swipeable pages in a ViewPager and opens on the page index
 * passed as an extra. The order in which pages are added here is what callers' indexes refer to.
 * The top bar shows a fixed title: its back button leaves, and its right button shows a search
 * overlay that hides itself when tapped.
 */
package com.telrovik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovik.R;
import com.telrovik.adapter.TabPagerAdapter;
import com.telrovik.fragment.BoutiquesFragment;
import com.telrovik.fragment.FashionDesignerFragment;
import com.telrovik.fragment.HomeServicesFragment;
import com.telrovik.fragment.SalonSpaFragment;

public class SlidingTabActivity extends FragmentActivity implements View.OnClickListener {
	private RelativeLayout relativeLayout;
    public static final String EXTRA_SEL_CATEGORY = "selCategory";

    /**
     * This static helper overloads the activity's instance getIntent(), which onCreate still uses
     * to read the extra.
     */
    public static Intent getIntent(Context context, int selCategory) {
        Intent intent = new Intent(context, SlidingTabActivity.class);
        intent.putExtra(EXTRA_SEL_CATEGORY, selCategory);
        return intent;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sliding_tabbar);
		ImageButton ibBack = (ImageButton) findViewById(R.id.top_action_bar_imageButton_back);
		TextView txTitle = (TextView) findViewById(R.id.top_action_bar_title);
		ImageButton ibSearch = (ImageButton) findViewById(R.id.top_action_bar_imageButton_right);
		ibBack.setOnClickListener(this);
		ibSearch.setOnClickListener(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.search_overlay);
		ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

		adapter.addFrag(new SalonSpaFragment(), getString(R.string.title_salon));
		adapter.addFrag(new BoutiquesFragment(), getString(R.string.lbl_boutiques));
		adapter.addFrag(new FashionDesignerFragment(), getString(R.string.title_fashion));
		adapter.addFrag(new HomeServicesFragment(), getString(R.string.title_home_Services));
		mViewPager.setAdapter(adapter);
		// A limit of 3 with four pages keeps every page within reach, so all four fragments are
		// created together and kept while the user swipes.
		mViewPager.setOffscreenPageLimit(3);

		// Without the extra, the first page (salon) is shown; ViewPager clamps an out-of-range
		// index, so 7 would select the last page.
		mViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_SEL_CATEGORY, 0));

		txTitle.setText(getResources().getString(R.string.lbl_select_cat));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_action_bar_imageButton_back:
				onBackPressed();
				break;
			case R.id.top_action_bar_imageButton_right:
				relativeLayout.setVisibility(View.VISIBLE);
				// The listener is set each time the overlay opens; a tap anywhere on the overlay
				// hides it again.
				relativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						relativeLayout.setVisibility(View.GONE);
					}
				});
				break;
		}
	}
}
