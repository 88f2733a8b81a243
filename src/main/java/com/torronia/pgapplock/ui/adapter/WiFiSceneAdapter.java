/*
 * Shows saved Wi-Fi scenes followed by one trailing "add" tile, with the tile hidden when there
 * are no scenes. Rows below scenes.size() use the scene layout and show the scene code and
 * password. The final row uses the add layout. Every tap goes to
 * AddWiFiSceneActivity.launchEditor: a scene row passes its scene, and the add row passes null.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.WiFiSceneBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.AddWiFiSceneActivity;

import java.util.List;

public class WiFiSceneAdapter extends RecyclerView.Adapter<WiFiSceneAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private List<WiFiSceneBean> scenes;

    public WiFiSceneAdapter() {
    }

    public void setScenes(List<WiFiSceneBean> scenes) {
        this.scenes = scenes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Both null and empty lists give 0 rows, so there is no add tile then. With 2 scenes there
        // are 3 rows, and position 2 is the add tile.
        return scenes == null || scenes.size() == 0 ? 0 : scenes.size() + 1;
    }

    @Override
    public WiFiSceneAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WiFiSceneAdapter.MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for rows that exist, which requires a non-empty list. Position scenes.size()
        // is the one add row.
        return position < scenes.size() ? 0 : 1;
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // The add tile uses its own layout. The same holder class looks up title and description
        // views in both layouts.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_wifi_scene, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_wifi_add, parent, false);
            return new MyViewHolder(view);
        }
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        final WiFiSceneBean scene = getScene(position);
        // Skipped for the add tile, whose getScene result is null, so its views keep the text from
        // the layout.
        if (scene != null) {
            holder.setTitle(scene.getSceneCode());
            // The description line shows the scene's password.
            holder.setDesc(scene.getScenePassword());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the editor with the scene when one exists, and with null for the add tile.
                AddWiFiSceneActivity.launchEditor(PGApp.getAppContext(), scene);
            }
        });
    }

    private WiFiSceneBean getScene(int position) {
        // The bounds check returns null for the trailing add position and for a null list.
        return scenes != null && position < scenes.size() ? scenes.get(position) : null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView descText;
        MyViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.item_tv_title);
            this.descText = (TextView) view.findViewById(R.id.item_tv_desc);
        }
        void setTitle(String title) {
            this.titleText.setText(title);
        }
        public void setDesc(String content) {
            this.descText.setText(content);
        }
    }
}
