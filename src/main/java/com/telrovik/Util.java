/*
 * Static helpers for the screens: a connectivity check, the size of gallery thumbnails and the
 * parsing of feed timestamps, with no state kept between calls.
 */
package com.telrovik;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so the null check runs first
        // and the answer is then false.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The side of one square store detail gallery image: a third of the screen's width.
     */
    public static int getImageSizeForScrollImages(Context context) {
        // Integer division, so a screen 1080 pixels wide gives 360.
        return context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    /**
     * Reads a feed's datetime as the API sends it, "yyyy-MM-dd HH:mm:ss"; one it can't read
     * counts as now.
     */
    public static Date getFeedCreateDate(String datetime) {
        try {
            // The pattern is read in the device's default time zone, and Locale.US keeps parsing
            // the same whatever the user's language is.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(datetime);
        } catch (ParseException e) {
            return new Date();
        }
    }
}
