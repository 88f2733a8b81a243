/*
 * Shows a preview row of locked apps as icons, capped at five, plus a sixth "more" cell when the
 * list is longer. setApps replaces the list and rebinds. getItemCount and getItemViewType choose
 * between the app layout and the "more" layout, and bindItemHolder loads each icon with Glide.
 * Special lock entries get a bundled drawable picked by getIconResource, while ordinary apps have
 * their icon loaded from the package name through AppIconModelLoader and AppIconDecoder.
 */
package com.torronia.pgapplock.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.glide.AppIconDecoder;
import com.torronia.pgapplock.glide.AppIconModelLoader;

import java.util.List;

public class LockAppListAdapter extends RecyclerView.Adapter<LockAppListAdapter.MyViewHolder> {

    private final int typeNormal = 0;
    private final int typeMore = 1;
    /**
     * Number of app icons shown before the "more" cell takes the next position.
     */
    private final int maxCount = 5;

    private List<AppLockerBean> apps;
    private LayoutInflater inflater;
    private AppIconDecoder iconDecoder;
    private AppIconModelLoader iconModelLoader;

    /**
     * The icon loader and decoder are created once and shared by every bind.
     */
    public LockAppListAdapter() {
        iconDecoder = new AppIconDecoder();
        iconModelLoader = new AppIconModelLoader<>();

    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == typeMore) {
            View root = inflater.inflate(R.layout.item_lock_app_more, parent, false);
            MyViewHolder holder = new MyViewHolder(root);
            return holder;
        } else {
            View root = inflater.inflate(R.layout.item_lock_app, parent, false);
            MyViewHolder holder = new MyViewHolder(root);
            return holder;
        }
    }

    public void bindItemHolder(MyViewHolder holder, int position) {
        final AppLockerBean app = getApp(position);
        // getApp returns null for the "more" cell, so that cell binds nothing and keeps its
        // inflated layout.
        if (app == null) {
            return;
        }

        // Special entries (Wi-Fi, Bluetooth, incoming call, uninstall protection) use bundled icons
        if (app.getLockMode() == 1
                || app.getLockMode() == 2
                || app.getLockMode() == 3
                || app.getLockMode() == 5) {
            Glide.with(holder.icon.getContext()).load(getIconResource(app.getLockMode()))
                    .into(holder.icon);
        } else {
            // Ordinary apps go through the custom string loader and decoder, keyed by package
            // name; disk caching is off, so each load decodes the icon again.
            Glide.with(holder.icon.getContext())
                    .using(iconModelLoader, String.class)
                    .from(String.class)
                    .as(Drawable.class)
                    .decoder(iconDecoder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(app.getPackageName())
                    .into(holder.icon);
        }
    }

    private AppLockerBean getApp(int position) {
        // Returns null for a missing list, for an index past the end of the list, or for the
        // "more" position at maxCount.
        if (apps == null || apps.size() <= position || position >= maxCount) {
            return null;
        }
        return apps.get(position);
    }

    /**
     * Maps lock modes 1, 2, 3 and 5 to their bundled drawables and any other mode to the launcher
     * icon; bindItemHolder calls this only for those four modes.
     */
    private int getIconResource(int lockMode) {
        int icon;
        switch (lockMode) {
            case 3:
                icon = R.drawable.ic_call_in;
                break;
            case 2:
                icon = R.drawable.ic_applock_switch_bluetooth;
                break;
            case 1:
                icon = R.drawable.ic_applock_switch_wifi;
                break;
            case 5:
                icon = R.drawable.ic_protect_uninstall;
                break;
            default:
                icon = R.mipmap.ic_launcher;
        }
        return icon;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public void setApps(List<AppLockerBean> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // 8 apps give 6 items (positions 0 to 4 are apps, 5 is "more"); exactly 5 apps give 5
        // items with no "more"; 3 apps give 3; a null list gives 0.
        return apps == null ? 0 : (apps.size() > maxCount ? maxCount + 1 : apps.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only position maxCount uses the "more" layout, and that position exists only when there
        // are more than five apps.
        if (position == maxCount) {
            return typeMore;
        } else {
            return typeNormal;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;

        MyViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.item_app_iv_logo);
        }
    }
}
