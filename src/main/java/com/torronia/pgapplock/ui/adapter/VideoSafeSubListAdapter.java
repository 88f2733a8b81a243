/*
 * Shows a grid of items from the video safe as thumbnails and keeps a selection set that drives
 * batch actions. Callers hand in the list with setBeans and then change it in place through
 * deleteSelected or removeBeans, so the caller's list is edited directly. Whether a tap selects or
 * opens an item depends on selectMode. setSelectMode, selectAll and the click handler each change
 * selectedBeans and report the new total and selected counts through
 * IAdapterListener.onSelectionChanged. Thumbnails are loaded by Glide from the safe's thumbnail
 * path for each file name.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.ui.PGApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoSafeSubListAdapter extends RecyclerView.Adapter<VideoSafeSubListAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Held by reference, so removals made here are also seen by whoever passed the list in.
     */
    private List<VideoSafeBean> beans;
    private int itemWidth;          // item宽
    private int itemHeight;         // item高
    /**
     * Membership uses contains and remove, so two beans count as the same item when
     * VideoSafeBean.equals says they are.
     */
    private List<VideoSafeBean> selectedBeans = new ArrayList<>();  // 可选则的(选择状态为true)图片
    private boolean selectMode = false; // 当前是否可选则的模式

    private IAdapterListener listener;

    /**
     * Sizes are applied only when exactly two values arrive. Otherwise width and height stay 0 and
     * each inflated item gets zero layout size.
     */
    public VideoSafeSubListAdapter(int[] sizes, IAdapterListener listener) {
        this.listener = listener;
        if (sizes != null && sizes.length == 2) {
            itemWidth = sizes[0];
            itemHeight = sizes[1];
        }
    }

    public void setBeans(List<VideoSafeBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty grid, not a failure.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public VideoSafeSubListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoSafeSubListAdapter.MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // holder.
        if (inflater == null) {
            inflater =
                    LayoutInflater.from(parent.getContext());
        }
        View view =
                inflater.inflate(R.layout.item_pic_selector, parent, false);
        // The fixed width and height from the constructor override the layout file, so every cell
        // has the same size.
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height =itemHeight;
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder holder, int position) {
        final VideoSafeBean bean = getBean(position);
        // getBean returns null for a null list or a position out of range, so the row is left as
        // it was.
        if (bean == null) return;
        // The application context ties the image load to the app rather than to the screen hosting
        // the grid.
        Glide.with(PGApp.getAppContext())
                .load(Global.getVideoSafeThumbPath(bean.getFileName()))
                .into(holder.picView);
        // Both the indicator's visibility and its checked state are set again on every bind,
        // because recycled holders keep the state of whatever item they showed before.
        holder.setStatusVisible(selectMode);
        holder.statusView.setSelected(selectedBeans.contains(bean));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In select mode the icon is toggled directly on this holder and no notify is
                // sent, so only this cell is redrawn.
                if (selectMode) {
                    if (selectedBeans.contains(bean)) {
                        selectedBeans.remove(bean);
                        holder.statusView.setSelected(false);
                    } else {
                        selectedBeans.add(bean);
                        holder.statusView.setSelected(true);
                    }
                    // The total comes from the current list size, so it already reflects any
                    // earlier deletions.
                    if (listener != null && beans != null)
                        listener.onSelectionChanged(beans.size(), selectedBeans.size());
                } else {
                    // Passes the whole list along with the tapped bean so the receiver can page
                    // through its neighbours.
                    if (listener != null) listener.onItemClick(bean, beans);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true only when a listener exists marks the long press as consumed.
                // Without a listener it is reported as not handled.
                if (listener != null) {
                    listener.onItemLongClick(bean);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private VideoSafeBean getBean(int position) {
        // Any exception from the lookup, such as a null list or an index out of range, turns into
        // a null result.
        try {
            return beans.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works as a toggle decided only by count. For 5 beans with 5 selected it clears the
     * selection, and with 3 selected it selects all 5. The rows are then refreshed so every
     * indicator matches.
     */
    public void selectAll() {
        if (beans == null) return;
        if (selectedBeans == null) selectedBeans = new ArrayList<>();
        if (selectedBeans.size() == beans.size()) {
            selectedBeans.clear();
        } else {
            selectedBeans.clear();
            selectedBeans.addAll(beans);
        }
        if (listener != null) {
            listener.onSelectionChanged(beans.size(), selectedBeans.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller alter the adapter's selection.
     */
    public List<VideoSafeBean> getSelectedBeans() {
        return selectedBeans;
    }

    /**
     * Returns the parent folder of the first selected bean's file. It returns "" when nothing is
     * selected or when resolving the path throws, for example when there is no parent.
     */
    public String getSelectedFolderPath() {
        try {
            if(selectedBeans != null && selectedBeans.size() > 0) {
                return new File(selectedBeans.get(0).getFilePath()).getParentFile().getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void deleteSelected() {
        if (beans != null) {
            // Removes the selected beans from the shared list, then clears the selection so it
            // points at no removed items. The listener then sees the reduced total and a count of
            // 0.
            beans.removeAll(selectedBeans);
            selectedBeans.clear();
            if (listener != null) {
                listener.onSelectionChanged(beans.size(), selectedBeans.size());
            }
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the given beans from both the list and the selection, so items that stay selected
     * remain selected.
     */
    public void removeBeans(List<VideoSafeBean> beans) {
        if (this.beans != null) {
            this.beans.removeAll(beans);
            selectedBeans.removeAll(beans);
            if (listener != null) {
                listener.onSelectionChanged(this.beans.size(), selectedBeans.size());
            }
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Leaving select mode throws away the selection, so entering it again starts with nothing
        // picked.
        if (!this.selectMode) selectedBeans.clear();
        notifyDataSetChanged();
    }

    public boolean hasBeans() {
        return beans != null && beans.size() > 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private ImageView statusView;
        MyViewHolder(View view) {
            super(view);
            this.picView = (ImageView) view.findViewById(R.id.item_iv_pic);
            this.statusView = (ImageView) view.findViewById(R.id.item_iv_status);
        }
        public void setStatusVisible(boolean visible) {
            // GONE rather than INVISIBLE, so the indicator takes no space outside select mode.
            if (visible) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    public interface IAdapterListener {
        void onItemClick(VideoSafeBean bean, List<VideoSafeBean> imagePaths);
        void onItemLongClick(VideoSafeBean imagePath);
        void onSelectionChanged(int totalCount, int selectionCount);
    }

}
