/*
 * Scroll listener that calls onLoadMore once the last visible row is within VISIBLE_THRESHOLD of
 * the end. It keeps the page number and the item count at the last request, so the next request
 * waits until the adapter has grown; the page number only ever goes up.
 */
package com.telrovik.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page as a scroll brings the end of the list near: page 2 first (the callers
 * ask for page 1 themselves), and the page after only once the list has grown.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * How many rows before the last one the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 2;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // Upward scrolls are ignored, and so is any scroll before the list has grown past the
        // count at the last request, so only one page is asked for at a time.
        if (dy <= 0 || totalItemCount <= previousTotalItemCount) {
            return;
        }
        // For example, with 10 rows and row 8 the last visible, 8 + 2 >= 10, so page 2 is asked
        // for with a count of 10.
        if (layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            previousTotalItemCount = totalItemCount;
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
