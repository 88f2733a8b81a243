/*
 * launchEditor passes an existing scene as a Serializable extra. Starting without it means a new
 * scene. onCreate chooses edit mode, with the SSID loaded and delete shown, or add mode, with
 * delete hidden. Tapping the SSID opens SelectWiFiDialog with getNetworks' list, and the choice
 * comes back through onWiFiSelected into ssid. save writes that SSID into the bean and inserts or
 * updates it.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.bean.WiFi;
import com.torronia.pgapplock.data.bean.WiFiSceneBean;
import com.torronia.pgapplock.data.dao.SceneDao;
import com.torronia.pgapplock.ui.view.dialog.SelectWiFiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds, edits or deletes a "wifi" scene: on the chosen network the scene turns to owner. The SSID is
 * stored in param_1 (queryWifiSsids) and param_2 (findWifiScene), and is the scene's title.
 */
public class AddWiFiSceneActivity extends BaseSecurityActivity implements View.OnClickListener,
        SelectWiFiDialog.ISelectWifiListener {

    private static final String EXTRA_SCENE = "scene";

    private WiFiSceneBean scene;
    private String ssid;
    private TextView ssidText;

    public static void launchEditor(Context context, WiFiSceneBean scene) {
        Intent intent = new Intent(context, AddWiFiSceneActivity.class);
        intent.putExtra(EXTRA_SCENE, scene);
        GCommons.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifi_scene);
        // This is null when the activity is started without the extra, which is add mode.
        scene = (WiFiSceneBean) getIntent().getSerializableExtra(EXTRA_SCENE);
        ssidText = (TextView) findViewById(R.id.add_wifi_tv_ssid);
        View delete = findViewById(R.id.add_wifi_tv_delete);
        if (scene != null) {
            ssid = scene.getParam2();
            ssidText.setText(ssid);
        } else {
            delete.setVisibility(View.GONE);
        }
        // delete is wired even in add mode, but there it is GONE and cannot be clicked.
        setClickListeners(this, findViewById(R.id.top_iv_back), ssidText, findViewById(R.id.add_wifi_tv_save), delete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.add_wifi_tv_ssid:
                SelectWiFiDialog dialog = new SelectWiFiDialog(this, this);
                dialog.show();
                dialog.showWiFis(getNetworks());
                break;
            case R.id.add_wifi_tv_save:
                save();
                break;
            case R.id.add_wifi_tv_delete:
                // This is reachable only in edit mode, so scene is non-null here.
                SceneDao.getInstance().delete(scene);
                finish();
                break;
        }
    }

    @Override
    public void onWiFiSelected(WiFi wiFi) {
        ssid = wiFi.getSsid();
        ssidText.setText(ssid);
    }

    private void save() {
        // With no SSID chosen, save does nothing and the screen stays open.
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        // In edit mode the loaded bean is changed in place, and the choice between update and
        // insert follows from whether a scene came in.
        WiFiSceneBean bean = scene != null ? scene : new WiFiSceneBean();
        bean.setType("wifi");
        bean.setTitle(ssid);
        bean.setParam1(ssid);
        bean.setParam2(ssid);
        if (scene != null) {
            SceneDao.getInstance().update(bean);
        } else {
            SceneDao.getInstance().insert(bean);
        }
        finish();
    }

    /**
     * The networks in reach and the one connected, each SSID once.
     */
    private List<WiFi> getNetworks() {
        List<String> names = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getConnectionInfo reports the SSID in double quotes when it is valid UTF-8, which
        // addName strips.
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            // The connected network is added first, so it heads the list.
            addName(names, info.getSSID());
        }
        // Scan results are from the last scan and may be empty.
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                addName(names, result.SSID);
            }
        }
        List<WiFi> wifis = new ArrayList<>();
        for (String name : names) {
            wifis.add(new WiFi(name));
        }
        return wifis;
    }

    private void addName(List<String> names, String name) {
        // For example, "Home" with its quotes becomes Home. A single quote character, length 1, is
        // left as it is.
        if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        // Empty names (hidden networks), the unknown-SSID placeholder and repeats are dropped.
        // Home reported by both the connection and a scan appears once.
        if (!TextUtils.isEmpty(name) && !WifiManager.UNKNOWN_SSID.equals(name) && !names.contains(name)) {
            names.add(name);
        }
    }
}
