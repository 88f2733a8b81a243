/*
 * Builds the Retrofit instance for the wallpaper repository on an OkHttp client with a disk cache,
 * exposed through a lazily created singleton. An interceptor changes cache behaviour based on
 * connectivity. It checks NetworkUtil before each request goes out and again after the response
 * returns, and the response headers are rewritten according to the second check.
 */
package com.torronia.pgapplock.network;

import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WallpaperRetrofitServiceManager {
    private static final int TIMEOUT_CONNECT = 10;
    private Retrofit retrofit;

    private WallpaperRetrofitServiceManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);

        // The cache lives in a wp subfolder of Global.cacheDir, capped at 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        File dir = new File(Global.cacheDir, "wp");
        Cache cache = new Cache(dir, 50 * 1024 * 1024);

        // serves cached responses when the network is unavailable
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // When offline, FORCE_CACHE makes OkHttp answer from the cache only; with no
                // stored entry it returns a 504 instead of trying the network.
                if (!NetworkUtil.isNetworkAvailable(PGApp.getAppContext())) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }

                Response response = chain.proceed(request);
                if (NetworkUtil.isNetworkAvailable(PGApp.getAppContext())) {
                    int maxAge = 0;
                    response = response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // 60 * 60 * 24 * 28 = 2,419,200 seconds.
                    int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;

            }
        };

        builder.cache(cache)
                .addInterceptor(cacheInterceptor);

        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("pgapplock.server.wallpaper", "http://wallpaper-repo.example:8080/wprepo/"))
                .build();

    }


    public static WallpaperRetrofitServiceManager getInstance() {
        return SingletonHolder.instance;
    }

    public <T> T getService(Class<T> service){
        return retrofit.create(service);
    }

    private static class SingletonHolder {
        private static final WallpaperRetrofitServiceManager instance = new WallpaperRetrofitServiceManager();
    }


}
