/*
 * Service offered by a store, holding its name plus min_price and max_price as strings, exactly as
 * Gson reads them. It is Parcelable so Store can carry it inside its services list.
 */
package com.telrovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StoreService implements Parcelable {
    private String name;

    @SerializedName("min_price")
    private String minPrice;

    @SerializedName("max_price")
    private String maxPrice;

    public String getName() {
        return name;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this same order (name, minPrice, maxPrice);
        // changing one side alone shifts every value.
        dest.writeString(this.name);
        dest.writeString(this.minPrice);
        dest.writeString(this.maxPrice);
    }

    public StoreService() {
    }

    protected StoreService(Parcel in) {
        this.name = in.readString();
        this.minPrice = in.readString();
        this.maxPrice = in.readString();
    }

    public static final Parcelable.Creator<StoreService> CREATOR = new Parcelable.Creator<StoreService>() {
        @Override
        public StoreService createFromParcel(Parcel source) {
            return new StoreService(source);
        }

        @Override
        public StoreService[] newArray(int size) {
            return new StoreService[size];
        }
    };
}
