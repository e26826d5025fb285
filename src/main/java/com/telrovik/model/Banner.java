/*
 * Banner entry read by Gson, with original, thumb and store_id mapped to the fields.
 * SalonSpaFragment opens the store from getStoreId when a banner is clicked.
 */
package com.telrovik.model;

import com.google.gson.annotations.SerializedName;

public class Banner {
    @SerializedName("original")
    private String largeImage;

    @SerializedName("thumb")
    private String thumbImage;

    @SerializedName("store_id")
    private String storeId;

    public String getLargeImage() {
        return largeImage;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getStoreId() {
        return storeId;
    }
}
