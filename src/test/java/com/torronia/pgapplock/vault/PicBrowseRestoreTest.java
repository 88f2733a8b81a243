/*
 * Seeds four hidden photos straight into the vault, then drives the photo vault screens from the
 * safe row through the folder list, the sub-list and the restore preview. Each seeded file holds
 * its own relative path as bytes, so a restored file's text names the vault entry it came from.
 * After each delete or restore, the test checks the list count, the DAO row count and that the
 * stored vault file is gone. The steps run in a fixed order that later list positions depend on:
 * 1004 deleted, 1003 restored, then in the preview 1001 restored and 1002 deleted.
 */
package com.torronia.pgapplock.vault;

import static com.torronia.pgapplock.vault.VaultTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.data.dao.PicSafeDao;
import com.torronia.pgapplock.ui.activity.safe.PicRestorePreviewActivity;
import com.torronia.pgapplock.ui.activity.safe.PicSafeActivity;
import com.torronia.pgapplock.ui.activity.safe.PicSafeSubListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The vault's folder with its count; select, delete and restore; the preview pages, restores and deletes. */
@RunWith(RobolectricTestRunner.class)
public class PicBrowseRestoreTest {

    /**
     * Puts an entry in the vault without the UI: a seed file is renamed to the vault path for the
     * id, and a DAO row records the name, the folder "Camera" and a source path under DCIM/Camera,
     * where a restore writes. The rename is asserted so that a failed move stops the test here and
     * not at a later file check.
     */
    private static File hide(String id, String name) throws Exception {
        File vault = file(".vault-seed/" + id);
        File stored = new File(Global.picPath(id));
        assertTrue(vault.renameTo(stored));
        String src = new File(Global.externalStoragePath(), "DCIM/Camera/" + name).getAbsolutePath();
        PicSafeDao.getInstance().insert(new PicSafeBean(id, name, "Camera", src));
        return stored;
    }

    @Test
    public void browseDeleteAndRestore() throws Exception {
        gallery();
        File s1 = hide("1001", "p1.jpg"), s2 = hide("1002", "p2.jpg"), s3 = hide("1003", "p3.jpg"), s4 = hide("1004", "p4.jpg");

        tapSafeRow(R.id.safe_layout_pic);
        PicSafeActivity safe = next(PicSafeActivity.class);
        RecyclerView folders = safe.findViewById(R.id.pic_safe_rv_folder);
        // All four rows share the folder "Camera", so there is one folder and its count is "4".
        waitFor(() -> count(folders) == 1);
        assertEquals("Camera", ((TextView) item(folders, 0).findViewById(R.id.item_tv_title)).getText().toString());
        assertEquals("4", ((TextView) item(folders, 0).findViewById(R.id.item_tv_count)).getText().toString());
        item(folders, 0).performClick();

        // The list is newest first: 1004, 1003, 1002, 1001. Delete 1004, then restore 1003.
        PicSafeSubListActivity sub = next(PicSafeSubListActivity.class);
        RecyclerView pics = sub.findViewById(R.id.pic_safe_sublist_rv_content);
        waitFor(() -> count(pics) == 4);
        item(pics, 0).performLongClick();
        item(pics, 0).performClick();
        sub.findViewById(R.id.pic_safe_sublist_iv_edit_del).performClick();
        confirm();
        waitFor(() -> count(pics) == 3);
        // The deleted entry's vault file is gone and so is its row, which leaves 3 of the 4.
        assertFalse(s4.exists());
        assertEquals(3, PicSafeDao.getInstance().queryAll().size());

        sub.findViewById(R.id.pic_safe_sublist_iv_edit).performClick();
        item(pics, 0).performClick();
        sub.findViewById(R.id.pic_safe_sublist_layout_restore).performClick();
        confirm();
        waitFor(() -> count(pics) == 2);
        // The text ".vault-seed/1003" shows that the file at the source path is the seeded vault
        // file moved back, since file() wrote that relative path as its bytes.
        assertEquals(".vault-seed/1003", text(new File(Global.externalStoragePath(), "DCIM/Camera/p3.jpg")));
        assertFalse(s3.exists());
        assertEquals(2, PicSafeDao.getInstance().queryAll().size());

        // The preview opens on the tapped photo (1002), pages to 1001 and restores it, then deletes 1002.
        item(pics, 0).performClick();
        PicRestorePreviewActivity preview = next(PicRestorePreviewActivity.class);
        TextView title = preview.findViewById(R.id.pic_restore_preview_tv_title);
        assertEquals("p2.jpg", title.getText().toString());
        ((ViewPager) preview.findViewById(R.id.pic_restore_preview_vp_content)).setCurrentItem(1, false);
        assertEquals("p1.jpg", title.getText().toString());
        preview.findViewById(R.id.pic_restore_preview_iv_restore).performClick();
        confirm();
        // The restore finishes on other threads, so the test waits for the row count to reach 1.
        waitFor(() -> PicSafeDao.getInstance().queryAll().size() == 1);
        assertEquals(".vault-seed/1001", text(new File(Global.externalStoragePath(), "DCIM/Camera/p1.jpg")));
        assertFalse(s1.exists());

        // With 1001 restored, the preview shows the one photo left, 1002.
        waitFor(() -> "p2.jpg".equals(title.getText().toString()));
        preview.findViewById(R.id.pic_restore_preview_iv_remove).performClick();
        confirm();
        waitFor(() -> preview.isFinishing());
        assertEquals(0, PicSafeDao.getInstance().queryAll().size());
        assertFalse(s2.exists());
    }
}
