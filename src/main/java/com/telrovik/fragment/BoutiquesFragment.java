/*
 * Shows one category's stores in a paged list backed by StoreRecyclerAdapter, with that category's
 * banners in the header row. onCreateView builds the list, requests page 1 and the banners, and
 * installs a scroll listener that asks fillData for each later page while page <= totalPages. Each
 * page response records totalPages and appends its stores to the adapter. A banner tap opens the
 * detail screen by the banner's store id. The host activity is cast in onCreate and must be a
 * SlidingTabActivity.
 */
package com.telrovik.fragment;

import android.os.Bundle;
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
import com.telrovik.activity.SlidingTabActivity;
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
 * Lists stores of category CATEGORY_BOUTIQUE, with banners for the same id above them. More pages
 * load as the user scrolls.
 */
public class BoutiquesFragment extends Fragment {
    private SliderLayout bannerImages;
    private RecyclerView listView;
    private StoreRecyclerAdapter boutiqueAdapter;
    private ProgressBar progressBar;
    private SlidingTabActivity activity;
    /**
     * Zero until the first successful page response, so a load-more request before then hides the
     * footer instead of fetching.
     */
    private int totalPages = 0;


    public BoutiquesFragment() {
        // Required empty public constructor
    }

    public static BoutiquesFragment newInstance() {
        BoutiquesFragment fragment = new BoutiquesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast before onCreateView uses it as the adapter context and fillData uses it for the
        // connectivity check; a host of another type throws ClassCastException here.
        activity = (SlidingTabActivity) getActivity();
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_category, container, false);
        listView = (RecyclerView) fragmentView.findViewById(R.id.list_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(mLayoutManager);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
        boutiqueAdapter = new StoreRecyclerAdapter(activity);
        listView.setAdapter(boutiqueAdapter);
        // The listener supplies the next page number. Example with totalPages 3: page 3 is
        // fetched, and page 4 only hides the footer spinner.
        listView.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) listView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (page <= totalPages) {
                    fillData(page);
                } else {
                    boutiqueAdapter.hideProgressBar();
                }
            }
        });
        // The first page and the banners load in parallel and may arrive in either order; the
        // adapter rebinds on each.
        fillData(1);
        getBanners();
        StoreRecyclerAdapter.BannerItemClick bannerClickListener = new StoreRecyclerAdapter.BannerItemClick() {
            @Override
            public void bannerClicked(Banner selBanner) {
                startActivity(StoreDetailActivity.getStartIntent(getContext(), selBanner.getStoreId()));
            }
        };
        // Set after both requests are enqueued; the adapter reads the listener only at tap time,
        // so this order is harmless.
        boutiqueAdapter.setBannerClickListener(bannerClickListener);
        return fragmentView;
    }


    private void fillData(final int page) {
        // When offline nothing is requested, and the full-screen progress bar keeps its current
        // visibility.
        if (Util.isInternetConnected(activity)) {
            final Call<DataResponse<StoreList>> boutiqueCall = RetrofitClient.getInstance().getApiInterface().getCategoryStores(Constant.CATEGORY_BOUTIQUE, page);
            boutiqueCall.enqueue(new Callback<DataResponse<StoreList>>() {
                @Override
                public void onResponse(Call<DataResponse<StoreList>> call, Response<DataResponse<StoreList>> response) {
                    // Both the full-screen spinner and the footer spinner are hidden on any
                    // response, success or not.
                    progressBar.setVisibility(View.GONE);
                    boutiqueAdapter.hideProgressBar();
                    if (response.isSuccessful() && response.body().getStatus() == Constant.SUCCESS) {
                        // Overwritten on each page so that onLoadMore compares against the latest
                        // count.
                        totalPages = response.body().getData().getTotalPages();
                        boutiqueAdapter.addListItems(response.body().getData().getStores());
                    } else if (response.body() != null && getContext() != null) {
                        // The server message is shown only while the fragment still has a context.
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse<StoreList>> call, Throwable t) {
                    // A network failure hides both spinners and shows no message.
                    boutiqueAdapter.hideProgressBar();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.no_intenet_connection, Toast.LENGTH_LONG).show();

        }
    }


    private void getBanners() {
        if (Util.isInternetConnected(getContext())) {
            // Uses the same category as the store list request.
            final Call<DataResponse<ArrayList<Banner>>> bannerCall = RetrofitClient.getInstance().getApiInterface().getBanners(Constant.CATEGORY_BOUTIQUE);
            bannerCall.enqueue(new Callback<DataResponse<ArrayList<Banner>>>() {
                @Override
                public void onResponse(Call<DataResponse<ArrayList<Banner>>> call, Response<DataResponse<ArrayList<Banner>>> response) {
                    // A null or empty banner list is not passed on, so the header then stays
                    // without slides.
                    if (response.isSuccessful() && response.body().getStatus() == Constant.SUCCESS && response.body().getData() != null && response.body().getData().size() > 0) {
                        boutiqueAdapter.setBannerList(response.body().getData());
                    }
                }

                @Override
                public void onFailure(Call<DataResponse<ArrayList<Banner>>> call, Throwable t) {

                }
            });
        }
    }


}
