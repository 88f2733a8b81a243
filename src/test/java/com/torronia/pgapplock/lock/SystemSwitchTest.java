/*
 * Locks the Wi-Fi or Bluetooth switch from the security tab, then runs AppLockerService with the
 * start intent the tab produced, and plays the system's part by turning the radio on and sending
 * its state broadcasts. The service must hold the radio off and open exactly one
 * LockSystemSwitchActivity. On that screen the menu's cancel-lock entry leads to
 * CheckPasswordActivity for the switch's key, a wrong PIN shows red, and the right PIN finishes
 * the screen and turns the radio on. The broadcast that follows that switch-on must open no second
 * lock screen. lockSwitch, radioState and onlyLockScreen are the shared steps, called in that
 * order.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.PIN;
import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.AppLockerService;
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

import java.util.function.BooleanSupplier;

/**
 * With the Wi-Fi or Bluetooth switch locked, turning the radio on asks for the password
 * once, and the right password leaves it on.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSwitchTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    @Before
    public void setUp() {
        // Cleared before each test so the radio broadcasts are acted on rather than ignored.
        AppLockConfig.setIgnoreWifiBroadcast(false);
    }

    @Test
    public void wifiTurnedOnAsksForThePasswordThenTurnsItOn() throws Exception {
        lockSwitch(R.string.applock_switch_wifi, AppLockConfig::getWifiSwitchEnabled);

        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // The radio is turned on as a user would, and the state broadcast lets the service react;
        // the radio reads off afterward, so the service turned it back off.
        wifi.setWifiEnabled(true);
        radioState(WifiManager.WIFI_STATE_CHANGED_ACTION, WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
        assertFalse("the radio stays off until the password", wifi.isWifiEnabled());

        LockSystemSwitchActivity lock = onlyLockScreen();
        assertEquals(app().getString(R.string.applock_switch_wifi),
                ((TextView) lock.findViewById(R.id.tv_appName)).getText().toString());

        // The menu window is found by its cancel-lock view and must also offer forgot-password and
        // settings.
        lock.findViewById(R.id.tv_menu).performClick();
        View menu = LockPath.window(R.id.tv_cancle_locked);
        assertNotNull(menu.findViewById(R.id.tv_forgot_password));
        assertNotNull(menu.findViewById(R.id.tv_settings));
        menu.findViewById(R.id.tv_cancle_locked).performClick();
        Intent cancel = LockPath.nextActivity();
        // Cancelling the lock asks for the password first, with switch.wifi as the key under
        // pkg_name.
        assertEquals(CheckPasswordActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals("switch.wifi", cancel.getStringExtra("pkg_name"));

        // 1111 is not the PIN and must show red, leaving the screen open.
        assertEquals(Color.RED, LockPath.wrongPinColour(lock.getWindow().getDecorView(), "1111"));
        assertFalse(lock.isFinishing());
        // The right PIN finishes the screen and turns Wi-Fi on again.
        LockPath.typePin(lock.getWindow().getDecorView(), PIN);
        assertTrue(lock.isFinishing());
        assertTrue(wifi.isWifiEnabled());
        // The radio's own broadcast for the switch-on that the password made.
        radioState(WifiManager.WIFI_STATE_CHANGED_ACTION, WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
        // The state broadcast from that switch-on must pass: the radio stays on and no second lock
        // screen starts.
        assertTrue(wifi.isWifiEnabled());
        assertNull(LockPath.nextActivity());
    }

    @Test
    public void bluetoothTurnedOnAsksOnceAndStaysOnAfterThePassword() throws Exception {
        lockSwitch(R.string.applock_switch_bluetooth, AppLockConfig::getBluetoothSwitchEnabled);

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        // Bluetooth reports turning-on and then on, and the lock must act on this pair with the
        // radio held off.
        radioState(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON);
        radioState(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        assertFalse("the radio stays off until the password", bluetooth.isEnabled());

        LockSystemSwitchActivity lock = onlyLockScreen();
        LockPath.typePin(lock.getWindow().getDecorView(), PIN);
        assertTrue(bluetooth.isEnabled());
        // The same pair after the password must leave Bluetooth on and start nothing.
        radioState(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON);
        radioState(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        assertTrue(bluetooth.isEnabled());
        assertNull(LockPath.nextActivity());
    }

    /**
     * Locks the switch in the security tab's list, then runs the lock service as the tab started
     * it, with its receiver of the radios' broadcasts.
     */
    private static void lockSwitch(int label, BooleanSupplier locked) throws Exception {
        // The row click stores the switch as locked and starts the service; waitUntil polls the
        // given getter until it reads true.
        MainActivity main = LockPath.openSecurityTab();
        LockPath.row(main, app().getString(label)).performClick();
        LockPath.waitUntil(locked);
        // The service is built with the intent the tab started it with, then created and started
        // with start id 1.
        Robolectric.buildService(AppLockerService.class, LockPath.startedService(AppLockerService.class)).create().startCommand(0, 1);
    }

    /** The system's part: a radio's state broadcast. */
    private static void radioState(String action, String extra, int state) {
        // The state rides as an int extra on an intent without data, and idle lets the receivers'
        // work run before the caller checks.
        app().sendBroadcast(new Intent(action).putExtra(extra, state));
        LockPath.idle();
    }

    /** The one lock screen that the radio-on opened. */
    private static LockSystemSwitchActivity onlyLockScreen() {
        Intent next = LockPath.nextActivity();
        assertEquals(LockSystemSwitchActivity.class.getName(), next.getComponent().getClassName());
        // A second read must be null, so one radio-on opens only one lock screen even when
        // Bluetooth sends two broadcasts.
        assertNull("a second lock screen", LockPath.nextActivity());
        return Robolectric.buildActivity(LockSystemSwitchActivity.class, next).setup().get();
    }
}
