/*
 * Loads exhibitions into a list backed by ExhibitionAdapter. onCreateView sets up the list and
 * progress view, and then onViewCreated runs fillData for page 1 once the view exists. fillData
 * checks connectivity through the host activity, enqueues the request and on success hands the
 * returned entries to the adapter. Error responses and failures become toasts.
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
import com.telrovik.activity.SlidingTabActivity;
import com.telrovik.adapter.ExhibitionAdapter;
import com.telrovik.model.DataResponse;
import com.telrovik.model.ExhibitionList;
import com.telrovik.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the exhibitions of category CATEGORY_EXHIBITION. Only page 1 is ever requested.
 */
public class FashionDesignerFragment extends Fragment {
    private RecyclerView listView;
    private ExhibitionAdapter adapter;
    private ProgressBar progressBar;
    private SlidingTabActivity activity;
    private int totalPages = 0;


    public FashionDesignerFragment() {
        // Required empty public constructor
    }

    public static FashionDesignerFragment newInstance() {
        FashionDesignerFragment fragment = new FashionDesignerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast here so that fillData can pass it to the connectivity check; the host must be a
        // SlidingTabActivity or this throws.
        activity = (SlidingTabActivity) getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_exhibition, container, false);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar);
        listView = (RecyclerView) fragmentView.findViewById(R.id.list_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(mLayoutManager);
        // With nested scrolling off, the list does not pass its scroll events to an enclosing
        // scrolling parent.
        listView.setNestedScrollingEnabled(false);
        adapter = new ExhibitionAdapter(getContext());
        listView.setAdapter(adapter);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested only after the view and adapter exist, because the response callback writes
        // into adapter.
        fillData(1);
    }


    private void fillData(final int page) {
        // When offline only a toast is shown and no request is made.
        if (Util.isInternetConnected(activity)) {
            final Call<DataResponse<ExhibitionList>> exhibitionCall = RetrofitClient.getInstance().getApiInterface().getExhibition(Constant.CATEGORY_EXHIBITION, page);
            exhibitionCall.enqueue(new Callback<DataResponse<ExhibitionList>>() {
                @Override
                public void onResponse(Call<DataResponse<ExhibitionList>> call, Response<DataResponse<ExhibitionList>> response) {
                    // progressBar is not touched in this callback, so it keeps whatever visibility
                    // the layout gave it.
                    if (response.isSuccessful() && response.body().getStatus() == Constant.SUCCESS) {
                        totalPages = response.body().getData().getTotalPages();
                        // The list from getStores() goes straight to addExhibitions.
                        adapter.addExhibitions(response.body().getData().getStores());
                    } else if (response.body() != null && getContext() != null) {
                        // The message is shown only while the fragment is attached, since a late
                        // response after detaching has no context.
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse<ExhibitionList>> call, Throwable t) {
                    // A failed request only shows a toast, while the fragment is attached. The list
                    // stays as it was.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Server Error", Toast.LENGTH_LONG).show();
                    }
                }
            });

        } else
            Toast.makeText(getActivity(), R.string.no_intenet_connection, Toast.LENGTH_LONG).show();
    }
}
