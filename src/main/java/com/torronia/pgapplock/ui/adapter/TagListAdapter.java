/*
 * Shows wallpaper tags as fixed-size tiles in a RecyclerView, each with the tag description, a
 * rounded thumbnail loaded by Glide and a random background from Global.wallpaperResIds. The
 * backgrounds are remembered per position so that scrolling back shows the same colour. Tapping a
 * tile opens WallpaperListActivity for that tag. Tile size comes from the constructor and is
 * applied when each view is created.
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
import com.torronia.pgapplock.common.RoundTransformation;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.TagGsonBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.WallpaperListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TagListAdapter extends RecyclerView.Adapter{

    /**
     * Starts empty rather than null, so getItemCount and binding work before setTags is called.
     */
    private List<TagGsonBean> tags = new ArrayList<>();
    private LayoutInflater inflater;
    private IWallpaperAdapterListener listener;
    private List<Integer> backgroundIds = new ArrayList<>();
    /**
     * Both stay 0 unless the constructor gets exactly two sizes, width then height.
     */
    private int itemWidth, itemHeight;

    public TagListAdapter(int[] sizes){
        if(sizes != null && sizes.length == 2){
            this.itemWidth = sizes[0];
            this.itemHeight = sizes[1];
        }
    }

    public void setTags(List<TagGsonBean> tags) {
        // A null list is ignored, so the previous tags stay shown.
        if(tags != null){
            this.tags = tags;
            notifyDataSetChanged();
        }
    }



    public interface IWallpaperAdapterListener{
        void onCountChanged(int count);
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
        int count = (tags == null ? 0 : tags.size());
        // The count is pushed to the listener on every call to getItemCount, which RecyclerView
        // can make many times per layout.
        if (listener != null) listener.onCountChanged(count);
        return count;
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.item_tag, parent, false);
        // The inflated layout's params are overwritten so every tile has the same size, the same
        // size the rounded transform is given.
        itemView.getLayoutParams().height = itemHeight;
        itemView.getLayoutParams().width = itemWidth;
        return new MyViewHolder(itemView);
    }

    public void bindItem(MyViewHolder holder, int position) {
        final TagGsonBean item = tags.get(position);
        if (item != null) {
            holder.titleView.setText(item.getDesc());

            // The image address is the tag's url with its name appended; disk caching keeps both
            // the source and the transformed result.
            Glide.with(PGApp.getAppContext())
                    .load(item.getUrl() + item.getName())
                    .transform(new RoundTransformation(PGApp.getAppContext(), itemWidth, itemHeight))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.thumbView);
        }

        // each position keeps a randomly chosen background once assigned
        while(backgroundIds.size() <= position){
            // A fresh Random is made for each new slot; a position once filled keeps its resource
            // even if setTags later changes the list.
            backgroundIds.add(Global.wallpaperResIds[new Random().nextInt(Global.wallpaperResIds.length)]);
        }

        holder.itemView.setBackgroundResource(backgroundIds.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag captured here is the one bound to this holder, so a recycled tile opens
                // the tag it now shows; a null tag is passed on as null.
                WallpaperListActivity.start(PGApp.getAppContext(), item);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TextView titleView;
        public MyViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView)itemView.findViewById(R.id.item_iv_pic);
            titleView = (TextView)itemView.findViewById(R.id.item_tv_title);
        }
    }
}
