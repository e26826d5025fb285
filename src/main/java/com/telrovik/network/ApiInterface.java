package com.telrovik.network;

import com.telrovik.model.Banner;
import com.telrovik.model.DataResponse;
import com.telrovik.model.ExhibitionList;
import com.telrovik.model.Store;
import com.telrovik.model.StoreFeedList;
import com.telrovik.model.StoreList;
import com.telrovik.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every call is a form-encoded POST whose body is parsed into a DataResponse wrapper.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("users/login")
    Call<DataResponse<User>> logIn(
            @Field("facebook_id") String faceboodid,
            @Field("name") String name,
            @Field("email") String email,
            @Field("profile_image") String profile_image,
            @Field("device_type") String device_type,
            @Field("device_token") String device_token
    );

    @FormUrlEncoded
    @POST("feeds")
    Call<DataResponse<StoreFeedList>> getFeeds(
            @Field("page")int Page
    );

    @FormUrlEncoded
    @POST("categories/banners")
    Call<DataResponse<ArrayList<Banner>>> getBanners(
            @Field("category_id")int Category_id
    );

    /**
     * store_id is passed as a String, unlike the int ids elsewhere.
     */
    @FormUrlEncoded
    @POST("stores/detail")
    Call<DataResponse<Store>> getStoreDetail(
            @Field("store_id") String StoreId
    );

    @FormUrlEncoded
    @POST("stores")
    Call<DataResponse<StoreList>> getCateogryStores(
            @Field("category_id")int Category_id,
            @Field("page")int Page
    );

    /**
     * Posts to the same "stores" endpoint with the same fields as getCateogryStores; only the
     * declared response type differs, so the body is parsed as an ExhibitionList instead.
     */
    @FormUrlEncoded
    @POST("stores")
    Call<DataResponse<ExhibitionList>> getExhibition(
            @Field("category_id")int Category_id,
            @Field("page")int Page
    );
}
