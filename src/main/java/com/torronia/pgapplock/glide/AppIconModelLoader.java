package com.torronia.pgapplock.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Passes the model through untouched. The fetcher hands back the model itself, and b() returns
 * model.toString(), so a null model fails there.
 */
public class AppIconModelLoader<T> implements ModelLoader<T, T> {

    @Override
    public DataFetcher<T> a(final T model, int width, int height) {
        return new DataFetcher<T>() {
            @Override
            public T b(Priority priority) throws Exception {
                return model;
            }

            @Override
            public void a() {

            }

            @Override
            public void c() {

            }

            @Override
            public String b() {
                return model.toString();
            }
        };
    }

}
