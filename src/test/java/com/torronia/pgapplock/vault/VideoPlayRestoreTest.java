/*
 * Seeds two hidden videos in the "Trip" folder and opens the newer one in the restore preview. It
 * then checks the playback state, the progress and the duration text using Robolectric's media
 * player shadow. Restoring moves the vault file back to its source path and drops its row. The
 * preview then shows the other video, and deleting it empties the table and finishes the preview.
 * The seeded files hold their own relative paths, so a restored file's text names the entry it
 * came from.
 */
package com.torronia.pgapplock.vault;

import static com.torronia.pgapplock.vault.VaultTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.dao.VideoSafeDao;
import com.torronia.pgapplock.ui.activity.safe.VideoRestorePreviewActivity;
import com.torronia.pgapplock.ui.activity.safe.VideoSafeActivity;
import com.torronia.pgapplock.ui.activity.safe.VideoSafeSubListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/** A hidden video plays through TextureVideoView with its progress, is restored, and another deleted. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayRestoreTest {

    /**
     * Works like the photo seeding but with the video DAO: the seed file is renamed to the vault
     * path for the id, and the row's source path lies under Movies/Trip, where a restore writes.
     */
    private static File hide(String id, String name) throws Exception {
        File stored = new File(Global.videoPath(id));
        assertTrue(file(".vault-seed/" + id).renameTo(stored));
        String src = new File(Global.externalStoragePath(), "Movies/Trip/" + name).getAbsolutePath();
        VideoSafeDao.getInstance().insertVideo(new VideoSafeBean(id, name, "Trip", src));
        return stored;
    }

    @Test
    public void playRestoreAndDelete() throws Exception {
        gallery();
        File s1 = hide("2001", "v1.mp4"), s2 = hide("2002", "v2.mp4");
        // The player knows every video as 65 seconds long, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));

        tapSafeRow(R.id.safe_layout_video);
        VideoSafeActivity safe = next(VideoSafeActivity.class);
        RecyclerView folders = safe.findViewById(R.id.video_safe_rv_folder);
        waitFor(() -> count(folders) == 1);
        // Both rows share "Trip", hence one folder with the count "2".
        assertEquals("2", ((TextView) item(folders, 0).findViewById(R.id.item_tv_count)).getText().toString());
        item(folders, 0).performClick();
        VideoSafeSubListActivity sub = next(VideoSafeSubListActivity.class);
        RecyclerView videos = sub.findViewById(R.id.video_safe_sublist_rv_content);
        waitFor(() -> count(videos) == 2);
        item(videos, 0).performClick(); // 2002, the newest

        VideoRestorePreviewActivity preview = next(VideoRestorePreviewActivity.class);
        SeekBar progress = preview.findViewById(R.id.video_restore_preview_sb_progress);
        // Advances the main looper's clock by 2 s so that playback has moved on. The progress
        // check then requires at least 1500 ms of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("v2.mp4", ((TextView) preview.findViewById(R.id.video_restore_preview_tv_title)).getText().toString());
        assertTrue(preview.findViewById(R.id.video_restore_preview_iv_play).isSelected());
        // The seek bar's max is the 65000 ms duration the media info provider reports.
        assertEquals(65000, progress.getMax());
        assertTrue(progress.getProgress() >= 1500);
        // 65000 ms is 65 s, which is 1 minute 5 seconds, shown as "01:05".
        assertEquals("01:05", ((TextView) preview.findViewById(R.id.video_restore_preview_tv_allprogress)).getText().toString());

        preview.findViewById(R.id.video_restore_preview_iv_restore).performClick(); // pauses, asks
        // The play button is no longer selected, because the restore click paused playback.
        assertFalse(preview.findViewById(R.id.video_restore_preview_iv_play).isSelected());
        confirm();
        // The rows drop from 2 to 1 when the restore finishes on the app's own threads.
        waitFor(() -> VideoSafeDao.getInstance().loadAll().size() == 1);
        // The restored file holds ".vault-seed/2002", the bytes of the seeded vault file for 2002.
        assertEquals(".vault-seed/2002", text(new File(Global.externalStoragePath(), "Movies/Trip/v2.mp4")));
        assertFalse(s2.exists());

        // After the restore, the preview moves to the remaining video, v1.mp4.
        waitFor(() -> "v1.mp4".equals(((TextView) preview.findViewById(R.id.video_restore_preview_tv_title)).getText().toString()));
        preview.findViewById(R.id.video_restore_preview_iv_remove).performClick();
        confirm();
        // Deleting the last video finishes the preview.
        waitFor(() -> preview.isFinishing());
        assertTrue(VideoSafeDao.getInstance().loadAll().isEmpty());
        assertFalse(s1.exists());
    }
}
