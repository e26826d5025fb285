/*
 * One page of exhibitions as Gson reads it: the items under the stores key plus total_records and
 * total_pages, in the same shape as StoreList.
 */
package com.telrovik.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExhibitionList {
    @SerializedName("total_records")
    private int totalRecords;

    private ArrayList<Exhibition> stores;

    @SerializedName("total_pages")
    private int totalPages;

    public ArrayList<Exhibition> getStores() {
        return stores;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
