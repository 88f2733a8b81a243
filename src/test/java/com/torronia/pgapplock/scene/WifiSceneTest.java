/*
 * One test walks a Wi-Fi scene through its whole life. It is added from the scene tab through
 * AddWiFiSceneActivity and its network picker, shown in the scene list, triggered by network-state
 * broadcasts, then opened again and deleted. WifiManager's shadow supplies two scan results and
 * later the connection info, and sendNetworkState plays the system's broadcasts. The scene goes
 * from 1 to 0 when the saved network connects and back to 1 when it disconnects, with
 * AppLockerService stopped and started to match. The delete at the end leaves SceneDao with no
 * Wi-Fi scenes.
 */
package com.torronia.pgapplock.scene;

import static com.torronia.pgapplock.scene.ScenePath.app;
import static com.torronia.pgapplock.scene.ScenePath.idle;
import static com.torronia.pgapplock.scene.ScenePath.lastService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.SceneDao;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.AddWiFiSceneActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

/**
 * A Wi-Fi scene is added from the scene tab, listed and deleted; joining its network turns
 * the scene to owner and leaving it back to visitor.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSceneTest {

    @Test
    public void savedNetworkSwitchesToOwnerAndBack() throws Exception {
        ScenePath.prepare();
        // A locked app is on, the state in which the scene switches below are expected to stop and
        // start AppLockerService.
        AppLockConfig.setHaveAppNeedLock(true);
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Two networks, Home and Cafe, so the picker should list exactly two rows; the other
        // arguments are BSSID, capabilities, signal level in dBm and frequency in MHz.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "", -50, 2412),
                ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:66", "", -70, 2437)));
        ActivityController<MainActivity> main = ScenePath.openSceneTab();

        main.get().findViewById(R.id.scene_tv_addfirst).performClick();
        AddWiFiSceneActivity add = StartPath.follow(AddWiFiSceneActivity.class);
        add.findViewById(R.id.add_wifi_tv_ssid).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView networks = (RecyclerView) dialog.findViewById(R.id.rv_wifi_list);
        // Runs queued main-looper work so the picker's list is filled before its item count is
        // read.
        idle();
        assertEquals(2, networks.getAdapter().getItemCount());
        // Picking the first row, Home, must close the dialog; saving then finishes the add screen.
        networks.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(dialog.isShowing());
        add.findViewById(R.id.add_wifi_tv_save).performClick();
        assertTrue(add.isFinishing());

        // Pausing and resuming MainActivity lets the tab show the new scene; waitUntil polls until
        // the list is visible with two children, with the Home row as child 0.
        main.pause().resume();
        final RecyclerView scenes = (RecyclerView) main.get().findViewById(R.id.scene_rv_scenelist);
        StartPath.waitUntil(() -> scenes.getVisibility() == View.VISIBLE && scenes.getChildCount() == 2);
        assertEquals(View.GONE, main.get().findViewById(R.id.scene_tv_addfirst).getVisibility());
        assertEquals("Home", ((TextView) scenes.getChildAt(0).findViewById(R.id.item_tv_title)).getText().toString());

        // The system's part: the phone joins the saved network, then leaves it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connection info must name Home before the broadcast, so the connect can be matched
        // to the saved scene.
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        // Clears earlier service events, so the stop and start checked below come only from these
        // two broadcasts.
        ScenePath.clearServices();
        sendNetworkState(NetworkInfo.State.CONNECTED);
        // The connect is awaited by polling, while the disconnect is asserted straight after
        // sendNetworkState's idle.
        StartPath.waitUntil(() -> AppLockConfig.getScene() == 0);
        assertEquals("Switched to Owner mode", ShadowToast.getTextOfLatestToast());
        assertNotNull(lastService(AppLockerService.class, false));
        // Disconnecting returns the scene to 1, shows the visitor toast and records a new
        // AppLockerService start.
        sendNetworkState(NetworkInfo.State.DISCONNECTED);
        assertEquals(1, AppLockConfig.getScene());
        assertEquals("Switched to Visitor mode", ShadowToast.getTextOfLatestToast());
        assertNotNull(lastService(AppLockerService.class, true));

        // A tap on the listed scene opens it again; delete removes it.
        scenes.getChildAt(0).performClick();
        // The listed scene opens in the same activity with its SSID filled in, and delete removes
        // it from SceneDao.
        AddWiFiSceneActivity edit = StartPath.follow(AddWiFiSceneActivity.class);
        assertEquals("Home", ((TextView) edit.findViewById(R.id.add_wifi_tv_ssid)).getText().toString());
        edit.findViewById(R.id.add_wifi_tv_delete).performClick();
        assertTrue(SceneDao.getInstance().queryWifiScenes().isEmpty());
    }

    /**
     * Builds a Wi-Fi NetworkInfo whose detailed state matches the coarse one: CONNECTED pairs with
     * CONNECTED, and anything else with DISCONNECTED. The 0 is the subtype and true marks the
     * network available. The info is broadcast as EXTRA_NETWORK_INFO, and the main looper is idled
     * so receivers have run before the caller checks.
     */
    private static void sendNetworkState(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle();
    }
}
