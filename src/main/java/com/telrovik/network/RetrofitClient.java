/*
 * Builds one Retrofit client on first use and keeps the ApiInterface it creates, which every
 * caller then shares through getInstance. The base address is read only once, when the instance is
 * built, so the system property has to be set before the first getInstance call.
 */
package com.telrovik.network;

import android.os.Handler;
import android.os.Looper;

import com.telrovik.Constant;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one ApiInterface of the app, at Constant.BASE_URL unless the system property
 * telrovik.api.url names another address.
 */
public class RetrofitClient {
    public static final String BASE_URL_PROPERTY = "telrovik.api.url";
    private static RetrofitClient instance;
    private final ApiInterface apiInterface;

    private RetrofitClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL whose path does not end in a slash, so a URL given through
        // the property must end with one too.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, Constant.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // Replies reach the screens on the main thread, which touches their views.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        apiInterface = retrofit.create(ApiInterface.class);
    }

    /**
     * synchronized so that two threads asking at the same time cannot build two clients.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public ApiInterface getApiInterface() {
        return apiInterface;
    }
}
