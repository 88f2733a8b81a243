package com.torronia.pgapplock.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Passes the model through untouched. The fetcher hands back the model itself, and getId() returns
 * model.toString(), so a null model fails there.
 */
public class AppIconModelLoader<T> implements ModelLoader<T, T> {

    @Override
    public DataFetcher<T> getResourceFetcher(final T model, int width, int height) {
        return new DataFetcher<T>() {
            @Override
            public T loadData(Priority priority) throws Exception {
                return model;
            }

            @Override
            public void cleanup() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public String getId() {
                return model.toString();
            }
        };
    }

}
