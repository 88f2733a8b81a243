/*
 * Builds one Retrofit instance for the app-lock API, using 10-second connect and read timeouts,
 * Gson conversion and RxJava Observable return types, and hands out service proxies from it
 * through a lazily created singleton.
 */
package com.torronia.pgapplock.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceManager {
    private static final int TIMEOUT_CONNECT = 10;
    private Retrofit retrofit;

    private RetrofitServiceManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("pgapplock.server.api", "http://applock-api.example:8080/applock/api/"))
                .build();

    }

    public static RetrofitServiceManager getInstance() {
        return SingletonHolder.instance;
    }

    public <T> T getService(Class<T> service){
        return retrofit.create(service);
    }


    private static class SingletonHolder {
        private static final RetrofitServiceManager instance = new RetrofitServiceManager();
    }

}
