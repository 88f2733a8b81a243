/*
 * Previews one intruder photo whose path arrives in the "file_path" extra. initViews reads the
 * path, fills the title with the source label rendered as HTML and the description with the file
 * time. It loads the photo through Glide with a rotation transform and loads the source app's icon
 * through a custom loader and decoder keyed by the package name taken from the path. Sharing
 * renders the layout_photo view to a JPEG through ViewShareObservableManager and passes the file
 * to the share helper, with a loading indicator and analytics events around it.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.observable.ViewShareObservableManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.glide.AppIconDecoder;
import com.torronia.pgapplock.glide.AppIconModelLoader;
import com.torronia.pgapplock.ui.animator.RotateTransformation;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.io.File;

import rx.functions.Action1;

public class IntruderPhotoPreviewActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Set once in initViews. The title, time text, photo and icon are all derived from it.
     */
    private String filePath;
    private AppIconDecoder iconDecoder;
    private AppIconModelLoader iconModelLoader;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, IntruderPhotoPreviewActivity.class);
        // The extra key must match the one read in initViews.
        intent.putExtra("file_path", path);
        GCommons.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        initViews();
    }

    private void initViews() {

        Intent intent = getIntent();
        // Without a path extra the activity closes itself.
        if (intent != null && intent.hasExtra("file_path")) {
            filePath = intent.getStringExtra("file_path");
        } else {
            finish();
        }

        ImageView btnBack = (ImageView) findViewById(R.id.top_iv_back);
        ImageView ivPhoto = (ImageView) findViewById(R.id.photo_preview_iv_pic);
        ImageView ivIcon = (ImageView) findViewById(R.id.photo_preview_iv_icon);
        ImageView ivShare = (ImageView) findViewById(R.id.photo_preview_iv_share);
        TextView tvTitle = (TextView) findViewById(R.id.photo_preview_tv_title);
        TextView tvDesc = (TextView) findViewById(R.id.photo_preview_tv_desc);

        setClickListeners(this, btnBack, ivShare);

        tvTitle.setText(Html.fromHtml(GCommons.getPhotoSourceLabel(filePath)));
        tvDesc.setText(GCommons.getFileTimeText(filePath));
        // The decoder and loader are created lazily and reused by later icon loads on this
        // instance.
        if (iconDecoder == null) {
            iconDecoder = new AppIconDecoder();
        }
        if (iconModelLoader == null) {
            iconModelLoader = new AppIconModelLoader();
        }
        // The photo is cached on disk at every Glide level, and RotateTransformation is applied
        // before it is displayed.
        Glide.with(this).load(filePath).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RotateTransformation(this)).into(ivPhoto);
        // The model is the package name string, which the custom loader and decoder turn into a
        // Drawable. Icons skip the disk cache, and the launcher icon shows until the load
        // completes.
        Glide.with(this).using(iconModelLoader, String.class).from(String.class).as(Drawable.class).decoder(iconDecoder).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.ic_launcher).load(GCommons.getSourcePackageName(filePath)).into(ivIcon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.photo_preview_iv_share:
                shareImage();
                break;
        }
    }

    private void shareImage() {
        // The "from" value "1" marks a share started from this screen; IntruderShowActivity logs
        // "2".
        AnalyticsManager.getInstance().logEventWithParam("share", "from", "1");
        showLoading();
        RelativeLayout layoutView = (RelativeLayout) findViewById(R.id.layout_photo);
        // The file name comes from the intruder string resource, so every share from this screen
        // targets the same path under Global.shareDir.
        String savePath = Global.shareDir + UIUtils.getString((R.string.intruder)) + ".jpg";

        ViewShareObservableManager.getInstance().getSharedViewObservable(layoutView, savePath).subscribe(new Action1<File>() {

            @Override
            public void call(File file) {
                onSaved(file);
            }

            // Both callbacks hide the loading indicator, so it never stays up after a share
            // attempt. A null or non-existent file counts as a failure: it shows a retry toast,
            // logs, and records result "0".
            void onSaved(File file) {
                hideLoading();
                if (file != null && file.exists()) {
                    GCommons.shareImage(file);
                    AnalyticsManager.getInstance().logEventWithParam("share", "result", "1");
                } else {
                    UIUtils.showToast(UIUtils.getString(R.string.try_again));
                    LogUtils.logMessage("save viewbitmap null");
                    AnalyticsManager.getInstance().logEventWithParam("share", "result", "0");
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onShareError(throwable);
            }

            void onShareError(Throwable throwable) {
                hideLoading();
                LogUtils.logMessage("save viewbitmap throwable：" + throwable.getMessage());
                AnalyticsManager.getInstance().logEventWithParam("share", "result", "0");
            }
        });
    }
}
