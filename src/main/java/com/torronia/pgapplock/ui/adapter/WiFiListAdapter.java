/*
 * Shows a list of Wi-Fi networks by SSID and reports taps on a network to an optional
 * IWifiListListener. setWifis replaces the list and refreshes every row. The listener is read when
 * a tap happens, so it can be set before or after binding.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.WiFi;

import java.util.List;

public class WiFiListAdapter extends RecyclerView.Adapter<WiFiListAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private List<WiFi> wifis;
    private IWifiListListener listener;

    public WiFiListAdapter() {
    }

    public void setWifis(List<WiFi> wifis) {
        this.wifis = wifis;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as no rows, which is the state until setWifis is called.
        return wifis == null ? 0 : wifis.size();
    }

    @Override
    public WiFiListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WiFiListAdapter.MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Made once from the first parent's context and reused for later holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_wifi, parent, false);
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        // Reads the list directly. A null element leaves the recycled row with its previous name
        // and click handler.
        final WiFi wifi = wifis.get(position);
        if (wifi == null) return;
        holder.setName(wifi.getSsid());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the listener at tap time, so a listener set after binding still receives
                // taps.
                if (listener != null) listener.onWifiClick(wifi);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        MyViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
        }
        void setName(String content) {
            this.nameText.setText(content);
        }
    }

    public void setListener(IWifiListListener listener) {
        this.listener = listener;
    }

    public interface IWifiListListener {
        void onWifiClick(WiFi wifi);
    }
}
