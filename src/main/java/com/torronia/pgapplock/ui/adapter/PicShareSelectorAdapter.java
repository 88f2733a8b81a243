/*
 * Shows a read-only grid of pictures picked for sharing, each drawn with its selection marker on.
 * setPics both stores the list and adds every picture to selectedPics. No click handler is set, so
 * getSelectedPics returns exactly what setPics calls have added.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.PicBean;
import com.torronia.pgapplock.ui.PGApp;

import java.util.ArrayList;
import java.util.List;

public class PicShareSelectorAdapter extends RecyclerView.Adapter<PicShareSelectorAdapter.MyViewHolder> {

    private List<PicBean> pics;
    private List<PicBean> selectedPics = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * size is read as {width, height} in pixels. With null or a wrong length both stay 0, and
     * cells are sized 0.
     */
    public PicShareSelectorAdapter(int[] size) {
        if (size != null && size.length == 2) {
            itemWidth = size[0];
            itemHeight = size[1];
        }
    }

    public void setPics(List<PicBean> pics) {
        this.pics = pics;
        // addAll appends to the existing selection, so selectedPics holds the pictures from each
        // setPics call.
        selectedPics.addAll(this.pics);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pics == null ? 0 : pics.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_pic_selector, parent, false);
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height = itemHeight;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final PicBean pic = getPic(position);
        if (pic == null) {
            return;
        }
        Glide.with(PGApp.getAppContext()).load(pic.getPath())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.thumbView);
        // The marker is always set to selected, since every shown picture counts as chosen here.
        holder.statusView.setSelected(true);
    }

    /**
     * A null list or bad position yields null, and onBindViewHolder then skips the row.
     */
    private PicBean getPic(int position) {
        try {
            return pics.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the live list, not a copy, so callers also see later setPics additions.
     */
    public List<PicBean> getSelectedPics() {
        return selectedPics;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private ImageView statusView;

        MyViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.item_iv_pic);
            statusView = (ImageView) itemView.findViewById(R.id.item_iv_status);
            statusView.setVisibility(View.VISIBLE);
        }
    }

    private int itemWidth;
    private int itemHeight;
}
