/*
 * Starts the two share receivers directly with intents shaped like another app's share, which
 * skips the launcher and the password step. Each receiver hides the streamed files and finishes,
 * showing the success text as a toast. The test then checks the rows for the "Chat" folder, the
 * vault files' contents and the fake gallery's rows. Photos arrive as a list in
 * ACTION_SEND_MULTIPLE, and a video arrives as a single stream in ACTION_SEND.
 */
package com.torronia.pgapplock.vault;

import static com.torronia.pgapplock.vault.VaultTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.dao.PicSafeDao;
import com.torronia.pgapplock.data.dao.VideoSafeDao;
import com.torronia.pgapplock.ui.activity.safe.PicShareSelectorActivity;
import com.torronia.pgapplock.ui.activity.safe.VideoShareSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Photos and videos shared from another app are hidden. */
@RunWith(RobolectricTestRunner.class)
public class ShareHideTest {

    /**
     * Builds an explicit intent with the action and MIME type a sharing app would set, and with
     * its component set to the receiver class in this application.
     */
    private static Intent share(Class<? extends Activity> target, String action, String type) {
        return new Intent(action).setType(type).setClassName(RuntimeEnvironment.getApplication(), target.getName());
    }

    @Test
    public void twoSharedPhotosAreHidden() throws Exception {
        FakeMediaStore gallery = gallery();
        // The parent directory "Chat" is the folder the rows are filed under.
        File a = galleryFile(gallery, "images", "Pictures/Chat/a.jpg");
        File b = galleryFile(gallery, "images", "Pictures/Chat/b.jpg");
        ArrayList<Uri> streams = new ArrayList<>();
        streams.add(Uri.fromFile(a));
        streams.add(Uri.fromFile(b));
        Intent intent = share(PicShareSelectorActivity.class, Intent.ACTION_SEND_MULTIPLE, "image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);

        // setup() runs the activity through create, start and resume, so handling of the intent
        // begins here.
        PicShareSelectorActivity activity = Robolectric.buildActivity(PicShareSelectorActivity.class, intent).setup().get();
        waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.add_pic_success_dialog_contents), ShadowToast.getTextOfLatestToast());
        List<PicSafeBean> rows = PicSafeDao.getInstance().queryByFolder("Chat");
        assertEquals(2, rows.size());
        for (PicSafeBean row : rows) {
            // Each vault file's text equals the file at the row's source path, here
            // "Pictures/Chat/a.jpg" or "Pictures/Chat/b.jpg".
            assertEquals(text(new File(row.getSrcPath())), text(new File(Global.picPath(row.getId()))));
        }
        // Both gallery rows have been deleted.
        assertFalse(gallery.has(a.getAbsolutePath()) || gallery.has(b.getAbsolutePath()));
    }

    @Test
    public void aSharedVideoIsHidden() throws Exception {
        FakeMediaStore gallery = gallery();
        File v = galleryFile(gallery, "video", "Movies/Chat/v.mp4");
        Intent intent = share(VideoShareSelectorActivity.class, Intent.ACTION_SEND, "video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(v));

        VideoShareSelectorActivity activity = Robolectric.buildActivity(VideoShareSelectorActivity.class, intent).setup().get();
        waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.add_video_success_dialog_content), ShadowToast.getTextOfLatestToast());
        List<VideoSafeBean> rows = VideoSafeDao.getInstance().loadByFolder("Chat");
        assertEquals(1, rows.size());
        assertEquals("v.mp4", rows.get(0).getName());
        // The stored file holds "Movies/Chat/v.mp4", the bytes galleryFile wrote for the shared
        // video.
        assertEquals("Movies/Chat/v.mp4", text(new File(Global.videoPath(rows.get(0).getId()))));
        assertFalse(gallery.has(v.getAbsolutePath()));
    }
}
