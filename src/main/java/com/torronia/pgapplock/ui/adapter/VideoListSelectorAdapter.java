/*
 * Shows videos as a fixed-size grid where each tap toggles the video in or out of a selection list
 * and redraws its status marker. Every change, from a tap or from toggleSelectAll, reports the
 * total and selected counts through IAdapterListener. The selection is kept apart from the video
 * list and is read back with getSelectedVideos.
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

public class VideoListSelectorAdapter extends RecyclerView.Adapter{

    private List<VideoBean> videos;
    private IAdapterListener listener;
    private LayoutInflater inflater;
    /**
     * Membership is checked with contains and remove, so it relies on VideoBean's equals;
     * setVideos does not clear it.
     */
    private List<VideoBean> selectedVideos = new ArrayList<>();
    /**
     * Both stay 0 unless the constructor gets exactly two sizes, width then height.
     */
    private int itemWidth, itemHeight;

    public interface IAdapterListener{
        void onSelectionChanged(int total, int selected);
    }

    public VideoListSelectorAdapter(int[] sizes, IAdapterListener listener){
        this.listener = listener;
        if(sizes != null && sizes.length == 2){
            this.itemWidth = sizes[0];
            this.itemHeight = sizes[1];
        }
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((MyViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.item_pic_selector, parent, false);
        // Every cell is forced to the same size from the constructor.
        itemView.getLayoutParams().width = itemWidth;
        itemView.getLayoutParams().height = itemHeight;
        return new MyViewHolder(itemView);
    }

    public void bindItem(final MyViewHolder holder, int position) {
        final VideoBean video = getVideo(position);
        if (video == null) return;
        Glide.with(PGApp.getAppContext())
                .load(video.getPath())
                .into(holder.thumbView);

        // The marker is set on each bind so a recycled cell shows the selection of the video it
        // now holds.
        holder.statusView.setSelected(selectedVideos.contains(video));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap flips only this video: a selected one is removed, any other is added.
                if(selectedVideos.contains(video)){
                    selectedVideos.remove(video);
                    holder.statusView.setSelected(false);
                }else{
                    selectedVideos.add(video);
                    holder.statusView.setSelected(true);
                }

                // Counts are reported only when both a listener and a video list exist.
                if(listener != null && videos != null){
                    listener.onSelectionChanged(videos.size(), selectedVideos.size());
                }
            }
        });


    }

    private VideoBean getVideo(int position) {
        try{
            return videos.get(position);
        }catch (Exception e){}

        return null;
    }

    public void toggleSelectAll(){
        if(videos == null) return;
        // Re-creates the selection list if it is null before the size comparison below.
        if(selectedVideos == null) selectedVideos = new ArrayList<>();

        // Equal sizes are read as all selected, so a second call clears everything. With 10 videos
        // and 3 selected, one call selects all 10 and the next leaves 0.
        if(selectedVideos.size() == videos.size()){
            selectedVideos.clear();
        }else{
            selectedVideos.clear();
            selectedVideos.addAll(videos);
        }

        if(listener != null){
            listener.onSelectionChanged(videos.size(), selectedVideos.size());
        }
        notifyDataSetChanged();
    }

    public List<VideoBean> getSelectedVideos() {
        // Returns the live list, so later taps change what the caller holds.
        return selectedVideos;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private ImageView statusView;
        MyViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView)itemView.findViewById(R.id.item_iv_pic);
            statusView = (ImageView)itemView.findViewById(R.id.item_iv_status);
            // The status marker is always made visible here because every cell in this grid is
            // selectable.
            statusView.setVisibility(View.VISIBLE);
        }

    }
}
