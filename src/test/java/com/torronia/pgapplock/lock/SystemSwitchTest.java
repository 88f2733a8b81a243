package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.PIN;
import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.LockSystemSwitchActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: with the Wi-Fi switch locked, turning Wi-Fi on asks for the password first. */
@RunWith(RobolectricTestRunner.class)
public class SystemSwitchTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    @Before
    public void setUp() {
        AppLockConfig.setIgnoreWifiBroadcast(false);
    }

    @Test
    public void wifiTurnedOnAsksForThePasswordThenTurnsItOn() throws Exception {
        MainActivity main = LockPath.openSecurityTab();
        LockPath.row(main, app().getString(R.string.applock_switch_wifi)).performClick();
        LockPath.waitUntil(AppLockConfig::getWifiSwitchEnabled);

        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Intent changed = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION);
        changed.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
        app().sendBroadcast(changed);
        LockPath.idle();
        assertFalse("the radio stays off until the password", wifi.isWifiEnabled());

        Intent next = LockPath.nextActivity();
        assertEquals(LockSystemSwitchActivity.class.getName(), next.getComponent().getClassName());
        LockSystemSwitchActivity lock = Robolectric.buildActivity(LockSystemSwitchActivity.class, next).setup().get();
        assertEquals(app().getString(R.string.applock_switch_wifi),
                ((TextView) lock.findViewById(R.id.tv_appName)).getText().toString());

        lock.findViewById(R.id.tv_menu).performClick();
        View menu = LockPath.window(R.id.tv_cancle_locked);
        assertNotNull(menu.findViewById(R.id.tv_forgot_password));
        assertNotNull(menu.findViewById(R.id.tv_settings));
        menu.findViewById(R.id.tv_cancle_locked).performClick();
        Intent cancel = LockPath.nextActivity();
        assertEquals(CheckPasswordActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals("switch.wifi", cancel.getStringExtra("pkg_name"));

        assertEquals(Color.RED, LockPath.wrongPinColour(lock.getWindow().getDecorView(), "1111"));
        assertFalse(lock.isFinishing());
        LockPath.typePin(lock.getWindow().getDecorView(), PIN);
        assertTrue(lock.isFinishing());
        assertTrue(wifi.isWifiEnabled());
    }
}
