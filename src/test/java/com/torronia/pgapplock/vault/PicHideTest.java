/*
 * Drives the hide flow from the safe row's photo cell. The add button opens the gallery's folders,
 * the single "Camera" folder opens a selector, and both photos are chosen and added. Afterwards,
 * each DAO row's vault file must hold its original's relative path, the gallery must have lost
 * that row, and the app must open the hidden sub-list with the success dialog.
 */
package com.torronia.pgapplock.vault;

import static com.torronia.pgapplock.vault.VaultTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.data.dao.PicSafeDao;
import com.torronia.pgapplock.ui.activity.safe.PicFolderListActivity;
import com.torronia.pgapplock.ui.activity.safe.PicListSelectorActivity;
import com.torronia.pgapplock.ui.activity.safe.PicSafeActivity;
import com.torronia.pgapplock.ui.activity.safe.PicSafeSubListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The safe row's photo cell, the add button, the gallery folders, two photos chosen and hidden. */
@RunWith(RobolectricTestRunner.class)
public class PicHideTest {

    @Test
    public void twoChosenPhotosAreHidden() throws Exception {
        FakeMediaStore gallery = gallery();
        // Writes the file under external storage and adds an "images" gallery row with its name
        // and absolute path.
        File a = galleryFile(gallery, "images", "DCIM/Camera/a.jpg");
        File b = galleryFile(gallery, "images", "DCIM/Camera/b.jpg");

        tapSafeRow(R.id.safe_layout_pic);
        PicSafeActivity safe = next(PicSafeActivity.class);
        safe.findViewById(R.id.pic_safe_fab_add).performClick();

        PicFolderListActivity folders = next(PicFolderListActivity.class);
        final RecyclerView folderList = folders.findViewById(R.id.pic_folder_list_rv_content);
        waitFor(() -> count(folderList) == 1);
        assertEquals("Camera", ((TextView) item(folderList, 0).findViewById(R.id.item_tv_title)).getText().toString());
        // Two gallery rows under DCIM/Camera give the count "2".
        assertEquals("2", ((TextView) item(folderList, 0).findViewById(R.id.item_tv_count)).getText().toString());
        item(folderList, 0).performClick();

        PicListSelectorActivity selector = next(PicListSelectorActivity.class);
        RecyclerView pics = selector.findViewById(R.id.pic_list_selector_rv_content);
        item(pics, 0).performClick();
        item(pics, 1).performClick();
        selector.findViewById(R.id.pic_list_selector_layout_add).performClick();

        // The selector finishes once the photos are hidden, and the main looper is run until then.
        waitFor(() -> selector.isFinishing());
        List<PicSafeBean> rows = PicSafeDao.getInstance().queryByFolder("Camera");
        assertEquals(2, rows.size());
        for (PicSafeBean row : rows) {
            File original = new File(row.getSrcPath());
            // The substring drops the storage root and its separator, so ".../DCIM/Camera/a.jpg"
            // becomes "DCIM/Camera/a.jpg", which is the text file() wrote. The vault file
            // therefore holds the original's bytes.
            assertEquals(original.getAbsolutePath().substring(Global.externalStoragePath().length() + 1),
                    text(new File(Global.picPath(row.getId()))));
            // FakeMediaStore.delete removed the row whose path matched.
            assertFalse(gallery.has(row.getSrcPath()));
        }

        // After hiding, the app starts the sub-list for the folder.
        PicSafeSubListActivity sub = next(PicSafeSubListActivity.class);
        RecyclerView hidden = sub.findViewById(R.id.pic_safe_sublist_rv_content);
        waitFor(() -> count(hidden) == 2);
        assertEquals(sub.getString(R.string.add_pic_success_dialog_contents), dialogContent().toString());
    }
}
