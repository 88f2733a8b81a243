/*
 * Shows a grid of device pictures as fixed-size cells, each with a thumbnail and a selection
 * marker, and lets the user tick pictures one at a time or all at once. setPics supplies the list
 * and refreshes the grid. onBindViewHolder loads each thumbnail through Glide and wires a click
 * that toggles that picture in selectedPics. Both single clicks and toggleSelectAll report the
 * totals through IAdapterListener, and getSelectedPics hands the same live selection list to the
 * caller.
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

public class PicListSelectorAdapter extends RecyclerView.Adapter<PicListSelectorAdapter.MyViewHolder> {

    private List<PicBean> pics;
    /**
     * Holds the ticked pictures. Membership is tested with contains and remove, so matching
     * follows PicBean's equals.
     */
    private List<PicBean> selectedPics = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * size is read as {width, height} in pixels and applied to every cell. When it is null or not
     * exactly two long, both dimensions stay 0.
     */
    public PicListSelectorAdapter(int[] size, IAdapterListener listener) {
        this.listener = listener;
        if (size != null && size.length == 2) {
            itemWidth = size[0];
            itemHeight = size[1];
        }
    }

    public void setPics(List<PicBean> pics) {
        this.pics = pics;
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
        // The marker is reset on each bind because holders are recycled and may still show the
        // state of a previously bound picture.
        holder.statusView.setSelected(selectedPics.contains(pic));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPics.contains(pic)) {
                    selectedPics.remove(pic);
                    holder.statusView.setSelected(false);
                } else {
                    selectedPics.add(pic);
                    holder.statusView.setSelected(true);
                }
                // The listener gets the total and selected counts, for example 12 and 3 after the
                // third tick in a list of 12.
                if (listener != null && pics != null) {
                    listener.onSelectionChanged(pics.size(), selectedPics.size());
                }
            }
        });
    }

    /**
     * Returns null instead of throwing when pics is null or position is out of range, and
     * onBindViewHolder then skips the row.
     */
    private PicBean getPic(int position) {
        try {
            return pics.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public void toggleSelectAll() {
        if (pics == null) {
            return;
        }
        if (selectedPics == null) {
            selectedPics = new ArrayList<>();
        }
        // Select-all acts as a toggle by comparing sizes. With 5 pictures and 3 ticked it ticks
        // all 5, and with all 5 ticked it clears to 0.
        if (selectedPics.size() == pics.size()) {
            selectedPics.clear();
        } else {
            selectedPics.clear();
            selectedPics.addAll(pics);
        }
        if (listener != null) {
            listener.onSelectionChanged(pics.size(), selectedPics.size());
        }
        // A full rebind is needed because every visible marker may have changed.
        notifyDataSetChanged();
    }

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

    private IAdapterListener listener;
    private int itemWidth;
    private int itemHeight;

    public interface IAdapterListener {

        void onSelectionChanged(int totalCount, int selectedCount);
    }

}
