/*
 * Previews a wallpaper image from a local file path and lets the user apply or share it, filling
 * in the hooks of BaseWallpaperLocalViewActivity. The path arrives as the "path" extra and is read
 * in isWallpaperValid. That read must happen before loadWallpaper or setAsWallpaper, because both
 * use the stored field. Applying hands the path to SetWallpaperPreviewActivity. Sharing renders
 * previewLayout to an image file and passes it to GCommons.shareImage.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.observable.ViewShareObservableManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.io.File;

import rx.functions.Action1;

public class SelectLocalWallpaperActivity extends BaseWallpaperLocalViewActivity {

    /**
     * Null until isWallpaperValid finds a "path" extra; an empty or missing value makes the
     * wallpaper invalid.
     */
    private String wallpaperPath;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, SelectLocalWallpaperActivity.class);
        intent.putExtra("path", path);
        GCommons.startActivitySafely(context, intent);
    }

    @Override
    protected boolean isWallpaperValid() {
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("path")) {
            wallpaperPath = intent.getStringExtra("path");
        }
        // TextUtils.isEmpty treats null and an empty string alike, so a missing extra and an empty
        // one both fail.
        return !TextUtils.isEmpty(wallpaperPath);
    }

    @Override
    protected void loadWallpaper() {
        setLoadingState(true);
        // The loading state is set before the request and cleared on both success and failure, so
        // the indicator cannot stick. The signature is keyed on the wallpaper set date, so Glide
        // treats the same path as a new cache entry whenever that date changes.
        Glide.with(this)
                .load(wallpaperPath)
                .signature(new StringSignature(AppLockConfig.getWallpaperSetDate()))
                .into(new GlideDrawableImageViewTarget(wallpaperImage) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        setLoadingState(false);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        setLoadingState(false);
                    }
                });
    }

    @Override
    protected void setAsWallpaper() {
        // Acts only while toolsHidden is true and a path is known; otherwise the call does
        // nothing.
        if(!TextUtils.isEmpty(wallpaperPath) && toolsHidden) {
            SetWallpaperPreviewActivity.launchFromPath(this, wallpaperPath);
        }
    }

    @Override
    protected void shareWallpaper() {
        // 埋点
        AnalyticsManager.getInstance().logEventWithParam(
                "share", "from", "5");
        // The loading overlay stays visible until the share observable emits a file or an error,
        // and both handlers hide it.
        setLoadingVisible(true);
        // The same file name is reused for every share, so each share overwrites the previous
        // image.
        String shareFilePath = Global.shareDir + "wp.jpg";
        ViewShareObservableManager.getInstance()
                .getSharedViewObservable(previewLayout, shareFilePath)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onShareResult((File) o);
                    }

                    public void onShareResult(File file) {
                        setLoadingVisible(false);
                        // A null or missing file counts as failure: the user gets a retry toast
                        // and a result of 0 is logged.
                        if (file != null && file.exists()) {
                            GCommons.shareImage(file);
                            // 埋点
                            AnalyticsManager.getInstance().logEventWithParam(
                                    "share", "result", "1");
                        } else {
                            UIUtils.showToast(UIUtils.getString(R.string.try_again));
                            // 埋点
                            AnalyticsManager.getInstance().logEventWithParam(
                                    "share", "result", "0");
                            LogUtils.logMessage("save viewbitmap null");
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onShareError((Throwable) o);
                    }

                    public void onShareError(Throwable throwable) {
                        // An error only hides the overlay and logs; unlike a missing file, no
                        // toast is shown.
                        setLoadingVisible(false);
                        // 埋点
                        AnalyticsManager.getInstance().logEventWithParam(
                                "share", "result", "0");
                        LogUtils.logMessage("save viewbitmap throwable\uff1a" +
                                throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started for result from here that returns RESULT_OK closes this screen too;
        // other results leave it open.
        if(resultCode == RESULT_OK) {
            finish();
        }
    }
}
