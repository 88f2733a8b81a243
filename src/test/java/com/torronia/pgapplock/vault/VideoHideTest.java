/*
 * Drives the video hide flow from the safe row's video cell, through the gallery's video folders,
 * to the selector, where the one video is chosen and added. A normal video ends with a DAO row, a
 * vault file holding the original's bytes, the gallery row removed and the hidden sub-list showing
 * the success dialog. A video whose length exceeds the free space ends with the memory-full dialog
 * instead. In that case the selector stays open and nothing is stored or removed.
 */
package com.torronia.pgapplock.vault;

import static com.torronia.pgapplock.vault.VaultTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.dao.VideoSafeDao;
import com.torronia.pgapplock.ui.activity.safe.VideoFolderListActivity;
import com.torronia.pgapplock.ui.activity.safe.VideoListSelectorActivity;
import com.torronia.pgapplock.ui.activity.safe.VideoSafeActivity;
import com.torronia.pgapplock.ui.activity.safe.VideoSafeSubListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

/** The video cell, the gallery's video folders, a chosen video hidden; one larger than the free space refused. */
@RunWith(RobolectricTestRunner.class)
public class VideoHideTest {

    /**
     * Goes from the main screen to the selector for the only gallery video folder and asserts that
     * folder's title. The folder list and the selector's list are found by pic_ view ids.
     */
    private static VideoListSelectorActivity chooseFolder(String name) throws Exception {
        tapSafeRow(R.id.safe_layout_video);
        VideoSafeActivity safe = next(VideoSafeActivity.class);
        safe.findViewById(R.id.video_safe_fab_add).performClick();
        VideoFolderListActivity folders = next(VideoFolderListActivity.class);
        RecyclerView list = folders.findViewById(R.id.pic_folder_list_rv_content);
        waitFor(() -> count(list) == 1);
        assertEquals(name, ((TextView) item(list, 0).findViewById(R.id.item_tv_title)).getText().toString());
        item(list, 0).performClick();
        return next(VideoListSelectorActivity.class);
    }

    @Test
    public void aChosenVideoIsHidden() throws Exception {
        FakeMediaStore gallery = gallery();
        // The parent directory "Trip" becomes the folder name.
        File v = galleryFile(gallery, "video", "Movies/Trip/v.mp4");

        VideoListSelectorActivity selector = chooseFolder("Trip");
        item((RecyclerView) selector.findViewById(R.id.pic_list_selector_rv_content), 0).performClick();
        selector.findViewById(R.id.pic_list_selector_layout_add).performClick();

        waitFor(() -> selector.isFinishing());
        List<VideoSafeBean> rows = VideoSafeDao.getInstance().loadByFolder("Trip");
        assertEquals(1, rows.size());
        // The row keeps the original's absolute path as its source.
        assertEquals(v.getAbsolutePath(), rows.get(0).getSrcPath());
        assertEquals("Movies/Trip/v.mp4", text(new File(Global.videoPath(rows.get(0).getId()))));
        assertFalse(gallery.has(v.getAbsolutePath()));

        VideoSafeSubListActivity sub = next(VideoSafeSubListActivity.class);
        RecyclerView hidden = sub.findViewById(R.id.video_safe_sublist_rv_content);
        waitFor(() -> count(hidden) == 1);
        assertEquals(sub.getString(R.string.add_video_success_dialog_content), dialogContent().toString());
    }

    @Test
    public void aVideoLargerThanTheFreeSpaceIsRefused() throws Exception {
        FakeMediaStore gallery = gallery();
        File big = galleryFile(gallery, "video", "Movies/Big/big.mp4");
        // A sparse file: its length is beyond the free space, its blocks are not.
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // Sets the length to the free space plus 1L << 30 bytes (1 GiB), so any size check
            // sees more than is free, while the sparse file uses almost no real blocks.
            raf.setLength(new File(Global.externalStoragePath()).getFreeSpace() + (1L << 30));
        }

        VideoListSelectorActivity selector = chooseFolder("Big");
        item((RecyclerView) selector.findViewById(R.id.pic_list_selector_rv_content), 0).performClick();
        selector.findViewById(R.id.pic_list_selector_layout_add).performClick();

        // String.valueOf turns a missing dialog into "null", so the condition stays false until
        // the dialog appears instead of throwing.
        waitFor(() -> selector.getString(R.string.done_fail_dialog_content_memory_full).equals(String.valueOf(dialogContent())));
        // On refusal, the selector stays open.
        assertFalse(selector.isFinishing());
        assertTrue(VideoSafeDao.getInstance().loadAll().isEmpty());
        // The gallery row remains, since nothing was moved.
        assertTrue(gallery.has(big.getAbsolutePath()));
        // Removes the oversized file once the checks have passed.
        big.delete();
    }
}
