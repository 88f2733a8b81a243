/*
 * Adapts the URL-keyed progress reports of OkHttpProgressGlideModule to a Glide target that wraps
 * another target, turning raw byte counts into four hooks for subclasses. The model's string form
 * is the registration key, so it must equal the downloaded URL's string for progress to arrive.
 */
package com.torronia.pgapplock.glide.progress;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

/**
 * Forwards progress for its model's key to onDownloadStart, onProgress, onComplete and onCancel. Listening
 * starts in onLoadStarted and stops in the other result callbacks and in onLoadCleared.
 */
public abstract class ProgressTarget<T, Z> extends WrappingTarget<Z>
        implements OkHttpProgressGlideModule.UIProgressListener {
    /**
     * Starts as true, so updates that arrive before onLoadStarted, or after listening stops, are
     * dropped.
     */
    private boolean ignoring = true;
    private T model;

    public ProgressTarget(T model, Target<Z> target) {
        super(target);
        this.model = model;
    }

    public ProgressTarget(Target<Z> target) {
        this(null, target);
    }

    /**
     * Clears the request before storing the model, so any stopListening that the clear triggers
     * nulls the old model first; in the reverse order, the new model would be wiped.
     */
    public final void setModel(T model) {
        Glide.clear(this);
        this.model = model;
    }

    /**
     * This key is used for both expect and forget; a null model becomes the string "null".
     */
    protected String keyOf(T model) {
        return String.valueOf(model);
    }

    @Override
    public float getWeight(){
        // A weight of 1 throttles updates to changes of a whole percent.
        return 1;
    }

    @Override
    public void onUpdate(long progress, long total) {
        if(ignoring)
            return;
        // A total of Long.MAX_VALUE is the start signal sent by startListening, not real progress.
        if (total == Long.MAX_VALUE) {
            onDownloadStart();
            return;
        }

        // A progress equal to the total means the download finished, for example 2048 of 2048.
        if (progress == total) {
            onComplete();
            return;
        }
        onProgress(progress, total);
    }

    protected abstract void onDownloadStart();

    protected abstract void onProgress(long progress, long total);

    protected abstract void onComplete();

    protected abstract void onCancel();

    private void startListening() {
        OkHttpProgressGlideModule.expect(keyOf(model), this);
        ignoring = false;
        // Registers, stops ignoring, and then sends the start signal, so subclasses see
        // onDownloadStart before any progress.
        onUpdate(0, Long.MAX_VALUE);
    }

    private void stopListening() {
        ignoring = true;
        T oldModel = model;
        // onCancel runs on every stop, including after a successful load.
        onCancel();
        OkHttpProgressGlideModule.forget(keyOf(oldModel));
        model = null;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        startListening();
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // Listening stops before the wrapped target receives the resource.
        stopListening();
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        stopListening();
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        stopListening();
        super.onLoadCleared(placeholder);
    }
}
