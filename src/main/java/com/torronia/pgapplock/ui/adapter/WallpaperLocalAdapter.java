/*
 * Shows saved wallpapers as a grid that opens with a fixed "add" tile, so data index i appears at
 * position i + 1. setWallpapers reads the current wallpaper id from AppLockConfig and sorts the
 * given list so that wallpaper moves forward, then swaps it in. Each tile gets a random background
 * resource kept per position. A tap on position 0 opens the picker, and a tap on any other tile
 * opens the editor for that wallpaper. A long press on a wallpaper other than the current one is
 * passed to IWallpaperAdapterListener.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.RoundTransformation;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.WallpaperBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.ChooseWallpaperActivity;
import com.torronia.pgapplock.ui.activity.EditHistoryWallpaperActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class WallpaperLocalAdapter extends RecyclerView.Adapter<WallpaperLocalAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private List<WallpaperBean> wallpapers = new ArrayList<>();
    private int itemWidth;          // item宽
    private int itemHeight;         // item高
    /**
     * A snapshot taken in setWallpapers. It is used for sorting and to block long presses, while
     * the status icon reads the config again on each bind.
     */
    private String currentWallpaper;    // 当前壁纸
    /**
     * Random background resources by position, created on first bind and reused after that, so a
     * tile keeps its color while scrolling.
     */
    private List<Integer> backgroundColors = new ArrayList<>();
    private IWallpaperAdapterListener listener;

    public WallpaperLocalAdapter(int[] sizes) {
        if (sizes != null && sizes.length == 2) {
            this.itemWidth = sizes[0];
            this.itemHeight = sizes[1];
        }
    }

    public void setWallpapers(List<WallpaperBean> wallpapers) {
        this.currentWallpaper = AppLockConfig.getWallpaperId();
        if (wallpapers != null) {
            // Moves the current wallpaper toward the front. Collections.sort is stable, so the
            // others keep their original order. The caller's list itself is reordered.
            Collections.sort(wallpapers, new Comparator<WallpaperBean>() {
                @Override
                public int compare(WallpaperBean wallpaper, WallpaperBean wallpaper1) {
                    if (TextUtils.equals(WallpaperLocalAdapter.this.currentWallpaper, wallpaper.getPath())) return -1;
                    if (TextUtils.equals(WallpaperLocalAdapter.this.currentWallpaper, wallpaper1.getPath())) return 1;
                    return 0;
                }
            });
            this.wallpapers = wallpapers;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the add tile, which shows even when there is no list. For example, 3
        // wallpapers give 4 rows.
        return wallpapers == null ? 1 : wallpapers.size() + 1;
    }

    @Override
    public WallpaperLocalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WallpaperLocalAdapter.MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater =
                    LayoutInflater.from(parent.getContext());
        }
        View view;
        // Type 0 is used only for position 0, according to getItemViewType.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_wallpaper_add, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_wallpaper_local, parent, false);
        }
        // Both tile kinds are forced to the constructor's fixed size.
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height =itemHeight;
        return new MyViewHolder(view);
    }

    public void bindItem(MyViewHolder holder, final int position) {
        final WallpaperBean wallpaper = getWallpaper(position);
        // Fills every position up to this one, including position 0, which gets a color that is
        // never applied.
        while (backgroundColors.size() <= position) {
            backgroundColors.add(Global.wallpaperResIds[new Random().nextInt(Global.wallpaperResIds.length)]);
        }
        if (wallpaper != null) {
            // The description is used as the cache signature, so a wallpaper whose description
            // changes is loaded again instead of served from the cache. Both the original and the
            // transformed image are cached on disk.
            Glide.with(PGApp.getAppContext())
                    .load(Global.wallpaperDir + wallpaper.getPath())
                    .transform(new RoundTransformation(PGApp.getAppContext(), itemWidth,
                            itemHeight))
                    .signature(new StringSignature(wallpaper.getDescription()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.picView);
            holder.setStatusVisible(AppLockConfig.getWallpaperId().equals(wallpaper.getPath()));
            holder.itemView.setBackgroundResource(backgroundColors.get(position));
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (wallpaper != null && listener != null &&
                        !TextUtils.equals(currentWallpaper, wallpaper.getPath()))
                    listener.onWallpaperLongClick(wallpaper);
                // Returns false, so the long press is not reported as consumed, even when the
                // listener was called.
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the bound position, which is fixed when the listener is set, so the
                // first tile always opens the picker.
                if (position == 0) {        // 第一个为添加图片按钮
                    ChooseWallpaperActivity.launch(PGApp.getAppContext());
                } else {
                    EditHistoryWallpaperActivity.launch(PGApp.getAppContext(), wallpaper);
                }
            }
        });
    }

    private WallpaperBean getWallpaper(int position) {
        try {
            // Shifts past the add tile. Position 3 reads wallpapers.get(2), while position 0 and
            // positions past the end give null.
            return (wallpapers != null && position > 0 && position < wallpapers.size() + 1) ?
                wallpapers.get(position - 1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void setListener(IWallpaperAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 ? 0 : 1);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private ImageView statusView;
        public MyViewHolder(View view) {
            super(view);
            this.picView = (ImageView) view.findViewById(R.id.item_iv_pic);
            this.statusView = (ImageView) view.findViewById(R.id.item_iv_status);
        }
        public void setStatusVisible(boolean visible) {
            this.statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public interface IWallpaperAdapterListener {
        void onWallpaperLongClick(WallpaperBean wallpaper);
    }
}
