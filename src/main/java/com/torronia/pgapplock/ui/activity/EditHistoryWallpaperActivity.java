/*
 * Shows one locally stored wallpaper handed over as a serialized WallpaperBean, and lets the user
 * set it or share a snapshot of the preview. isWallpaperValid reads the bean from the launch
 * intent into the wallpaper field, and loadWallpaper and setAsWallpaper read that field, so it
 * must have returned true before they run. The image is loaded from Global.wallpaperDir with
 * Glide, and the loading state is cleared once the drawable arrives. Sharing renders previewLayout
 * to a file and passes it to the system share flow, and an OK result from any started activity
 * closes this screen.
 */
package com.torronia.pgapplock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.observable.ViewShareObservableManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.WallpaperBean;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.io.File;

import rx.functions.Action1;

public class EditHistoryWallpaperActivity extends BaseWallpaperLocalViewActivity {
  /**
   * Filled only by isWallpaperValid; loadWallpaper dereferences it without a null check.
   */
  private WallpaperBean wallpaper;

  /**
   * Stores the bean as a Serializable extra under "wp", the same key isWallpaperValid reads back.
   */
  public static void launch(Context context, WallpaperBean wallpaper) {
    Intent intent = new Intent(context, EditHistoryWallpaperActivity.class);
    intent.putExtra("wp", wallpaper);
    GCommons.startActivitySafely(context, intent);
  }

  @Override protected boolean isWallpaperValid() {
    Intent intent = getIntent();
    if (intent != null && intent.hasExtra("wp")) {
      wallpaper = (WallpaperBean) intent.getSerializableExtra("wp");
    }
    return wallpaper != null;
  }

  @Override protected void loadWallpaper() {
    // Turned off again only in onResourceReady, after Glide has delivered the drawable.
    setLoadingState(true);

    // The StringSignature built from the description becomes part of Glide's cache key, so the
    // same file path with a changed description is fetched again rather than served from the disk
    // cache.
    Glide.with(this)
        .load(Global.wallpaperDir + wallpaper.getPath())
        .signature(new StringSignature(wallpaper.getDescription()))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(new GlideDrawableImageViewTarget(wallpaperImage) {
          @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            // The super call puts the drawable into wallpaperImage before the loading indicator is
            // hidden.
            super.onResourceReady(resource, animation);
            setLoadingState(false);
          }
        });
  }

  @Override protected void setAsWallpaper() {
    // Acts only while toolsHidden is true; a call in any other state does nothing.
    if (wallpaper != null && toolsHidden) {
      SetWallpaperPreviewActivity.launchFromBean(this, wallpaper);
    }
  }

  @Override protected void shareWallpaper() {
    AnalyticsManager.getInstance().logEventWithParam("share", "from", "5");
    setLoadingVisible(true);
    // Every share writes to the same fixed path under Global.shareDir.
    final String sharePath = Global.shareDir + "wp.jpg";
    // The observable renders previewLayout into sharePath and emits the resulting File, or null if
    // nothing was written.
    ViewShareObservableManager.getInstance()
        .getSharedViewObservable(previewLayout, sharePath)
        .subscribe(new Action1<File>() {
          @Override public void call(File file) {
            setLoadingVisible(false);
            // A null or missing file counts as a failed share and logs result "0"; otherwise the
            // file is shared and result "1" is logged.
            if (file == null || !file.exists()) {
              UIUtils.showToast(UIUtils.getString(R.string.try_again));
              AnalyticsManager.getInstance()
                  .logEventWithParam("share", "result", "0");
              LogUtils.logMessage("save viewbitmap null");
            } else {
              GCommons.shareImage(file);
              AnalyticsManager.getInstance()
                  .logEventWithParam("share", "result", "1");
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            setLoadingVisible(false);
            AnalyticsManager.getInstance()
                .logEventWithParam("share", "result", "0");
            LogUtils.logMessage("save viewbitmap throwable：" + throwable.getMessage());
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any RESULT_OK from an activity started for a result also closes this screen.
    if (resultCode == Activity.RESULT_OK) finish();
  }
}
