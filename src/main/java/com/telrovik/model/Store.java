/*
 * Store record that Gson fills from JSON keys such as store_id, image and image_thumb. It is
 * Parcelable so it can travel in a Bundle or Intent. writeToParcel and the Parcel constructor must
 * handle fields in exactly the same order, so a new field has to be added to both at the same
 * position.
 */
package com.telrovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Store implements Parcelable {
    @SerializedName("store_id")
    private String storeId;

    private String name;

    @SerializedName("image")
    private String storeImage;

    @SerializedName("image_thumb")
    private String storeThumbImage;

    private ArrayList<String> gallery;

    private ArrayList<StoreService> services;

    private StoreAddress address;

    private String ratings;

    public String getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public ArrayList<String> getGallery() {
        return gallery;
    }

    public ArrayList<StoreService> getServices() {
        return services;
    }

    public StoreAddress getAddress() {
        return address;
    }

    public String getRatings() {
        return ratings;
    }

    public String getStoreThumbImage() {
        return storeThumbImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storeId);
        dest.writeString(this.name);
        dest.writeString(this.storeImage);
        dest.writeString(this.storeThumbImage);
        dest.writeStringList(this.gallery);
        // Written as a generic list; the constructor reads it back with StoreService's class
        // loader so its entries unparcel as StoreService.
        dest.writeList(this.services);
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.ratings);
    }

    public Store() {
    }

    protected Store(Parcel in) {
        this.storeId = in.readString();
        this.name = in.readString();
        this.storeImage = in.readString();
        this.storeThumbImage = in.readString();
        // Returns null when gallery was written as null.
        this.gallery = in.createStringArrayList();
        // A fresh list is filled in place, so services is non-null after unparceling.
        this.services = new ArrayList<StoreService>();
        in.readList(this.services, StoreService.class.getClassLoader());
        this.address = in.readParcelable(StoreAddress.class.getClassLoader());
        this.ratings = in.readString();
    }

    /**
     * Required by Parcelable; Android calls it to rebuild Store objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel source) {
            return new Store(source);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };
}
