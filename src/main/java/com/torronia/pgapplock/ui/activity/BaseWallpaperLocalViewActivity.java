/*
 * Shared screen for viewing a local wallpaper with share and set-as-wallpaper buttons. Subclasses
 * supply the validity check, the loading and both actions. onCreate finishes at once when the
 * wallpaper is invalid. Otherwise it inflates the layout, assigns the preview and tool panels used
 * by the parent's drag handling, wires the buttons and then loads the wallpaper.
 */
package com.torronia.pgapplock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;

public abstract class BaseWallpaperLocalViewActivity extends BaseWallpaperViewActivity implements View.OnClickListener{
    protected ImageView wallpaperImage;
    protected TextView shareButton;
    protected TextView setWallpaperButton;
    protected View loadingView;

    protected boolean toolsHidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isWallpaperValid()) {
            initLocalViews();
        } else {
            finish();
        }
    }

    protected void initLocalViews() {
        setContentView(R.layout.activity_set_local_wallpaper);
        wallpaperImage = (ImageView) findViewById(R.id.set_wallpaper_iv_pic);
        shareButton = (TextView) findViewById(R.id.set_wallpaper_tv_share);
        setWallpaperButton = (TextView) findViewById(R.id.set_wallpaper_tv_setwallpaper);
        // These two fields belong to BaseWallpaperViewActivity; its sizing and drag code does
        // nothing until they are non-null.
        previewLayout = findViewById(R.id.set_wallpaper_layout_preview);
        toolLayout = findViewById(R.id.set_wallpaper_layout_tool);
        loadingView = findViewById(R.id.set_wallpaper_layout_loading);
        setClickListeners(this, shareButton, setWallpaperButton);
        // Loading happens last, after every view it may touch has been found.
        loadWallpaper();
    }

    protected void setLoadingState(boolean isLoading) {
        // Besides showing or hiding the spinner, this sets toolsHidden to the opposite of
        // isLoading; setLoadingVisible changes only visibility.
        toolsHidden = !isLoading;
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    protected void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.set_wallpaper_tv_setwallpaper) {
            setAsWallpaper();
        } else if (i == R.id.set_wallpaper_tv_share) {
            shareWallpaper();
        }
    }

    protected abstract boolean isWallpaperValid();
    protected abstract void loadWallpaper();
    protected abstract void setAsWallpaper();
    protected abstract void shareWallpaper();
}
