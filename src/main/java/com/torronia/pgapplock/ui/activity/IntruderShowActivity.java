/*
 * Displays a freshly captured intruder photo whose path arrives in the "path" extra. onNewIntent
 * feeds a new path into the same instance. showIntruder fills the source label, file time, rotated
 * photo and source app icon, or closes the screen when the path is empty. The first time the
 * error-times flag is set, a guide is inflated from a ViewStub and the flag is cleared; tapping
 * the guide opens a dialog that stores a new error-times value. Sharing renders layout_photo to a
 * JPEG and hands it to the share helper, logging analytics with source "2".
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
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
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.glide.AppIconDecoder;
import com.torronia.pgapplock.glide.AppIconModelLoader;
import com.torronia.pgapplock.ui.animator.RotateTransformation;
import com.torronia.pgapplock.ui.view.dialog.ErrorTimesDialog;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.io.File;

import rx.functions.Action1;

/**
 * 入侵者照片展示页面
 */

public class IntruderShowActivity extends BaseLoadingActivity implements View.OnClickListener {

    private ImageView picView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    /**
     * Assigned only when the error-times guide is shown; the dialog callback hides it.
     */
    private View guideLayout;

    private AppIconDecoder iconDecoder;
    private AppIconModelLoader iconModelLoader;

    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, IntruderShowActivity.class);
        intent.putExtra("path", filePath);
        GCommons.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_show);
        picView = (ImageView) findViewById(R.id.intruder_show_iv_pic);
        iconView = (ImageView) findViewById(R.id.intruder_show_iv_icon);
        titleView = (TextView) findViewById(R.id.intruder_show_tv_title);
        descView = (TextView) findViewById(R.id.intruder_show_tv_desc);

        ImageView ivBack = (ImageView) findViewById(R.id.top_iv_back);
        ImageView ivShare = (ImageView) findViewById(R.id.top_iv_share);
        // May be null. showIntruder closes the activity when the path is null or empty.
        String filePath = getIntent().getStringExtra("path");
        showIntruder(filePath);

        setClickListeners(this, ivBack, ivShare);

        showErrorTimeGuide();
        // Sets the inherited skipPasswordCheck flag after all view setup in onCreate.
        skipPasswordCheck = true;
    }

    private void showErrorTimeGuide() {
        // One-shot guide: the flag is cleared further down, so later launches skip the whole
        // block.
        if (AppLockConfig.getShowIntruderErrorTime()) {
            guideLayout = findViewById(R.id.layout_guide);
            guideLayout.setVisibility(View.VISIBLE);
            View stubLayout = ((ViewStub) findViewById(R.id.vb_error_time_guide)).inflate();
            TextView tvErrorTime = (TextView) stubLayout.findViewById(R.id.tv_error_time);
            TextView tvChange = (TextView) stubLayout.findViewById(R.id.tv_change);
            // The configured error count is turned into a string for the format. For example, 3
            // becomes "3" in intruder_photo_error_tip, and the result is rendered as HTML.
            tvErrorTime.setText(Html.fromHtml(UIUtils.formatString(R.string.intruder_photo_error_tip, AppLockConfig.getIntruderErrorTimes() + "")));
            tvChange.setText(Html.fromHtml(UIUtils.getString(R.string.change)));
            // Clicks on the inflated guide are handled in onClick by the layout_error_time_guide
            // case.
            setClickListeners(this, stubLayout);
            AppLockConfig.setShowIntruderErrorTime(false);
            AnalyticsManager.getInstance().logEvent("intrude", "show_guide_error_time");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new path is shown directly without calling setIntent, so getIntent still returns the
        // launching intent.
        showIntruder(intent.getStringExtra("path"));
    }

    private void showIntruder(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            titleView.setText(Html.fromHtml(GCommons.getPhotoSourceLabel(filePath)));
            descView.setText(GCommons.getFileTimeText(filePath));
            if (iconDecoder == null) {
                iconDecoder = new AppIconDecoder();
            }
            if (iconModelLoader == null) {
                iconModelLoader = new AppIconModelLoader();
            }
            Glide.with(this).load(filePath).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RotateTransformation(this)).into(picView);
            // Same icon pipeline as the preview screen: package name in, Drawable out, no disk
            // cache, and the launcher icon as placeholder.
            Glide.with(this).using(iconModelLoader, String.class).from(String.class).as(Drawable.class).decoder(iconDecoder).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.ic_launcher).load(GCommons.getSourcePackageName(filePath)).into(iconView);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.top_iv_share:
                sharePhoto();
                break;
            case R.id.layout_error_time_guide:
                showErrorTimesDialog();
                break;
        }
    }

    private void showErrorTimesDialog() {
        ErrorTimesDialog dialog = new ErrorTimesDialog(this, false);
        dialog.setErrorTimesListener(new ErrorTimesDialog.IErrorTimesListener() {
            @Override
            public void onErrorTimesSelected(int times) {
                guideLayout.setVisibility(View.GONE);
                if (AppLockConfig.getIntruderErrorTimes() != times) {
                    AnalyticsManager.getInstance().logEventWithParam("intrude", "change_guide_error_time", times + "");
                }
                AppLockConfig.setIntruderErrorTimes(times);
            }
        });
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void sharePhoto() {
        // "2" marks shares started from this screen, against "1" from the preview screen.
        AnalyticsManager.getInstance().logEventWithParam("share", "from", "2");
        showLoading();
        RelativeLayout layoutView = (RelativeLayout) findViewById(R.id.layout_photo);
        String savePath = Global.shareDir + UIUtils.getString((R.string.intruder)) + ".jpg";

        ViewShareObservableManager.getInstance().getSharedViewObservable(layoutView, savePath).subscribe(new Action1<File>() {

            @Override
            public void call(File file) {
                onSaved(file);
            }

            void onSaved(File file) {
                // A null or missing file is treated as a failure, with a toast, a log and result
                // "0". Both callbacks hide the loading indicator.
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
