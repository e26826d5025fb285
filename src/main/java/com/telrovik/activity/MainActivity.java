/*
 * Home screen: wires the category labels, navigation drawer, banner slider and an endlessly
 * scrolling feed list. On creation it shows the saved user in the drawer header. If the device is
 * online, it requests banners and the first feed page through RetrofitClient, and the scroll
 * listener requests later pages as the list is scrolled. Banner results fill the slider and are
 * kept so that tapping a slide opens that store's detail screen. Category taps open
 * SlidingTabActivity on a tab index.
 */
package com.telrovik.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.squareup.picasso.Picasso;
import com.telrovik.Constant;
import com.telrovik.R;
import com.telrovik.Util;
import com.telrovik.TelrovikApp;
import com.telrovik.adapter.FeedAdapter;
import com.telrovik.helper.EndlessRecyclerViewScrollListener;
import com.telrovik.helper.RoundedImage;
import com.telrovik.model.Banner;
import com.telrovik.model.DataResponse;
import com.telrovik.model.StoreFeedList;
import com.telrovik.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends Activity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
BaseSliderView.OnSliderClickListener {
	private ImageView ivUserImage;
	private TextView txUserName;
    private TextView txUserNameMain;
	private FeedAdapter feedAdapter;
    /**
     * Holds the banners in the order their slides were added; onSliderClick looks up an entry by
     * the slider's current position, so the two orders must stay the same.
     */
    private List<Banner> bannerList;
    private SliderLayout sliderImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_screen);
		initializeView();
	}

	private void initializeView() {

		TextView txSalonSpa = (TextView) findViewById(R.id.main_screen_text_view_salon);
		TextView txBoutiques = (TextView) findViewById(R.id.main_screen_text_view_boutiques);
		TextView txFashionDesigner = (TextView) findViewById(R.id.main_screen_text_view_fashion_designer);
		TextView txHomeServices = (TextView) findViewById(R.id.main_screen_text_view_home_service);
		TextView txAddress = (TextView) findViewById(R.id.main_screen_address);
		TextView txWelcome = (TextView) findViewById(R.id.main_screen_text_view_welcome);
		sliderImages = (SliderLayout) findViewById(R.id.main_screen_image_bg);

		RecyclerView rvFeed = (RecyclerView) findViewById(R.id.recycler_feed);
		txBoutiques.setOnClickListener(this);
		txSalonSpa.setOnClickListener(this);
		txFashionDesigner.setOnClickListener(this);
		txHomeServices.setOnClickListener(this);

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		txUserNameMain = (TextView) findViewById(R.id.main_screen_text_view_user_name);
		View headerLayout = navigationView.getHeaderView(0);

		ivUserImage = (ImageView) headerLayout.findViewById(R.id.imageViewUser);
		txUserName = (TextView) headerLayout.findViewById(R.id.textViewName);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// syncState matches the toolbar's drawer icon to whether the drawer is currently open or
		// closed.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		toggle.syncState();
        rvFeed.setLayoutManager(new LinearLayoutManager(this));
        // Page numbers from the listener go straight to getFeeds; page 1 is fetched directly
        // further down in this method.
        rvFeed.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager)
                rvFeed.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                getFeeds(page);
            }
        });
        feedAdapter = new FeedAdapter(this);
        rvFeed.setAdapter(feedAdapter);

		setUserDetails();


        // When offline, a toast is shown instead of requesting the banners and the first feed
        // page.
        if (Util.isInternetConnected(this)) {
            getBanners();
            getFeeds(1);
        } else {
            Toast.makeText(this, R.string.no_intenet_connection, Toast.LENGTH_LONG).show();
        }


		// The welcome text fades from fully opaque to transparent over 5000 ms; only its alpha
		// changes, so the view keeps its place in the layout.
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(txWelcome, "alpha", 1f, 0f);
		fadeOut.setDuration(5000);
		fadeOut.start();
	}

    private void getBanners() {
        if (Util.isInternetConnected(this)) {
            RetrofitClient.getInstance().getApiInterface().getBanners(0).enqueue(new Callback<DataResponse<ArrayList<Banner>>>() {
                @Override
                public void onResponse(Call<DataResponse<ArrayList<Banner>>> call, Response<DataResponse<ArrayList<Banner>>> response) {
                    // Slides are built only when the call succeeds, the status equals
                    // Constant.SUCCESS and the list has at least one banner; in any other case the
                    // slider and bannerList stay as they were.
                    if (response.isSuccessful() && response.body().getStatus() == Constant.SUCCESS && response.body().getData() != null
                            && response.body().getData().size() > 0) {
                        bannerList = response.body().getData();
                        for (Banner bannerImage : response.body().getData()) {
                            TextSliderView textSliderView = new TextSliderView(MainActivity.this);
                            // Each slide shows the banner's large image with an empty caption,
                            // scaled with Fit, and reports taps to this activity.
                            textSliderView.image(bannerImage.getLargeImage()).description("").setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(MainActivity.this);
                            sliderImages.addSlider(textSliderView);
                        }

                        sliderImages.setPresetTransformer(SliderLayout.Transformer.Accordion);
                    }
                }

                // A failed call is ignored, so no banners are added.
                @Override
                public void onFailure(Call<DataResponse<ArrayList<Banner>>> call, Throwable t) { }
            });
        }
    }

    private void setUserDetails() {
		// After the first load, getSavedUser returns the cached user; if no user was saved, the
		// header keeps its layout defaults.
		if (TelrovikApp.getInstance().getSavedUser() != null) {
			Picasso.with(this).load(TelrovikApp.getInstance().getSavedUser().getProfileImage()).noFade().transform(new RoundedImage()).fit()
					.into(ivUserImage);
			txUserName.setText(TelrovikApp.getInstance().getSavedUser().getUsername());
		}
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		// Yes opens the dialer with the number filled in but does not place the call; No only
		// cancels the dialog.
		if (id == R.id.nav_list_business) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("List your Business");
			builder.setMessage("Give us a miss call");

			builder.setCancelable(true);

			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					String phone = "tel:+15550100100";
					callIntent.setData(Uri.parse(phone));
					startActivity(callIntent);

				}
			});

			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		} else if (id == R.id.nav_faq) {

		} else if (id == R.id.nav_feedback) {

			// ACTION_SEND inside a chooser lets the user pick any app that handles this type, with
			// the single recipient filled in.
			Intent intent = new Intent(Intent.ACTION_SEND);
			String emailAdd = "feedback@mail.example";
			String[] recipients = { emailAdd };

			intent.putExtra(Intent.EXTRA_EMAIL, recipients);
			intent.setType("text/html");
			startActivity(Intent.createChooser(intent, "Send mail"));
		}

		((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
		// Returning true marks the tapped item as selected; the drawer is closed just before, for
		// every item.
		return true;
	}

	@Override
	public void onClick(View v) {
	// These indexes are pages of SlidingTabActivity: 0 salon, 1 boutiques, 2 fashion designer, 3
	// home services, the order in which it adds its tabs. They are not the category ids in
	// Constant. A view with no case starts the activity without the extra, which it reads as page
	// 0.
	Intent intent = new Intent(this,SlidingTabActivity.class);
		switch (v.getId()) {
			case R.id.main_screen_text_view_salon:
				intent.putExtra(SlidingTabActivity.EXTRA_SEL_CATEGORY,0);
				break;
			case R.id.main_screen_text_view_boutiques:
				intent.putExtra(SlidingTabActivity.EXTRA_SEL_CATEGORY,1);
				break;
			case R.id.main_screen_text_view_fashion_designer:
				intent.putExtra(SlidingTabActivity.EXTRA_SEL_CATEGORY,2);
				break;
			case R.id.main_screen_text_view_home_service:
				intent.putExtra(SlidingTabActivity.EXTRA_SEL_CATEGORY,3);
				break;
		}
		startActivity(intent);
	}

	/**
	 * The progress bar is hidden first on both success and failure; on success, the page's stores
	 * go to the adapter.
	 */
	private void getFeeds(int page) {
		RetrofitClient.getInstance().getApiInterface().getFeeds(page).enqueue(new Callback<DataResponse<StoreFeedList>>() {
			@Override
			public void onResponse(Call<DataResponse<StoreFeedList>> call, Response<DataResponse<StoreFeedList>> response) {
				feedAdapter.hideProgressBar();
				if (response.isSuccessful() && response.body().getStatus() == Constant.SUCCESS) {
					feedAdapter.addFeedList(response.body().getData().getStores());
				}
			}

			@Override
			public void onFailure(Call<DataResponse<StoreFeedList>> call, Throwable t) {
				feedAdapter.hideProgressBar();
			}
		});
	}

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        // The slider's current position is used as the banner index, which relies on bannerList
        // keeping the order of the slides.
        startActivity(StoreDetailActivity.getStartIntent(this, bannerList.get(sliderImages.getCurrentPosition()).getStoreId()));
    }

    @Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Back first closes an open drawer; only when the drawer is closed does back leave the
		// activity.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

}
