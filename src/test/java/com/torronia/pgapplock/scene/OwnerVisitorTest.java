/*
 * On the scene tab, with one app installed, visitor mode is selected at the start. Locking an app
 * through AppLockerDao must bring one row with its icon into the tab's list. Switching to owner
 * stores scene 0, and lastService finds an AppLockerService request passed false. Switching to
 * visitor stores scene 1, and a request passed true is found only once AppLockConfig says an app
 * needs locking.
 */
package com.torronia.pgapplock.scene;

import static com.torronia.pgapplock.scene.ScenePath.lastService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Owner stops the lock service, visitor starts it when apps are locked; the row of locked apps. */
@RunWith(RobolectricTestRunner.class)
public class OwnerVisitorTest {

    @Test
    public void ownerStopsVisitorStartsWhenAppsLocked() throws Exception {
        ScenePath.prepare();
        ScenePath.installApp("com.whatsapp", "WhatsApp");
        MainActivity main = ScenePath.openSceneTab().get();
        // Visitor is the selected scene at the start.
        assertTrue(main.findViewById(R.id.scene_tv_visitor).isSelected());

        // Locking an app reaches the tab through the DAO's observer.
        AppLockerDao.getInstance().insert(new AppLockerBean("WhatsApp", "com.whatsapp", "com.whatsapp.Main", 7, 0));
        final RecyclerView apps = (RecyclerView) main.findViewById(R.id.scene_rv_apps);
        // The list updates asynchronously, so the test waits for the adapter count, the laid-out
        // row and its loaded icon.
        StartPath.waitUntil(() -> apps.getAdapter().getItemCount() == 1 && apps.getChildCount() == 1
                && ((ImageView) apps.getChildAt(0).findViewById(R.id.item_app_iv_logo)).getDrawable() != null);

        // Earlier service requests are cleared, so the checks below see only those caused by the
        // clicks.
        ScenePath.clearServices();
        main.findViewById(R.id.scene_lay_owner).performClick();
        assertEquals(0, AppLockConfig.getScene());
        assertTrue(main.findViewById(R.id.scene_tv_owner).isSelected());
        assertNotNull(lastService(AppLockerService.class, false));

        // Visitor with nothing to lock leaves the service off.
        main.findViewById(R.id.scene_layout_visitor).performClick();
        assertEquals(1, AppLockConfig.getScene());
        // The DAO insert above did not set the config flag, so no service request is found here.
        assertNull(lastService(AppLockerService.class, true));

        // Setting the flag directly is what lets visitor mode request the service.
        AppLockConfig.setHaveAppNeedLock(true);
        // Owner is chosen first, so the visitor click is a real switch.
        main.findViewById(R.id.scene_lay_owner).performClick();
        main.findViewById(R.id.scene_layout_visitor).performClick();
        assertTrue(main.findViewById(R.id.scene_tv_visitor).isSelected());
        assertNotNull(lastService(AppLockerService.class, true));
    }
}
