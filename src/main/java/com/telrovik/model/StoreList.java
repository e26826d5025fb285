/*
 * One page of category stores. SalonSpaFragment keeps getTotalPages to bound its scroll loading
 * and passes getStores to its adapter.
 */
package com.telrovik.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreList {
    @SerializedName("total_records")
    private int totalRecords;

    private ArrayList<Store> stores;

    @SerializedName("total_pages")
    private int totalPages;

    public ArrayList<Store> getStores() {
        return stores;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
