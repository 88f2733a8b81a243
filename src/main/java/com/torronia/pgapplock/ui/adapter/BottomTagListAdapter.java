/*
 * Feeds a RecyclerView with a short strip of tag thumbnails, capped at five items, where the last
 * position is always a "more" entry. setTags replaces the list and rebinds everything.
 * getItemCount and getItemViewType decide which position is the "more" slot, and createItemHolder
 * inflates the matching layout. bindItemHolder loads a rounded thumbnail with Glide, applies a
 * per-position random background and wires the click. A tag opens its wallpaper list, and the
 * "more" entry opens the full tag list.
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
import com.torronia.pgapplock.ui.activity.TagListActivity;
import com.torronia.pgapplock.ui.activity.WallpaperListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BottomTagListAdapter extends RecyclerView.Adapter<BottomTagListAdapter.MyViewHolder> {

    private final int typeNormal = 0;
    private final int typeMore = 1;
    /**
     * Upper bound on visible items, counting the "more" entry, so at most four tags are shown.
     */
    private final int maxCount = 5;

    private List<TagGsonBean> tags;
    private LayoutInflater inflater;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Background resource ids indexed by adapter position; bindItemHolder grows this list and
     * setTags does not reset it, so a position keeps its background across data changes.
     */
    private List<Integer> backgrounds = new ArrayList<>();

    public BottomTagListAdapter() {
    }

    /**
     * The inflater is created lazily from the first parent's context and reused; typeMore gets the
     * "more" layout and every other type gets the regular tag layout, both wrapped in
     * MyViewHolder.
     */
    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == typeMore) {
            View root = inflater.inflate(R.layout.item_bottom_tag_more, parent, false);
            MyViewHolder holder = new MyViewHolder(root);
            return holder;
        } else {
            View root = inflater.inflate(R.layout.item_bottom_tag, parent, false);
            MyViewHolder holder = new MyViewHolder(root);
            return holder;
        }
    }

    public void bindItemHolder(MyViewHolder holder, int position) {
        // getTag returns null for the "more" slot, and that null decides both whether an image is
        // loaded and which screen the click opens.
        final TagGsonBean tag = getTag(position);

        // The size is read once from a dimension resource and used for both sides, so the rounded
        // crop is square.
        if (thumbWidth == 0 || thumbHeight == 0) {
            thumbWidth = thumbHeight = PGApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.bottom_tag_size);
        }

        // Each position draws a random wallpaper background once and stores it, so binding the
        // same position again keeps its background. Entries are appended up to this position.
        while (backgrounds.size() <= position) {
            backgrounds.add(Global.wallpaperResIds[new Random().nextInt(Global.wallpaperResIds.length)]);
        }

        if (tag != null) {
            holder.title.setText(tag.getDesc());
            // The image address is the tag's url with its name appended; DiskCacheStrategy.ALL
            // keeps both the source and the transformed result on disk.
            Glide.with(PGApp.getAppContext()).load(tag.getUrl() + tag.getName())
                    .transform(new RoundTransformation(PGApp.getAppContext(), thumbWidth, thumbHeight))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.picture);
            holder.itemView.setBackgroundResource(backgrounds.get(position));
        }

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag != null) {
                    WallpaperListActivity.start(PGApp.getAppContext(), tag);
                } else {
                    TagListActivity.start(PGApp.getAppContext());
                }
            }
        });
    }

    /**
     * Other positions index tags directly, which stays in range because getItemCount allows at
     * most tags.size() regular positions before the "more" slot.
     */
    private TagGsonBean getTag(int position) {
        if (getItemViewType(position) == typeMore) {
            return null;
        }
        return tags.get(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public void setTags(List<TagGsonBean> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    /**
     * One is added for the "more" entry, then the total is capped: 10 tags give min(11, 5) = 5
     * items (four tags plus "more"), 2 tags give 3, and a null list gives 1, only the "more"
     * entry.
     */
    @Override
    public int getItemCount() {
        int count = 1;
        if (tags != null) {
            count = tags.size() + 1;
        }
        return Math.min(count, maxCount);
    }

    /**
     * With 2 tags the count is 3, so position 2 is typeMore and positions 0 and 1 are typeNormal.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return typeMore;
        } else {
            return typeNormal;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView picture;
        private TextView title;

        MyViewHolder(View itemView) {
            super(itemView);

            picture = (ImageView) itemView.findViewById(R.id.item_iv_pic);
            title = (TextView) itemView.findViewById(R.id.item_tv_title);
        }
    }
}
