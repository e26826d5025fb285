/*
 * One page of store feed items as Gson reads it: the stores array plus total_records and
 * total_pages, matching StoreList in shape.
 */
package com.telrovik.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreFeedList {
    @SerializedName("total_records")
    private int totalRecords;

    private ArrayList<StoreFeed> stores;

    @SerializedName("total_pages")
    private int totalPages;

    public int getTotalRecords() {
        return totalRecords;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public ArrayList<StoreFeed> getStores() {
        return stores;
    }
}
