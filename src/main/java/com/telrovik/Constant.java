/*
 * Shared constants: the API base URL, endpoint paths relative to it, numeric category ids, and the
 * status value a response needs to count as successful.
 */
package com.telrovik;

public class Constant {
    public static final String BASE_URL = "http://api.shop.example/api/v1/";

    public static final String GET_FEEDS = "feeds";
    public static final int CATEGORY_SALON = 1;
    public static final int CATEGORY_BOUTIQUE = 3;
    public static final int CATEGORY_HOME_SERVICES = 4;
    public static final int CATEGORY_EXHIBITION = 5;

    /**
     * MainActivity compares each response's status with this value before it uses the data.
     */
    public static final int SUCCESS = 1;
    public static final String GET_BANNERS = "categories/banners";
    public static final String GET_STORES = "stores";
    public static final String GET_STORE_DETAIL = "stores/detail";
}
