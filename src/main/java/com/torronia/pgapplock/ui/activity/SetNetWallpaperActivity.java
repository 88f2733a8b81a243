/*
 * Shows a wallpaper from the network service, lists its tags, and lets the user like, share or
 * apply it. It starts from a serialized WallpaperInfoGsonBean in the "wp" extra, or, with request
 * code 6, from an "id" extra whose details are fetched first. loadImage shows the thumbnail and
 * fetches tags and like counts. Once the thumbnail is in, loadFullImage replaces it with the full
 * image while a progress bar tracks the download. The flags imageLoaded, fullImageLoaded and ready
 * gate sharing, liking and applying, so each acts only after the image it needs has loaded.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.observable.ViewShareObservableManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.WallpaperInfoGsonBean;
import com.torronia.pgapplock.data.bean.WallpaperInfoTagGsonBean;
import com.torronia.pgapplock.data.dao.WpLikesDao;
import com.torronia.pgapplock.glide.progress.MyProgressTarget;
import com.torronia.pgapplock.network.WallpaperNetManager;
import com.torronia.pgapplock.ui.adapter.BottomTagListAdapter;
import com.torronia.pgapplock.ui.view.RoundProgressBar;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.io.File;

import rx.functions.Action1;

public class SetNetWallpaperActivity extends BaseWallpaperViewActivity implements View.OnClickListener {

    /**
     * Set by readIntent or by the details request. toggleLike changes its like count in place, and
     * setWallpaper may change its path in place.
     */
    private WallpaperInfoGsonBean wallpaperInfo;

    private RoundProgressBar progressBar;
    private View loadingLayout;
    private ImageView previewImage;
    private TextView shareButton;
    private TextView setWallpaperButton;
    private TextView likesText;
    private RecyclerView tagList;

    private BottomTagListAdapter tagAdapter;

    /**
     * The tag grid has five columns; gridSpace holds a dimension resource id, not a pixel value.
     */
    private final int gridSpan = 5;
    private final int gridSpace = R.dimen.default_grid_space;

    /**
     * False until the full-image request finishes, whether it succeeds or fails; setWallpaper does
     * nothing before then.
     */
    private boolean ready = false;
    /**
     * True once the thumbnail is showing; share and like taps are ignored until then.
     */
    private boolean imageLoaded = false;
    /**
     * Tells setWallpaper whether the full image arrived or whether it must fall back to the
     * thumbnail path.
     */
    private boolean fullImageLoaded = false;

    public static void start(Context context, WallpaperInfoGsonBean wp) {
        Intent intent = new Intent(context, SetNetWallpaperActivity.class);
        intent.putExtra("wp", wp);
        GCommons.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            setContentView(R.layout.activity_set_net_wallpaper);
            // A "request_code" extra takes priority over "wp". Only code 6 is handled: the views
            // are bound and the details are fetched by id, using 0 if the id is missing.
            if(intent.hasExtra("request_code")) {
                int requestCode = intent.getIntExtra("request_code", -1);
                if(requestCode == 6) {
                    int wpId = intent.getIntExtra("id", 0);
                    initViews();
                    loadWallpaperInfo(wpId);
                }
            } else if(intent.hasExtra("wp")) {
                readIntent(intent);
                initViews();
                loadImage();
            }
        } else {
            finish();
        }
    }

    private void loadWallpaperInfo(int wpId) {
        // A non-null bean is stored and loadImage starts. A null bean or an error leaves the
        // screen without an image.
        WallpaperNetManager.getInstance().getWallpaperDetails(wpId).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onInfoLoaded((WallpaperInfoGsonBean) o);
            }

            public void onInfoLoaded(WallpaperInfoGsonBean wp) {
                if (wp != null) {
                    wallpaperInfo = wp;
                    loadImage();
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onInfoError((Throwable) o);
            }

            public void onInfoError(Throwable t) {
            }
        });
    }

    private void readIntent(Intent intent) {
        wallpaperInfo = (WallpaperInfoGsonBean) intent.getSerializableExtra("wp");
    }

    private void initViews() {
        previewLayout = findViewById(R.id.set_wallpaper_layout_preview);
        toolLayout = findViewById(R.id.set_wallpaper_layout_tool);
        previewImage = (ImageView) findViewById(R.id.set_wallpaper_iv_pic);
        shareButton = (TextView) findViewById(R.id.set_wallpaper_tv_share);
        setWallpaperButton = (TextView) findViewById(R.id.set_wallpaper_tv_setwallpaper);
        tagList = (RecyclerView) findViewById(R.id.set_wallpaper_rv_tags);
        likesText = (TextView) findViewById(R.id.set_wallpaper_tv_likes);
        progressBar = (RoundProgressBar) findViewById(R.id.set_wallpaper_layout_progress);
        loadingLayout = findViewById(R.id.set_wallpaper_layout_loading);

        tagAdapter = new BottomTagListAdapter();
        tagList.addItemDecoration(GCommons.getGridSpacingDecoration(gridSpan, gridSpace));
        tagList.setLayoutManager(GCommons.getGridLayoutManager(gridSpan));
        tagList.setAdapter(tagAdapter);

        // Only share, apply and like get click handling here.
        setClickListeners(this, shareButton, setWallpaperButton, likesText);
    }

    private void loadImage() {
        if(wallpaperInfo == null) return;
        // The thumbnail URL is thumbPath plus name, and SOURCE caching keeps the downloaded
        // original on disk. The full image is requested only after this load succeeds, so a failed
        // thumbnail means no full download, just a network toast.
        Glide.with(this)
                .load(wallpaperInfo.getThumbPath() + wallpaperInfo.getName())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(previewImage) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        imageLoaded = true;
                        loadFullImage();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        imageLoaded = false;
                        UIUtils.showToast(R.string.invalid_network);
                    }
                });

        // Tags load alongside the thumbnail. A response refreshes the like and view counts before
        // the likes text is drawn; on error, the counts already in the bean are shown instead.
        WallpaperNetManager.getInstance().getWallpaperTags(wallpaperInfo.getId()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onTagsLoaded((WallpaperInfoTagGsonBean) o);
            }

            public void onTagsLoaded(WallpaperInfoTagGsonBean wp) {
                if(wp != null) {
                    tagAdapter.setTags(wp.getTl());
                    wallpaperInfo.setLikeCnt(wp.getLikeCnt());
                    wallpaperInfo.setViewCnt(wp.getViewCnt());
                }
                likesText.setText(GCommons.formatCount(wallpaperInfo.getLikeCnt()));
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onTagsError((Throwable) o);
            }

            public void onTagsError(Throwable t) {
                likesText.setText(GCommons.formatCount(wallpaperInfo.getLikeCnt()));
                LogUtils.logNormal("SetNetWallpaperActivity>>" + (t == null ? "" : t.getMessage()));
            }
        });

        // The liked highlight comes from the local WpLikesDao store, keyed by the id as a string,
        // not from the server.
        likesText.setSelected(WpLikesDao.getInstance().isLiked(wallpaperInfo.getId() + ""));
    }

    private void loadFullImage() {
        fullImageLoaded = false;
        // MyProgressTarget wraps the SimpleTarget and drives progressBar. setModel gets the same
        // full-image URL as the load below, so progress is matched to this request.
        MyProgressTarget target = new MyProgressTarget<GlideDrawable>(
                new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // Clearing ready at the start keeps setWallpaper inactive while the
                        // download runs.
                        setLoading(true);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The full image replaces the thumbnail only on success. On failure the
                        // thumbnail stays and ready still becomes true, so applying falls back to
                        // the thumbnail.
                        previewImage.setImageDrawable(glideDrawable);
                        setLoading(false);
                        fullImageLoaded = true;
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        setLoading(false);
                    }

                }, progressBar);
        target.setModel(wallpaperInfo.getPath() + wallpaperInfo.getName());
        Glide.with(previewImage.getContext())
                .load(wallpaperInfo.getPath() + wallpaperInfo.getName())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(target);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_wallpaper_tv_share:
                shareWallpaper();
                break;
            case R.id.set_wallpaper_tv_likes:
                toggleLike();
                break;
            case R.id.set_wallpaper_tv_setwallpaper:
                setWallpaper();
                break;
        }
    }

    private void setWallpaper() {
        if(wallpaperInfo == null || !ready) return;
        // Without the full image, the bean's path is switched to the thumbnail path, so the
        // preview receives the image already on screen.
        if(!fullImageLoaded) {
            wallpaperInfo.setPath(wallpaperInfo.getThumbPath());
        }
        SetWallpaperPreviewActivity.launchFromGson(this, wallpaperInfo);
    }

    private void shareWallpaper() {
        // Sharing needs at least the thumbnail on screen, since the file is rendered from
        // previewLayout.
        if(!imageLoaded) return;
        // 埋点
        AnalyticsManager.getInstance().logEventWithParam(
                "share", "from", "5");
        showLoading(true);
        // The same file name is reused each time, so a new share overwrites the last image.
        String shareFilePath = Global.shareDir + "wp.jpg";
        ViewShareObservableManager.getInstance()
                .getSharedViewObservable(previewLayout, shareFilePath)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onShareResult((File) o);
                    }

                    public void onShareResult(File file) {
                        showLoading(false);
                        // A null or missing file counts as failure: a retry toast is shown and a
                        // result of 0 is logged.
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
                        // An error only hides the overlay and logs; no toast is shown.
                        showLoading(false);
                        // 埋点
                        AnalyticsManager.getInstance().logEventWithParam(
                                "share", "result", "0");
                        LogUtils.logMessage("save viewbitmap throwable\uff1a" +
                                throwable.getMessage());
                    }
                });
    }

    private void toggleLike() {
        if(!imageLoaded) return;
        // The count and the local like store change before the server replies. For example,
        // likeCnt 10 while unselected becomes 11 and selected; a second tap returns it to 10 and
        // removes the local like.
        if(likesText.isSelected()) {
            wallpaperInfo.setLikeCnt(wallpaperInfo.getLikeCnt() - 1);
            likesText.setText(GCommons.formatCount(wallpaperInfo.getLikeCnt()));
            likesText.setSelected(false);
            WpLikesDao.getInstance().removeLike(wallpaperInfo.getId() + "");
        } else {
            wallpaperInfo.setLikeCnt(wallpaperInfo.getLikeCnt() + 1);
            likesText.setText(GCommons.formatCount(wallpaperInfo.getLikeCnt()));
            likesText.setSelected(true);
            WpLikesDao.getInstance().addLike(wallpaperInfo.getId() + "");
        }
        // The request sends the new selected state. Its result and error are both ignored, so a
        // failed call does not undo the local change.
        WallpaperNetManager.getInstance()
                .likeWallpaper(wallpaperInfo.getId(), likesText.isSelected())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onLikeResult((String) o);
                    }

                    public void onLikeResult(String s) {
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onLikeError((Throwable) o);
                    }

                    public void onLikeError(Throwable t) {
                    }
                });
    }

    private void setLoading(boolean value) {
        // The parameter describes the download: loading true means not ready to apply, and loading
        // false means ready.
        this.ready = !value;
    }

    private void showLoading(boolean loading) {
        // Separate from ready: this only toggles the overlay shown while a share file is produced.
        this.loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from an activity started for result here closes this screen; other results
        // leave it open.
        if(resultCode == RESULT_OK) {
            finish();
        }
    }
}
