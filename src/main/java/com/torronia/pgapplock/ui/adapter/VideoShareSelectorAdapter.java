/*
 * Shows a fixed set of video thumbnails for sharing, with every item marked as selected. setVideos
 * stores the list and adds all of it to selectedVideos. Each bind shows the thumbnail with a
 * checked indicator, and getSelectedVideos returns that list. No shown method removes anything
 * from the selection, so it grows only through setVideos.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.VideoBean;
import com.torronia.pgapplock.ui.PGApp;

import java.util.ArrayList;
import java.util.List;

public class VideoShareSelectorAdapter extends RecyclerView.Adapter<VideoShareSelectorAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private List<VideoBean> videos;
    private int itemWidth;          // item宽
    private int itemHeight;         // item高
    private List<VideoBean> selectedVideos = new ArrayList<>();  // 可选则的(选择状态为true)图片

    /**
     * Width and height are set only from a two-element array. Otherwise they stay 0, which
     * collapses the cells.
     */
    public VideoShareSelectorAdapter(int[] sizes) {
        if (sizes != null && sizes.length == 2) {
            this.itemWidth = sizes[0];
            this.itemHeight = sizes[1];
        }
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
        // Every video passed in counts as selected from the start. The list is appended to, so
        // calling setVideos again adds to what is already there.
        this.selectedVideos.addAll(this.videos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public VideoShareSelectorAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoShareSelectorAdapter.MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater =
                    LayoutInflater.from(parent.getContext());
        }
        View view =
                inflater.inflate(R.layout.item_pic_selector, parent, false);
        // Forces the constructor's fixed size onto each cell, overriding the layout file.
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height =itemHeight;
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder holder, int position) {
        final VideoBean bean = getVideo(position);
        if (bean == null) return;
        Glide.with(PGApp.getAppContext())
                .load(bean.getThumbPath())
                .into(holder.picView);
        // Always checked, because each displayed video is in the selection.
        holder.statusView.setSelected(true);
    }

    private VideoBean getVideo(int position) {
        try {
            // Returns null rather than throwing for a null list or an out-of-range position, so
            // bindItem can skip the row.
            return videos.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the live list, so changes made by the caller also change what the adapter holds.
     */
    public List<VideoBean> getSelectedVideos() {
        return selectedVideos;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private ImageView statusView;
        MyViewHolder(View view) {
            super(view);
            this.picView = (ImageView) view.findViewById(R.id.item_iv_pic);
            this.statusView = (ImageView) view.findViewById(R.id.item_iv_status);
            // The indicator is made visible once when the holder is created. Nothing here hides it
            // again.
            this.statusView.setVisibility(View.VISIBLE);
        }
    }

}
