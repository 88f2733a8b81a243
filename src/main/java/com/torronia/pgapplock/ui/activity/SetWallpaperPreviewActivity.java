/*
 * Previews a wallpaper before applying it, then sets it as the app-lock wallpaper, the system
 * wallpaper, or both. Each of the three static launchers starts the activity for a result. They
 * pass the image under "wp" or "path" and a source code under "st", and init turns these into a
 * WallpaperBean plus a normal and a blur image path. The change button cycles previewMode through
 * light blur, full blur and normal, and each step reloads the image through Glide; applying is
 * blocked until that load finishes. The set button opens a type dialog whose choice goes to
 * applyWallpaper, which saves the bean, applies it, logs an analytics event and, on success,
 * finishes with RESULT_OK.
 */
package com.torronia.pgapplock.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.BlurTransformation;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.WallPaperManager;
import com.torronia.pgapplock.controller.observable.ViewPickerObservableManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.WallpaperBean;
import com.torronia.pgapplock.data.bean.WallpaperInfoGsonBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.WallpaperDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.view.dialog.SetWallpaperTypeDialog;
import com.torronia.pgapplock.utils.IOUtils;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class SetWallpaperPreviewActivity extends BaseWallpaperViewActivity implements View.OnClickListener {


    /**
     * Source code 0: a local file path, used as both the normal and the blur image; the caller
     * gets a result back under request code 0.
     */
    public static void launchFromPath(Activity context, String path) {
        Intent intent = new Intent(context, SetWallpaperPreviewActivity.class);

        intent.putExtra("path", path);
        intent.putExtra("st", 0);

        context.startActivityForResult(intent, 0);
    }
    /**
     * Source code 1: a saved bean, whose path init resolves under Global.wallpaperDir.
     */
    public static void launchFromBean(Activity context, WallpaperBean bean) {
        Intent intent = new Intent(context, SetWallpaperPreviewActivity.class);

        intent.putExtra("wp", bean);
        intent.putExtra("st", 1);

        context.startActivityForResult(intent, 0);
    }
    /**
     * Source code 2: a remote item, converted to a WallpaperBean first so it can travel as a
     * Serializable extra.
     */
    public static void launchFromGson(Activity context, WallpaperInfoGsonBean bean) {
        Intent intent = new Intent(context, SetWallpaperPreviewActivity.class);

        intent.putExtra("wp", toWallpaperBean(bean));
        intent.putExtra("st", 2);

        context.startActivityForResult(intent, 0);
    }


    // *************** intent 相关 *****************************************************
    private WallpaperBean wallpaper;
    private String path;
    /**
     * Set from the intent in init, and stays 0 when there is no "st" extra. It also selects the
     * Glide cache rule and the analytics flag.
     */
    private int sourceType;//0:path 1:wallpaper 2:moreInfo

    /**
     * Copies the remote fields into the bean's slots as mapped here. For source 2, init rebuilds
     * the image URLs from title (the remote path) plus thumbUrl (the remote name), and from author
     * (the remote thumb path) plus thumbUrl. The id also becomes the bean path, which
     * applyWallpaper later places under Global.wallpaperDir.
     */
    private static WallpaperBean toWallpaperBean(WallpaperInfoGsonBean wp) {
        WallpaperBean res = new WallpaperBean();
        res.setPath("" + wp.getId());
        res.setResId(1);
        res.setType(wp.getId());
        res.setWidth(wp.getLikeCnt());
        res.setHeight(wp.getViewCnt());
        res.setThumbUrl(wp.getName());
        res.setTitle(wp.getPath());
        res.setAuthor(wp.getThumbPath());
        res.setCategory(wp.getUpdatedDate());

        return res;
    }
    /**
     * A bean extra wins over a path extra. Returns false, and onCreate then finishes, only when
     * there is no bean and the path is null or empty. For a path source, a new bean named by the
     * current time in milliseconds is created so that saving and applying still have a bean, and
     * both preview paths are the raw path.
     */
    public boolean init() {
        Intent i = getIntent();

        if(i != null) {
            if (i.hasExtra("wp")) {
                wallpaper = (WallpaperBean) i.getSerializableExtra("wp");
            } else if (i.hasExtra("path")) {
                path = i.getStringExtra("path");
            }

            if (i.hasExtra("st")) {
                sourceType = i.getIntExtra("st", 2);
            }
        }

        if(wallpaper != null) {
            // Remote items use separate full and thumbnail URLs for the normal and blur previews;
            // other sources blur the same local file.
            if(sourceType == 2) {
                normalPath = wallpaper.getTitle() + wallpaper.getThumbUrl();
                blurPath = wallpaper.getAuthor() + wallpaper.getThumbUrl();
            } else {
                normalPath = blurPath = Global.wallpaperDir + wallpaper.getPath();
            }
        } else {
            if(TextUtils.isEmpty(path))
                return false;

            wallpaper = new WallpaperBean("" + System.currentTimeMillis(), 0);
            normalPath = blurPath = path;
        }

        return true;
    }

    // ********* 预览 *********************************************************************
    private View transparentLayer;
    private ImageView previewImage;
    private SetWallpaperTypeDialog typeDialog;
    private View loadingLayout;
    private View keyboardLayout;
    /**
     * 0 is normal, 1 is light blur and 2 is full blur, as set by the three setMode methods.
     */
    private int previewMode = 0;
    private ImageView changeButton;
    private ImageView setButton;
    private ImageView typeIcon;
    /**
     * True only after Glide has delivered the current preview; applyWallpaper does nothing while
     * it is false.
     */
    private boolean keyboardVisible = false;
    /**
     * Number of hint animations played in the current run; reset to 0 when showChangeTip stops.
     */
    int retryCount;
    private ImageView backButton;
    private String normalPath;
    private String blurPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(init()) {
            initViews();
        } else {
            finish();
        }

    }

    private void initViews() {

        setContentView(R.layout.activity_set_wallpaper_preview);

        previewLayout = findViewById(R.id.set_wallpaper_preview_layout_preview);
        previewImage = (ImageView) findViewById(R.id.set_wallpaper_preview_iv_pic);
        changeButton = (ImageView) findViewById(R.id.set_wallpaper_preview_iv_change);
        setButton = (ImageView) findViewById(R.id.set_wallpaper_preview_iv_set);
        transparentLayer = findViewById(R.id.set_wallpaper_preview_layout_tran);
        loadingLayout = findViewById(R.id.set_wallpaper_preview_layout_loading);
        keyboardLayout = findViewById(R.id.set_wallpaper_preview_layout_keyboard);
        typeIcon = (ImageView) findViewById(R.id.set_wallpaper_preview_iv_type);
        backButton = (ImageView) findViewById(R.id.set_wallpaper_preview_iv_back);

        setClickListeners(this, new View[] {
                changeButton, setButton, backButton
        });

        // Starts in light blur mode, so the first change click moves to full blur.
        initPreview();

    }

    private void initPreview() {

        setModeLightBlur();
        showChangeTip();
        updateTypeIcon();

    }

    // Plays the hint on the change button up to three times until the user has used it
    private void showChangeTip() {
        // Each pass waits 800 ms, plays the hint and calls itself again. With no click, hints play
        // at 0.8, 1.6 and 2.4 seconds; once the change button has been clicked, the config flag is
        // set and the next pass stops.
        if(retryCount < 3 && !AppLockConfig.isWallpaperChangeClicked()) {
            PGApp.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UIUtils.animateHint(SetWallpaperPreviewActivity.this, changeButton);
                    retryCount++;
                    showChangeTip();
                }
            }, 800);
        } else {
            retryCount = 0;
        }

    }

    private void updateTypeIcon() {
        int type = AppLockConfig.getPasswordType();

        // Password type 2 shows the pattern image, 0 shows the PIN image, and any other value
        // shows the third image.
        int res = type == 2
                ? R.drawable.bg_preview_pattern
                : type == 0
                ? R.drawable.bg_preview_pin
                : R.drawable.bg_preview_pg
                ;

        typeIcon.setImageResource(res);
    }

    /**
     * Shows the loading layer and hides the keyboard layer until the image arrives. On failure the
     * error is only logged, so loading stays shown and applying stays blocked.
     */
    private void loadPreview(boolean isBlur) {

        setLoadingState(true);

        final GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(previewImage) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                setLoadingState(false);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                LogUtils.logMessage("onLoadFailed::" + e.getMessage());
                super.onLoadFailed(e, errorDrawable);
            }
        };

        DrawableRequestBuilder drb = buildRequest(isBlur);
        drb.into(target);

    }

    private DrawableRequestBuilder buildRequest(boolean isBlur) {

        RequestManager rm = Glide.with(this);
        DrawableRequestBuilder drb;

        // Blur mode loads blurPath through BlurTransformation; otherwise normalPath is loaded
        // unchanged.
        if(isBlur) {
            drb = rm.load(blurPath);
            drb.transform(new BlurTransformation(this));
        } else {
            drb = rm.load(normalPath);
        }

        // Remote items cache only the downloaded source. Local items cache every variant, keyed by
        // the bean description or, when that is null, by the stored wallpaper version, so a new
        // key makes Glide load again instead of reusing an old cached image.
        if(sourceType == 2) {
            drb.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        } else {
            drb.signature(new StringSignature(wallpaper.getDescription() == null
                    ? AppLockConfig.getWallpaperVersion()
                    : wallpaper.getDescription()));
            drb.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        return drb;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.set_wallpaper_preview_iv_back:
                finish();
                break;

            case R.id.set_wallpaper_preview_iv_change:
                switchMode();
                // Recording the click here makes the next showChangeTip pass stop at once.
                AppLockConfig.setWallpaperChangeClicked(true);
                break;

            case R.id.set_wallpaper_preview_iv_set:
                showTypeDialog();
                break;

            default:
                break;
        }

    }

    /**
     * Advances one step around the cycle: normal (0) to light blur, light blur (1) to full blur,
     * full blur (2) to normal. An unknown mode only resets to 0 with no reload, so the following
     * click goes to light blur.
     */
    private void switchMode() {

        switch (previewMode) {
            case 0:
                setModeLightBlur();
                break;

            case 1:
                setModeFullBlur();
                break;

            case 2:
                setModeNormal();
                break;

            default:
                previewMode = 0;
                break;
        }

    }

    private void setChangeIcon(int id) {

        changeButton.setImageResource(id);
    }

    /**
     * Hides the tint layer and shows the plain image.
     */
    private void setModeNormal() {

        previewMode = 0;
        transparentLayer.setVisibility(View.GONE);
        setChangeIcon(R.drawable.ic_wp_flag_tran);

        loadPreview(false);
    }

    /**
     * Loads the blurred image under the blurTransparent tint.
     */
    private void setModeFullBlur() {

        previewMode = 2;
        transparentLayer.setBackgroundResource(R.color.blurTransparent);
        transparentLayer.setVisibility(View.VISIBLE);
        setChangeIcon(R.drawable.ic_wp_flag_none);

        loadPreview(true);
    }

    /**
     * Uses the unblurred image under the lighter colorLittleTransparent tint.
     */
    private void setModeLightBlur() {

        previewMode = 1;
        transparentLayer.setBackgroundResource(R.color.colorLittleTransparent);
        transparentLayer.setVisibility(View.VISIBLE);
        setChangeIcon(R.drawable.ic_wp_flag_blur);

        loadPreview(false);

    }

    /**
     * The loading layer and the keyboard layer are always opposite, and keyboardVisible also
     * serves as the gate for applyWallpaper.
     */
    private void setLoadingState(boolean isLoading) {

        keyboardVisible = !isLoading;

        loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        keyboardLayout.setVisibility(keyboardVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing until a preview has loaded. The picker observable receives the preview layout
     * and the wallpaper directory path, and its emitted value is cast to File. On each emission
     * the bean is saved, then applied to the app lock, the system, or both, with action code "0"
     * for both, "1" for app lock only and "2" for system only. Only a failed system set shows the
     * retry toast and keeps the activity open, because lock-only leaves systemSet true.
     */
    private void applyWallpaper(final boolean setSystemWp, final boolean setAppLockWp) {

        if(wallpaper != null && keyboardVisible) {

            final String path = Global.wallpaperDir + wallpaper.getPath();

            ViewPickerObservableManager.getInstance().getPickedViewObservable(previewLayout, path)
                    .subscribe(new Action1() {
                          @Override
                          public void call(Object f) {

                              handleFile((File) f);

                          }

                          public void handleFile(File file) {

                              WallpaperDao.getInstance().saveWallpaper(wallpaper);
                              boolean systemSet = true;
                              if(setSystemWp && setAppLockWp) {
                                  WallPaperManager.getInstance().applyWallpaper(wallpaper);
                                  systemSet = setSystemWallpaper(file);
                                  trackSetAction("0");
                              } else if(setAppLockWp) {
                                  WallPaperManager.getInstance().applyWallpaper(wallpaper);
                                  trackSetAction("1");
                              } else if(setSystemWp) {
                                  systemSet = setSystemWallpaper(file);
                                  trackSetAction("2");
                              }

                              if(!systemSet) {
                                  UIUtils.showToast(R.string.try_again);
                                  return;
                              }

                              UIUtils.showToast(R.string.set_success);
                              setResult(RESULT_OK);
                              finish();
                          }
                      }, new Action1() {
                          @Override
                          public void call(Object f) {
                              handleError((Throwable) f);
                          }

                          public void handleError(Throwable e) {
                              UIUtils.showToast(R.string.try_again);
                              LogUtils.logNormal("setwallpaper>>" + (e != null ? e.getMessage() : ""));
                          }
                      });

        }

    }
    /**
     * Streams the file into the system wallpaper; the stream is closed in finally whether or not
     * setStream succeeded.
     */
    public boolean setSystemWallpaper(File wallpaperFile) {
        FileInputStream in = null;
        try {
            // An IOException is printed and reported to the caller as false.
            in = new FileInputStream(wallpaperFile);
            WallpaperManager.getInstance(PGApp.getAppContext()).setStream(in);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
    /**
     * flag is "1" for remote items and "2" for the others. type is the preview mode at the moment
     * of applying, for example 2 when applied from full blur.
     */
    private void trackSetAction(String settingType) {

        Map<String, String> params = new HashMap<>();

        params.put("flag", sourceType == 2 ? "1" : "2");
        params.put("type", previewMode + "");
        params.put("action", settingType);

        AnalyticsManager.getInstance().logEventWithParams("wallpaper", params);
    }

    /**
     * The dialog is built once and reused: desktop maps to system only, lock to app lock only, and
     * all to both. It is not shown while the activity is finishing or while it is already showing,
     * so repeated taps do not stack it.
     */
    private void showTypeDialog() {

        if(typeDialog == null) {
            typeDialog = new SetWallpaperTypeDialog(this);
            typeDialog.setListener(new SetWallpaperTypeDialog.ISetWallpaperListener() {
                @Override
                public void onDesktopClick() {
                    applyWallpaper(true, false);
                }

                @Override
                public void onLockClick() {
                    applyWallpaper(false, true);
                }

                @Override
                public void onAllClick() {
                    applyWallpaper(true, true);
                }
            });

        }

        if(!isFinishing() && !typeDialog.isShowing()) {
            typeDialog.show();
        }

    }

}
