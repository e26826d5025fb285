/*
 * Shows one category's stores as a paged list in StoreRecyclerAdapter, with that category's
 * banners in the header row. onCreateView wires up the list, calls fillData for page 1 and
 * getBanners, and adds a scroll listener that loads later pages while page <= totalPages. Page
 * responses set totalPages and append stores. A banner tap opens the store detail screen by store
 * id.
 */
package com.telrovik.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.telrovik.Constant;
import com.telrovik.R;
import com.telrovik.Util;
import com.telrovik.activity.StoreDetailActivity;
import com.telrovik.adapter.StoreRecyclerAdapter;
import com.telrovik.helper.EndlessRecyclerViewScrollListener;
import com.telrovik.model.Banner;
import com.telrovik.model.DataResponse;
import com.telrovik.model.StoreList;
import com.telrovik.network.RetrofitClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists stores of category CATEGORY_HOME_SERVICES, with banners for the same id. More pages load
 * as the user scrolls. Unlike the boutiques screen, the adapter gets getContext() and there is no
 * host cast.
 */
public class HomeServicesFragment extends Fragment {
    private SliderLayout bannerImages;
    private RecyclerView listView;
    private StoreRecyclerAdapter homeServiceAdapter;
    private ProgressBar progressBar;
    /**
     * Zero until the first successful page, so a load-more call before then hides the footer
     * instead of fetching.
     */
    private int totalPages = 0;

    public HomeServicesFragment() {
        // Required empty public constructor
    }

    public static HomeServicesFragment newInstance() {
        HomeServicesFragment fragment = new HomeServicesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_category, container, false);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
        listView = (RecyclerView) fragmentView.findViewById(R.id.list_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(mLayoutManager);
        homeServiceAdapter = new StoreRecyclerAdapter(getContext());
        listView.setAdapter(homeServiceAdapter);
        // The listener supplies the next page number. Example with totalPages 2: page 2 calls
        // fillData, and page 3 only hides the footer spinner.
        listView.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) listView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (page <= totalPages) {
                    fillData(page);
                } else {
                    homeServiceAdapter.hideProgressBar();
                }
            }
        });
        // The store and banner requests run at the same time, and each result rebinds the adapter
        // when it arrives.
        fillData(1);
        getBanners();
        StoreRecyclerAdapter.BannerItemClick bannerClickListener = new StoreRecyclerAdapter.BannerItemClick() {
            @Override
            public void bannerClicked(Banner selBanner) {
                startActivity(StoreDetailActivity.getStartIntent(getContext(), selBanner.getStoreId()));
            }
        };
        // The adapter reads this listener only when a banner is tapped, so setting it after the
        // requests start is enough.
        homeServiceAdapter.setBannerClickListener(bannerClickListener);
        return fragmentView;
    }


    private void fillData(int page) {
        // Requests the page with no connectivity check, so a network error reaches onFailure.
        Call<DataResponse<StoreList>> homeServiceCall = RetrofitClient.getInstance().getApiInterface().getCategoryStores(Constant.CATEGORY_HOME_SERVICES, page);
        homeServiceCall.enqueue(new Callback<DataResponse<StoreList>>() {
            @Override
            public void onResponse(Call<DataResponse<StoreList>> call, Response<DataResponse<StoreList>> response) {
                // The full-screen progress bar is hidden on every response.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body().getStatus() == Constant.SUCCESS) {
                    totalPages = response.body().getData().getTotalPages();
                    // On success the footer spinner stays visible for the next page. It is hidden
                    // on error responses, on failures, and when onLoadMore passes totalPages.
                    homeServiceAdapter.addListItems(response.body().getData().getStores());
                } else {
                    homeServiceAdapter.hideProgressBar();
                    // The server message is shown only while the fragment still has a context.
                    if (response.body() != null && getContext() != null) {
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse<StoreList>> call, Throwable t) {
                // Hides both spinners and shows no message to the user.
                progressBar.setVisibility(View.GONE);
                homeServiceAdapter.hideProgressBar();
            }
        });


    }

    private void getBanners() {
        if (Util.isInternetConnected(getContext())) {
            // Uses the same category as the store list request.
            final Call<DataResponse<ArrayList<Banner>>> bannerCall = RetrofitClient.getInstance().getApiInterface().getBanners(Constant.CATEGORY_HOME_SERVICES);
            bannerCall.enqueue(new Callback<DataResponse<ArrayList<Banner>>>() {
                @Override
                public void onResponse(Call<DataResponse<ArrayList<Banner>>> call, Response<DataResponse<ArrayList<Banner>>> response) {
                    // Only a non-empty banner list is passed on; otherwise the header stays
                    // without slides.
                    if (response.isSuccessful() && response.body().getStatus() == Constant.SUCCESS && response.body().getData() != null && response.body().getData().size() > 0) {
                        homeServiceAdapter.setBannerList(response.body().getData());
                    }
                }

                @Override
                public void onFailure(Call<DataResponse<ArrayList<Banner>>> call, Throwable t) {

                }
            });
        }
    }
}
