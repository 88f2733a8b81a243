/*
 * Shows the pictures of one hidden folder in a grid that switches between browsing and selecting.
 * In browse mode a tap passes the bean and the whole list to onBeanClick. After
 * setSelectMode(true), taps toggle beans in selectedBeans and report counts through
 * onSelectionChanged, and long presses go to onBeanLongClick in either mode. deleteSelected and
 * removeBeans shrink the list given to setBeans in place, so the caller's list changes too, and
 * each bulk change ends with notifyDataSetChanged.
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
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.ui.PGApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicSafeSubListAdapter extends RecyclerView.Adapter<PicSafeSubListAdapter.MyViewHolder> {

    private List<PicSafeBean> beans;
    private List<PicSafeBean> selectedBeans = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Controls both whether the selection marker is shown and what a tap does. It starts off, so
     * taps open pictures until select mode is turned on.
     */
    private boolean selectMode = false;

    public PicSafeSubListAdapter(int[] size, IAdapterListener listener) {
        this.listener = listener;
        if (size != null && size.length == 2) {
            itemWidth = size[0];
            itemHeight = size[1];
        }
    }

    public void setBeans(List<PicSafeBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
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
        final PicSafeBean bean = getBean(position);
        if (bean == null) {
            return;
        }
        Glide.with(PGApp.getAppContext()).load(Global.picPath(bean.getFileName()))
                .into(holder.thumbView);
        // The marker is shown only in select mode, but its selected state is still reset here
        // because holders are recycled.
        holder.setStatusVisible(selectMode);
        holder.statusView.setSelected(selectedBeans.contains(bean));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    if (selectedBeans.contains(bean)) {
                        selectedBeans.remove(bean);
                        holder.statusView.setSelected(false);
                    } else {
                        selectedBeans.add(bean);
                        holder.statusView.setSelected(true);
                    }
                    if (listener != null && beans != null) {
                        listener.onSelectionChanged(beans.size(), selectedBeans.size());
                    }
                } else if (listener != null) {
                    // Passes the adapter's list itself, not a copy, along with the tapped bean.
                    listener.onBeanClick(bean, beans);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener exists. With no listener,
                // returning false lets the ordinary click handling run.
                if (listener != null) {
                    listener.onBeanLongClick(bean);
                    return true;
                }
                return false;
            }
        });
    }

    private PicSafeBean getBean(int position) {
        try {
            return beans.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public void toggleSelectAll() {
        if (beans == null) {
            return;
        }
        if (selectedBeans == null) {
            selectedBeans = new ArrayList<>();
        }
        // Toggles by size: 8 beans with 2 selected become 8 selected, and 8 of 8 become 0.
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

    public List<PicSafeBean> getSelectedBeans() {
        return selectedBeans;
    }

    /**
     * Returns the parent directory of the first selected bean's path, for example /x/y for
     * /x/y/z.jpg. It returns an empty string when nothing is selected or when the path has no
     * parent, which throws and is caught.
     */
    public String getSelectedFolderPath() {
        try {
            if (selectedBeans != null && selectedBeans.size() > 0) {
                return new File(selectedBeans.get(0).getPath()).getParentFile().getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private ImageView statusView;

        MyViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.item_iv_pic);
            statusView = (ImageView) itemView.findViewById(R.id.item_iv_status);
        }

        public void setStatusVisible(boolean visible) {
            if (visible) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    private IAdapterListener listener;
    private int itemWidth;
    private int itemHeight;

    public void deleteSelected() {
        if (beans == null) {
            return;
        }
        // removeAll matches by equals and edits the caller's list. The selection is then emptied
        // and reported as 0 selected.
        beans.removeAll(selectedBeans);
        selectedBeans.clear();
        if (listener != null) {
            listener.onSelectionChanged(beans.size(), selectedBeans.size());
        }
        notifyDataSetChanged();
    }

    public void removeBeans(List<PicSafeBean> dbBeans) {
        if (beans == null) {
            return;
        }
        // Drops the given beans from both lists so the reported counts stay in step. For example,
        // removing 2 of 10 beans while 3 are selected, one of them among the removed, reports 8
        // and 2.
        beans.removeAll(dbBeans);
        selectedBeans.removeAll(dbBeans);
        if (listener != null) {
            listener.onSelectionChanged(beans.size(), selectedBeans.size());
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Leaving select mode discards the selection. onSelectionChanged is not called for this
        // clear.
        if (!this.selectMode) {
            selectedBeans.clear();
        }
        notifyDataSetChanged();
    }

    public boolean hasBeans() {
        return beans != null && beans.size() > 0;
    }

    public interface IAdapterListener {

        void onSelectionChanged(int totalCount, int selectedCount);

        void onBeanLongClick(PicSafeBean bean);

        void onBeanClick(PicSafeBean bean, List<PicSafeBean> beans);
    }
}
