/*
 * Routes Glide's GlideUrl loads through an OkHttp client. Its network interceptor wraps each
 * response body so that every read reports bytes read against the content length. Reports are
 * matched against a static map keyed by the request URL string: expect registers a
 * UIProgressListener for a URL, forget removes it, and the dispatcher posts throttled updates to
 * the main thread. Reads for a URL with no registered listener are dropped, so expect must be
 * called before the download begins.
 */
package com.torronia.pgapplock.glide.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class OkHttpProgressGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 不做任何应用程序特定的配置
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // A single dispatcher instance serves every request made by this client.
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(createInterceptor(new DispatchingProgressListener())).build();
        // Registers this client's loader for GlideUrl to InputStream, so image downloads go
        // through the progress interceptor.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
    private static Interceptor createInterceptor(final ResponseProgressListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The request is sent first; only the body of the returned response is replaced,
                // and the rest of the response is kept.
                Response response = chain.proceed(request);
                return response.newBuilder()
                        .body(new OkHttpProgressResponseBody(request.url(), response.body(), listener))
                        .build();
            }
        };
    }
    /**
     * Drops both the listener and the throttling state for this URL.
     */
    public static void forget(String url) {
        DispatchingProgressListener.removeListener(url);
    }

    /**
     * The url string must match the HttpUrl's toString form exactly, or no progress is delivered.
     */
    public static void expect(String url, UIProgressListener listener) {
        DispatchingProgressListener.addListener(url, listener);
    }

   /**
    * Called on the main thread. getWeight sets how coarse the percent throttling is, and a weight
    * of 0 delivers every read.
    */
   public interface UIProgressListener{
       float getWeight();
       void onUpdate(long progress, long total);
   }

   private interface ResponseProgressListener {
        void onProgress(HttpUrl url, long bytesRead, long totalBytes);
   }

    private static class OkHttpProgressResponseBody extends ResponseBody {
        private final HttpUrl url;
        private final ResponseBody upstream;
        private final ResponseProgressListener listener;
        /**
         * Built on the first source() call and reused afterwards, so all reads pass through one
         * wrapper with one running total.
         */
        private BufferedSource bufferedSource;

        OkHttpProgressResponseBody(HttpUrl url, ResponseBody upstream, ResponseProgressListener listener) {
            this.url = url;
            this.upstream = upstream;
            this.listener = listener;
        }
        @Override
        public MediaType contentType() {
            return upstream.contentType();
        }

        @Override
        public long contentLength() {
            return upstream.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(upstream.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // OkHttp reports -1 here when the length is unknown, and that value is passed
                    // through as the total.
                    long fullLength = upstream.contentLength();
                    // At end of stream, the total read is set to the full length, so the last
                    // report shows completion.
                    if (bytesRead == -1) {
                        // 此源耗尽
                        totalBytesRead = fullLength;
                    } else {
                        totalBytesRead += bytesRead;
                    }
                    // Reports after every read, including the final end-of-stream read.
                    listener.onProgress(url, totalBytesRead, fullLength);
                    return bytesRead;
                }
            };
        }
    }

    private static class DispatchingProgressListener implements ResponseProgressListener {
        /**
         * Static, so listeners registered through expect are visible to every dispatcher instance;
         * keyed by URL string.
         */
        private static final Map<String, UIProgressListener> listeners = Collections.synchronizedMap(new HashMap<String, UIProgressListener>());
        /**
         * Last weighted percent dispatched for each URL, used only to drop updates that would
         * repeat it.
         */
        private static final Map<String, Long> lastPercent = Collections.synchronizedMap(new HashMap<String, Long>());

        static void removeListener(String url) {
            listeners.remove(url);
            lastPercent.remove(url);
        }

        static void addListener(String url, UIProgressListener listener) {
            listeners.put(url, listener);
        }

        private final Handler handler;

        DispatchingProgressListener() {
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onProgress(HttpUrl url, final long bytesRead, final long totalBytes) {
            // The HttpUrl string must equal the key passed to expect for a listener to be found.
            final String key = url.toString();
            final UIProgressListener listener = listeners.get(key);
            if (listener == null) {
                return;
            }
            // Once the bytes read reach the total, the listener is unregistered before this final
            // update is dispatched, so later reads for the URL are ignored.
            if (totalBytes <= bytesRead) {
                removeListener(key);
            }
            final float weight = listener.getWeight();
            // The listener reference is captured before removal, so the final update still reaches
            // it on the main thread.
            if (shouldDispatch(key, bytesRead, totalBytes,weight)) {
                // 在主线程上回调进度
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                            listener.onUpdate(bytesRead, totalBytes);
                    }
                });
            }
        }

        // 按权重节流：只有加权后的百分比变化时才分派
        private boolean shouldDispatch(String key, long bytesRead, long totalBytes,float weight) {
            // A weight of 0 turns throttling off.
            if (weight == 0) {
                return true;
            }
            // The read at 0 bytes and the read that reaches the total always pass, so the start
            // and completion updates are never dropped.
            if (bytesRead == 0 || totalBytes == bytesRead) {
                return true;
            }
            // Weighted percent: with weight 1, 512 of 2048 bytes gives 25; with weight 0.1 it
            // gives 250, so updates flow at every tenth of a percent.
            long percent = (long) (100f * bytesRead / totalBytes / weight);
            Long previous = lastPercent.get(key);
            // Dispatches only when the value differs from the last one sent for this URL.
            if (previous == null || percent != previous) {
                lastPercent.put(key, percent);
                return true;
            }
            return false;
        }
    }
}
