/*
 * Shows salon stores in a RecyclerView that grows page by page, with banners for the same category
 * above them. onCreateView inflates the layout and gives the list a LinearLayoutManager.
 * onViewCreated then attaches a StoreRecyclerAdapter, requests page 1 and the banners, and wires
 * banner clicks to StoreDetailActivity. Later pages are requested from the scroll listener, which
 * is gated by totalPages; each successful page reply overwrites that count. All replies arrive
 * asynchronously and update the one shared adapter.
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
 * Lists the stores of category CATEGORY_SALON page by page and shows the banners for the same id
 * above them.
 */
public class SalonSpaFragment extends Fragment {

    private RecyclerView listView;

    private ProgressBar progressBar;

    private StoreRecyclerAdapter salonSpaAdapter;

    /**
     * Stays zero until the first page reply arrives, so any onLoadMore before then only hides the
     * adapter's progress bar instead of loading. Example: a reply with 3 pages lets pages 2 and 3
     * load, while page 4 fails 4 <= 3 and just hides the progress bar.
     */
    private int totalPages = 0;

    public static SalonSpaFragment newInstance() {
        SalonSpaFragment fragment = new SalonSpaFragment();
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
        listView = fragmentView.findViewById(R.id.list_view);
        progressBar = fragmentView.findViewById(R.id.progressBar);
        // onViewCreated casts getLayoutManager() to LinearLayoutManager for the scroll listener,
        // so replacing this with another manager type makes that cast fail.
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made each time the view is created, so a recreated view starts empty
        // and reloads from page 1 below.
        salonSpaAdapter = new StoreRecyclerAdapter(getContext());
        listView.setAdapter(salonSpaAdapter);
        listView.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) listView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(page <= totalPages) {
                    fillData(page);
                }else{
                    salonSpaAdapter.hideProgressBar();
                }
            }
        });
        fillData(1);
        // Banners load alongside page 1; neither reply waits for the other, and both write into
        // the same adapter.
        getBanners();
        // Registered after the requests start; with Retrofit on Android their callbacks run on the
        // main thread, so none of them runs before this method finishes.
        StoreRecyclerAdapter.BannerItemClick bannerClickListener = new StoreRecyclerAdapter.BannerItemClick() {
            @Override
            public void bannerClicked(Banner selBanner) {
                startActivity(StoreDetailActivity.getStartIntent(getContext(), selBanner.getStoreId()));
            }
        };
        salonSpaAdapter.setBannerClickListener(bannerClickListener);
    }

    /**
     * Requests one page of the salon category. On a successful status it records the server's page
     * count and passes that page's stores to the adapter; any other outcome only stops the
     * spinners.
     */
    private void fillData(int page){
        // The first argument is the category id, the same one that getBanners sends.
        Call<DataResponse<StoreList>> salonSpaCall = RetrofitClient.getInstance().getApiInterface().getCategoryStores(Constant.CATEGORY_SALON, page);
        salonSpaCall.enqueue(new Callback<DataResponse<StoreList>>() {
            @Override
            public void onResponse(Call<DataResponse<StoreList>> call, Response<DataResponse<StoreList>> response) {
                progressBar.setVisibility(View.GONE);
                if(response.isSuccessful() && response.body().getStatus() == Constant.SUCCESS){
                    // Overwritten on every page, so the latest reply decides how far onLoadMore
                    // may go.
                    totalPages = response.body().getData().getTotalPages();
                    salonSpaAdapter.addListItems(response.body().getData().getStores());
                }else{
                    salonSpaAdapter.hideProgressBar();
                    // The message toast shows only when a body was parsed and the fragment is
                    // still attached; otherwise the reply just ends the spinner.
                    if (response.body() != null && getContext() != null) {
                        Toast.makeText(getContext(),response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse<StoreList>> call, Throwable t) {
                // There is no retry: the page is dropped and totalPages keeps its last value.
                progressBar.setVisibility(View.GONE);
                salonSpaAdapter.hideProgressBar();
            }
        });
    }

    /**
     * Skips the request entirely when Util reports no connection, unlike fillData, which always
     * sends.
     */
    private void getBanners() {
        if(Util.isInternetConnected(getContext())){
            RetrofitClient.getInstance().getApiInterface().getBanners(Constant.CATEGORY_SALON).enqueue(new Callback<DataResponse<ArrayList<Banner>>>() {
                @Override
                public void onResponse(Call<DataResponse<ArrayList<Banner>>> call, Response<DataResponse<ArrayList<Banner>>> response) {
                    if (response.isSuccessful() && response.body().getStatus() == Constant.SUCCESS) {
                        // A null or empty list leaves any banners already in the adapter
                        // untouched.
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            salonSpaAdapter.setBannerList(response.body().getData());
                        }
                    }
                }

                @Override
                public void onFailure(Call<DataResponse<ArrayList<Banner>>> call, Throwable t) {

                }
            });
        }
    }
}
