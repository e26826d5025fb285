/*
 * Declares a Retrofit service where every call posts form-encoded fields and returns a Call whose
 * body is converted into a DataResponse wrapping a model type; the caller must execute or enqueue
 * each Call to send it.
 */
package com.telrovik.network;

import com.telrovik.Constant;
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

public interface ApiInterface {

    /**
     * The relative path is resolved against the Retrofit base URL; any field passed as null is
     * left out of the form body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("users/login")
    Call<DataResponse<User>> logIn(
            @Field("facebook_id") String facebookId,
            @Field("name") String name,
            @Field("email") String email,
            @Field("profile_image") String profileImage,
            @Field("device_type") String deviceType,
            @Field("device_token") String deviceToken
    );

    /**
     * The int page is sent as decimal text, so page 2 goes out as page=2.
     */
    @FormUrlEncoded
    @POST(Constant.GET_FEEDS)
    Call<DataResponse<StoreFeedList>> getFeeds(
            @Field("page")int page
    );

    @FormUrlEncoded
    @POST(Constant.GET_BANNERS)
    Call<DataResponse<ArrayList<Banner>>> getBanners(
            @Field("category_id")int categoryId
    );

    @FormUrlEncoded
    @POST(Constant.GET_STORE_DETAIL)
    Call<DataResponse<Store>> getStoreDetail(
            @Field("store_id") String storeId
    );

    /**
     * Category and page travel in one body, so paging runs within a single category.
     */
    @FormUrlEncoded
    @POST(Constant.GET_STORES)
    Call<DataResponse<StoreList>> getCategoryStores(
            @Field("category_id")int categoryId,
            @Field("page")int page
    );

    /**
     * Posts to the same "stores" endpoint with the same fields as getCategoryStores; only the
     * declared response type differs, so the body is parsed as an ExhibitionList instead.
     */
    @FormUrlEncoded
    @POST(Constant.GET_STORES)
    Call<DataResponse<ExhibitionList>> getExhibition(
            @Field("category_id")int categoryId,
            @Field("page")int page
    );
}
