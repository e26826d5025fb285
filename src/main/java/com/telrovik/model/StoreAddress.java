/*
 * Holds the address fields that Gson maps from a store's JSON and carries them through a Parcel,
 * so a Store can travel in an Intent. Writing and reading handle the same six strings, and both
 * must keep them in the same order.
 */
package com.telrovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A store's address and phone number. Parcelable, since Store writes it into its parcel.
 */
public class StoreAddress implements Parcelable {
    /**
     * SerializedName maps the API's snake_case keys, while area and city use their own names; a
     * key missing from the reply leaves its field null.
     */
    @SerializedName("address_line1")
    private String addressLine1;

    @SerializedName("address_line2")
    private String addressLine2;

    private String area;

    private String city;

    @SerializedName("pin_code")
    private String pinCode;

    @SerializedName("phone_number")
    private String phoneNumber;

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // StoreAddress(Parcel) reads these back in the same order.
        dest.writeString(this.addressLine1);
        dest.writeString(this.addressLine2);
        dest.writeString(this.area);
        dest.writeString(this.city);
        dest.writeString(this.pinCode);
        dest.writeString(this.phoneNumber);
    }

    public StoreAddress() {
    }

    /**
     * Reads in exactly the writeToParcel order, so a field added to one method must go in the same
     * position in the other.
     */
    protected StoreAddress(Parcel in) {
        this.addressLine1 = in.readString();
        this.addressLine2 = in.readString();
        this.area = in.readString();
        this.city = in.readString();
        this.pinCode = in.readString();
        this.phoneNumber = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<StoreAddress> CREATOR = new Parcelable.Creator<StoreAddress>() {
        @Override
        public StoreAddress createFromParcel(Parcel source) {
            return new StoreAddress(source);
        }

        @Override
        public StoreAddress[] newArray(int size) {
            return new StoreAddress[size];
        }
    };
}
