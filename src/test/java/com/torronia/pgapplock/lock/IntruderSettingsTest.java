/*
 * Checks the intruder section of the security tab's settings page. With a front camera registered
 * it is visible. The error-times dialog marks the stored choice and stores a new one. The email
 * selector stores an address through a second input dialog and sets the email type to 0, and
 * closing mailing sets the type to -1. Without a front camera the section is GONE. addFrontCamera,
 * openSettingsTab and dialog are also used by the other intruder tests.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** The intruder settings of the settings tab are stored; no front camera hides them. */
@RunWith(RobolectricTestRunner.class)
public class IntruderSettingsTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    @Before
    public void setUp() {
        // Starting at three with mailing off (-1) makes item3 the current choice in the dialog and
        // gives the email step a known start.
        AppLockConfig.setIntruderErrorTimes(3);
        AppLockConfig.setIntrudersEmailType(-1);
    }

    @After
    public void tearDown() {
        // Restores the values that IntruderCaptureTest's tearDown also puts back, so no address or
        // email type carries over.
        AppLockConfig.setIntruderErrorTimes(3);
        AppLockConfig.setIntrudersEmailType(0);
        AppLockConfig.setPinEmail("");
    }

    /** The system's part: a front-facing camera. */
    static void addFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registered as camera id 0 in Robolectric's camera shadow, where the app's camera lookups
        // find it.
        ShadowCamera.addCameraInfo(0, front);
    }

    static MainActivity openSettingsTab() throws Exception {
        MainActivity main = LockPath.openSettingsPage();
        return main;
    }

    /** The root view of the dialog shown last. */
    static View dialog(int id) {
        // The last shown dialog is found, and the id only locates it; the root is returned so the
        // dialog's sibling views can be searched. If there is no dialog or no such id, this
        // throws.
        return ShadowDialog.getLatestDialog().findViewById(id).getRootView();
    }

    @Test
    public void errorTimesAndEmailAreStored() throws Exception {
        addFrontCamera();
        MainActivity main = openSettingsTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_layout_intruder).getVisibility());

        main.findViewById(R.id.setting_layout_intruder_errortimes).performClick();
        View times = dialog(R.id.errortimes_tv_item3);
        assertTrue(times.findViewById(R.id.errortimes_tv_item3).isSelected());
        // Index 2 of the compound drawables is the right-hand one. Bounds with a width show it is
        // set up to be drawn.
        Drawable mark = ((TextView) times.findViewById(R.id.errortimes_tv_item3)).getCompoundDrawables()[2];
        assertTrue("the current choice shows no mark", mark.getBounds().width() > 0);
        times.findViewById(R.id.errortimes_tv_item2).performClick();
        assertEquals(2, AppLockConfig.getIntruderErrorTimes());
        // The description fills capture_wrong with the lowercased word for two.
        assertEquals(app().getString(R.string.capture_wrong, app().getString(R.string.input_two).toLowerCase()),
                ((TextView) main.findViewById(R.id.setting_tv_intruder_errortimes_des)).getText().toString());

        main.findViewById(R.id.setting_layout_intruder_email).performClick();
        // The set item of the selector opens a second dialog with the input field, which is then
        // found by its own id.
        dialog(R.id.email_seletor_tv_set).findViewById(R.id.email_seletor_tv_set).performClick();
        View modify = dialog(R.id.dialog_et_input);
        ((EditText) modify.findViewById(R.id.dialog_et_input)).setText("owner@example.com");
        modify.findViewById(R.id.dialog_tv_confirm).performClick();
        assertEquals("owner@example.com", AppLockConfig.getPinEmail());
        assertEquals(0, AppLockConfig.getIntrudersEmailType());
        assertEquals("owner@example.com",
                ((TextView) main.findViewById(R.id.setting_tv_intruder_email_des)).getText().toString());

        main.findViewById(R.id.setting_layout_intruder_email).performClick();
        dialog(R.id.email_seletor_tv_close).findViewById(R.id.email_seletor_tv_close).performClick();
        assertEquals(-1, AppLockConfig.getIntrudersEmailType());
    }

    @Test
    public void withoutAFrontCameraTheSectionIsHidden() throws Exception {
        MainActivity main = openSettingsTab();
        // No camera is registered in this test, so the section is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.setting_layout_intruder).getVisibility());
    }
}
