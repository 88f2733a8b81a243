/*
 * Shows online wallpapers in a list whose items have varied heights and tinted backgrounds, adding
 * pages of results as they arrive. The constructor builds three candidate heights from the base
 * height. bindItem assigns each position a height and background resource on first use and caches
 * them by position. Because addWallpapers only appends, those cached positions stay valid. A tap
 * opens the wallpaper-setting screen for that item.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.common.RoundTransformation;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.WallpaperInfoGsonBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.SetNetWallpaperActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private List<WallpaperInfoGsonBean> wallpapers = new ArrayList<>();

    private int itemWidth;          // item宽
    private int itemHeight;         // item高
    /**
     * Indexed by position and filled only forward, so a position's height never changes once
     * assigned.
     */
    private List<Integer> itemHeights = new ArrayList<>();  // 每个position对应的item的高度
    private List<Integer> itemColors = new ArrayList<>();   // 每个position对应的item的颜色
    /**
     * Holds three candidate heights: the base, 0.88 times the base and 1.18 times the base, each
     * truncated by the int cast. For a base of 500 that gives about 500, 440 and 590.
     */
    private List<Integer> heightChoices = new ArrayList<>();
    /**
     * Gives the order of height choices and color entries for the first three positions.
     */
    private int[] heightIndexes = new int[] { 0, 1, 2 };

    public WallpaperAdapter(int[] sizes) {
        // With no valid sizes the base height is 0, so all three height choices are 0.
        if (sizes != null && sizes.length == 2) {
            this.itemWidth = sizes[0];
            this.itemHeight = sizes[1];
        }
        heightChoices.add(itemHeight);
        heightChoices.add((int) (itemHeight * 0.88f));
        heightChoices.add((int) (itemHeight * 1.18f));
        // the list holds the array itself as its only element, so the index order stays as declared
        List<int[]> indexChoices = Arrays.asList(heightIndexes);
        Collections.shuffle(indexChoices);
    }

    public void addWallpapers(List<WallpaperInfoGsonBean> wallpapers) {
        if (wallpapers != null) {
            this.wallpapers.addAll(wallpapers);
            // The start index is the old size. With 10 items and a page of 5 added, items 10 to 14
            // are announced as inserted, so the existing cells are not rebound.
            notifyItemRangeInserted(this.wallpapers.size() - wallpapers.size(), wallpapers.size());
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers == null ? 0 : wallpapers.size();
    }

    @Override
    public WallpaperAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WallpaperAdapter.MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater =
                    LayoutInflater.from(parent.getContext());
        }
        View view =
                inflater.inflate(R.layout.item_wallpaper, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder holder, int position) {
        final WallpaperInfoGsonBean wallpaper = getWallpaper(position);
        // getWallpaper turns a bad position into null, so the cell is left unbound.
        if (wallpaper == null) return;
        // A position is assigned a height and color only once, the first time it or a later
        // position binds; later binds reuse the stored values.
        while (itemHeights.size() <= position) {
            int next = itemHeights.size();
            // The first three positions take height and color in heightIndexes order. Position 1,
            // for example, gets heightChoices.get(1) and wallpaperResIds[1].
            if (next < heightIndexes.length) {
                itemHeights.add(heightChoices.get(heightIndexes[next]));
                itemColors.add(Global.wallpaperResIds[heightIndexes[next]]);
            } else {
                // Later positions draw a height choice and a background resource at random, each
                // from its own new Random.
                itemHeights.add(heightChoices.get(new Random().nextInt(heightChoices.size())));
                itemColors.add(Global.wallpaperResIds[new Random().nextInt(Global.wallpaperResIds.length)]);
            }
        }
        // The height is set on every bind because recycled cells may carry another position's
        // height.
        holder.itemView.getLayoutParams().height = itemHeights.get(position);
        holder.itemView.setBackgroundResource(itemColors.get(position));
        final String picUrl = wallpaper.getId() + "_" + itemWidth + "_" + itemHeights.get(position);
        // The thumbnail is rounded to the cell's own width and height so the corners match the
        // varied height. The downloaded source is what goes to the disk cache.
        Glide.with(PGApp.getAppContext())
                .load(wallpaper.getThumbPath() + wallpaper.getName())
                .transform(new RoundTransformation(PGApp.getAppContext(), itemWidth, itemHeights.get(position)))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.picView);
        // Counts go through GCommons.formatCount before display.
        holder.likesText.setText(GCommons.formatCount(wallpaper.getLikeCnt()));
        holder.viewsText.setText(GCommons.formatCount(wallpaper.getViewCnt()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the application context. The wallpaper is captured when bound, so
                // the tap opens the item that was shown.
                SetNetWallpaperActivity.start(PGApp.getAppContext(), wallpaper);
            }
        });
    }

    private WallpaperInfoGsonBean getWallpaper(int position) {
        try {
            return wallpapers.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView viewsText;
        private TextView likesText;
        public MyViewHolder(View view) {
            super(view);
            this.picView = (ImageView) view.findViewById(R.id.item_iv_pic);
            this.viewsText = (TextView) view.findViewById(R.id.item_tv_views);
            this.likesText = (TextView) view.findViewById(R.id.item_tv_likes);
        }
    }
}
