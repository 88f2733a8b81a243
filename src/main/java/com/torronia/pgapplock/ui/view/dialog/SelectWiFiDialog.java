/*
 * Lets the user choose one WiFi entry from a scrolling list. The listener comes in through the
 * constructor. initViews builds a RecyclerView with a fixed height and a WiFiListAdapter whose
 * click callback dismisses the dialog and forwards the tapped WiFi. showWiFis shows the dialog
 * first and then gives the list to the adapter.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.WiFi;
import com.torronia.pgapplock.ui.adapter.WiFiListAdapter;
import com.torronia.pgapplock.utils.ScreenUtils;

import java.util.List;

public class SelectWiFiDialog extends PinDialog {

    private RecyclerView wifiList;
    private WiFiListAdapter adapter;

    /**
     * Optional; a null listener means a tap only closes the dialog.
     */
    private ISelectWifiListener listener;

    public SelectWiFiDialog(Context context, ISelectWifiListener listener) {
        super(context, R.style.DefaultDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {

        View contentView = inflater.inflate(R.layout.dialog_wifi_list, null);
        this.setContentView(contentView);
        this.wifiList = (RecyclerView) contentView.findViewById(R.id.rv_wifi_list);
        // The list height is fixed at two thirds of the screen height; the expression is evaluated
        // as (height * 2) / 3, e.g. 1920 * 2 = 3840, then 3840 / 3 = 1280, rather than height * (2
        // / 3), which would be 0.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getContext()) * 2/3);
        wifiList.setLayoutParams(lp);
        wifiList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new WiFiListAdapter();
        adapter.setListener(new WiFiListAdapter.IWifiListListener() {
            @Override
            public void onWifiClick(WiFi wifi) {
                // Dismisses before forwarding, so the listener runs with the dialog already
                // closed.
                dismiss();
                if (listener != null) {
                    listener.onWiFiSelected(wifi);
                }
            }
        });
        wifiList.setAdapter(adapter);
    }

    public void showWiFis(List<WiFi> datas) {
        super.show();
        // Runs after show() because the adapter is created in initViews during the first show.
        this.adapter.setWifis(datas);
    }

    public interface ISelectWifiListener {
        void onWiFiSelected(WiFi wiFi);
    }

}
