/*
 * One feed post as Gson maps it: datetime stays the raw string for Util.getFeedCreateDate to
 * parse, and store_id maps to storeId alongside the nested Store.
 */
package com.telrovik.model;

import com.google.gson.annotations.SerializedName;

/**
 * One post of a store's feed, with the store it belongs to.
 */
public class StoreFeed {
    private String content;

    private String image;

    private String datetime;

    @SerializedName("store_id")
    private String storeId;

    private Store store;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getStoreId() {
        return storeId;
    }

    public Store getStore() {
        return store;
    }
}
