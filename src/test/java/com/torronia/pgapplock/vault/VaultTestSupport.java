package com.torronia.pgapplock.vault;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.dao.PicSafeDao;
import com.torronia.pgapplock.data.dao.VideoSafeDao;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/** The gallery (MediaStore) and files of a vault test, and waiting for the app's background work. */
class VaultTestSupport {

    /** The gallery: rows of content://media/external/{images,video}/media with _display_name and _data. */
    static class FakeMediaStore extends ContentProvider {
        final List<String[]> rows = new ArrayList<>(); // {kind, name, path}

        @Override public boolean onCreate() { return true; }

        private static String kind(Uri uri) {
            return uri.getPath().contains("/video/") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA});
            for (String[] row : rows) {
                if (row[0].equals(kind(uri))) {
                    // A text column read as a blob carries its terminating NUL, as on a device.
                    cursor.addRow(new Object[]{row[1], (row[2] + "\0").getBytes()});
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int n = 0;
            for (Iterator<String[]> it = rows.iterator(); it.hasNext(); ) {
                String[] row = it.next();
                if (row[0].equals(kind(uri)) && row[2].equals(args[0])) {
                    it.remove();
                    n++;
                }
            }
            return n;
        }

        boolean has(String path) {
            for (String[] row : rows) if (row[2].equals(path)) return true;
            return false;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static FakeMediaStore gallery() {
        // Empties both vault tables: their databases live on for the whole test run.
        for (PicSafeBean bean : PicSafeDao.getInstance().queryAll()) PicSafeDao.getInstance().delete(bean);
        for (VideoSafeBean bean : VideoSafeDao.getInstance().loadAll()) VideoSafeDao.getInstance().deleteVideo(bean);
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** A file on the external storage, e.g. "DCIM/Camera/a.jpg", holding its own name as bytes. */
    static File file(String relative) throws Exception {
        File f = new File(Global.externalStoragePath(), relative);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(relative.getBytes());
        }
        return f;
    }

    static File galleryFile(FakeMediaStore gallery, String kind, String relative) throws Exception {
        File f = file(relative);
        gallery.rows.add(new String[]{kind, f.getName(), f.getAbsolutePath()});
        return f;
    }

    static String text(File f) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(f.toPath()));
    }

    /** Runs the main looper until the condition holds; the app's work runs on its own threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * From the launcher through the password check to MainActivity, then a tap on a cell of the
     * app list's safe row (R.id.safe_layout_pic or safe_layout_video).
     */
    static void tapSafeRow(int cellId) throws Exception {
        MainActivity main = StartPath.pinUserToMain("2580");
        waitFor(() -> main.findViewById(cellId) != null);
        main.findViewById(cellId).performClick();
    }

    /** The activity the app started last, built from the intent as the app wrote it. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("expected " + cls.getSimpleName() + ", got " + intent,
                intent != null && intent.getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The item view at a position, after laying the list out. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Clicks the confirm button of the dialog shown last. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_tv_confirm).performClick();
    }

    static CharSequence dialogContent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((android.widget.TextView) dialog.findViewById(R.id.dialog_tv_content)).getText();
    }
}
