/*
 * Seeds Global.intruderDir with three photos of one app a minute apart, then walks the intruder
 * gallery reached from the settings page. The list shows the newest first, and a tap starts the
 * preview with the file's path. A long press toggles edit mode. In edit mode one selected photo
 * and then all the rest are deleted from disk until the empty message shows. The LockPath rule
 * resets settings around the test. The front camera is registered so the settings page shows the
 * intruder section at all.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.APP;
import static com.torronia.pgapplock.lock.LockPath.APP_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.IntruderPhotoListActivity;
import com.torronia.pgapplock.ui.activity.IntruderPhotoPreviewActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The gallery of intruder photos, its preview and deleting in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class IntruderGalleryTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    /**
     * Indexes run from oldest to newest, because each file's time is one minute later than the one
     * before.
     */
    private final File[] photos = new File[3];

    @Before
    public void setUp() throws Exception {
        IntruderSettingsTest.addFrontCamera();
        new File(Global.intruderDir).mkdirs();
        for (int i = 0; i < photos.length; i++) {
            // Epoch milliseconds, an underscore and the package. i * 60_000L adds one minute per
            // photo, so photos[2] is the newest; the L keeps the arithmetic in long.
            photos[i] = new File(Global.intruderDir, (1514764800000L + i * 60_000L) + "_" + APP + ".jpg");
            Files.write(photos[i].toPath(), ShadowFrontCamera.JPEG);
        }
    }

    private static View item(RecyclerView list, int position) {
        // Idling first lets the list lay out, since findViewHolderForAdapterPosition returns null
        // for a row that has no view yet.
        LockPath.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsNewestFirstPreviewsAndDeletesTheSelection() throws Exception {
        MainActivity main = IntruderSettingsTest.openSettingsTab();
        main.findViewById(R.id.setting_tv_intruder_photos).performClick();
        IntruderPhotoListActivity gallery = StartPath.follow(IntruderPhotoListActivity.class);
        RecyclerView list = (RecyclerView) gallery.findViewById(R.id.intruder_photo_rv_content);
        // The adapter fills asynchronously, so the test waits for all three files to be listed.
        LockPath.waitUntil(() -> list.getAdapter().getItemCount() == 3);

        item(list, 0).performClick();
        Intent preview = LockPath.nextActivity();
        // Position 0 holds photos[2], which confirms that the list sorts newest first.
        assertEquals(photos[2].getAbsolutePath(), preview.getStringExtra("file_path"));
        IntruderPhotoPreviewActivity shown = Robolectric.buildActivity(IntruderPhotoPreviewActivity.class, preview).setup().get();
        assertEquals(APP_NAME, ((TextView) shown.findViewById(R.id.photo_preview_tv_title)).getText().toString());
        item(list, 2).performClick();
        // The last position, 2, holds the oldest file, photos[0].
        assertEquals(photos[0].getAbsolutePath(), LockPath.nextActivity().getStringExtra("file_path"));

        // A long press enters edit mode and a second one leaves it.
        item(list, 0).performLongClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.intruder_photo_layout_editbar).getVisibility());
        item(list, 0).performLongClick();
        assertEquals(View.GONE, gallery.findViewById(R.id.intruder_photo_layout_editbar).getVisibility());

        // The edit button enters edit mode directly, without a long press.
        gallery.findViewById(R.id.intruder_photo_iv_edit).performClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.intruder_photo_layout_editbar).getVisibility());
        // With nothing selected, the counter shows the select-all label; tapping it later selects
        // every remaining photo.
        assertEquals(gallery.getString(R.string.intruder_edit_getall),
                ((TextView) gallery.findViewById(R.id.intruder_photo_tv_edit_counts)).getText().toString());
        item(list, 1).performClick();
        // The delete icon shows as selected once at least one photo is chosen.
        assertTrue(gallery.findViewById(R.id.intruder_photo_iv_edit_del).isSelected());
        gallery.findViewById(R.id.intruder_photo_iv_edit_del).performClick();
        // Deletion runs asynchronously, so the test waits for the file to disappear from disk.
        LockPath.waitUntil(() -> !photos[1].exists());
        assertEquals(2, list.getAdapter().getItemCount());

        gallery.findViewById(R.id.intruder_photo_tv_edit_counts).performClick();
        gallery.findViewById(R.id.intruder_photo_iv_edit_del).performClick();
        LockPath.waitUntil(() -> !photos[0].exists() && !photos[2].exists());
        // With nothing left to select, the delete icon is no longer selected, and the empty-list
        // message shows.
        assertFalse(gallery.findViewById(R.id.intruder_photo_iv_edit_del).isSelected());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.intruder_photo_layout_msg).getVisibility());
    }
}
