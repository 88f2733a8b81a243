/*
 * Drives the app's wallpaper screens under Robolectric against the wallpaper test server from
 * Servers.shared(). It covers the store and tag lists reached through the PIN-unlocked main
 * screen, the network wallpaper details with likes, the preview-and-set flow, the local history
 * page and sharing. setUp runs before each test: it points external storage at the folder that
 * holds Global's wallpaper folder, creates the wallpaper and share folders, and fetches the server
 * once into a static field. Some activities are built directly with Robolectric from captured
 * intents, and others are followed from the start path. waitFor polls each condition and idles the
 * main looper between checks, so results that background loads post back get delivered.
 */
package com.torronia.pgapplock.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.WallPaperManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.WallpaperBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.WallpaperDao;
import com.torronia.pgapplock.data.dao.WpLikesDao;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.ChooseWallpaperActivity;
import com.torronia.pgapplock.ui.activity.EditHistoryWallpaperActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.SelectLocalWallpaperActivity;
import com.torronia.pgapplock.ui.activity.SetNetWallpaperActivity;
import com.torronia.pgapplock.ui.activity.SetWallpaperPreviewActivity;
import com.torronia.pgapplock.ui.activity.TagListActivity;
import com.torronia.pgapplock.ui.activity.WallpaperListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import stubs.server.Servers;
import stubs.server.WallpaperRepoServer;

/**
 * The wallpaper jobs against the wallpaper server stand-in; the style tab's jobs start from the
 * launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {
    /**
     * Static so that it outlives each test instance, since JUnit creates a new instance for every
     * test method.
     */
    private static WallpaperRepoServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Global's folders are made once per class loader, in the first test's temporary storage:
        // the storage of later tests (where FileProvider looks) is pointed there.
        ShadowEnvironment.setExternalStorageDirectory(new File(Global.wallpaperDir).getParentFile().getParentFile().toPath());
        // mkdirs does nothing when the folder already exists, so every test finds both the
        // wallpaper and the share folder before it saves pictures or share files.
        new File(Global.wallpaperDir).mkdirs();
        new File(Global.shareDir).mkdirs();
        if (server == null) {
            // One set of server stand-ins per run: the app's network managers read their URLs once.
            server = Servers.shared().wallpaper;
        }
    }

    @Test
    public void storeListsAllPagesAndOpensDetails() throws Exception {
        RecyclerView list = styleTab().findViewById(R.id.store_rv_content);
        // Polled until the list holds five items, which the test name ties to every page having
        // loaded, not just the first.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The item must already be bound; holder dereferences the view holder, so an unbound
        // position throws a NullPointerException there.
        View first = holder(list, 0);
        assertEquals("12", ((TextView) first.findViewById(R.id.item_tv_likes)).getText().toString());
        assertEquals("340", ((TextView) first.findViewById(R.id.item_tv_views)).getText().toString());
        first.performClick();
        // getNextStartedActivity removes the intent from the application's queue, so a later check
        // only sees activities started after this one.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SetNetWallpaperActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tagOpensItsPagedWallpapersAndEmptyTagShowsNone() throws Exception {
        RecyclerView storeTags = styleTab().findViewById(R.id.store_rv_tags);
        waitFor(() -> storeTags.getAdapter().getItemCount() == 5);
        // The fifth tag item in the store opens the full tag list.
        holder(storeTags, 4).performClick();
        Activity tags = StartPath.follow(TagListActivity.class);
        RecyclerView list = tags.findViewById(R.id.taglist_rv_content);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Tag list items are clicked through the same list reference while the later activities
        // are open, because each one is built separately by StartPath.follow.
        holder(list, 0).performClick();
        Activity nature = StartPath.follow(WallpaperListActivity.class);
        waitFor(() -> ((RecyclerView) nature.findViewById(R.id.wallpaper_list_rv_content)).getAdapter().getItemCount() == 4);
        // The sixth tag is the one whose wallpaper list is empty, so the new list activity shows
        // its "none" layout instead of items.
        holder(list, 5).performClick();
        Activity space = StartPath.follow(WallpaperListActivity.class);
        waitFor(() -> space.findViewById(R.id.wallpaper_list_layout_none).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailsShowTagsAndLikesAndLikeIsStoredAndPosted() {
        Activity details = details(101);
        TextView likes = details.findViewById(R.id.set_wallpaper_tv_likes);
        RecyclerView tagList = details.findViewById(R.id.set_wallpaper_rv_tags);
        waitFor(() -> "12".equals(likes.getText().toString()) && tagList.getAdapter().getItemCount() == 5);
        // The current like icon state is saved so the assertion below can tell that selecting the
        // label swapped the drawable.
        Drawable.ConstantState unliked = likes.getCompoundDrawables()[0].getCurrent().getConstantState();
        // The click repeats on each poll, each time followed by a looper idle, until the label
        // reports selected; the first click that leaves it selected ends the loop.
        waitFor(() -> {
            likes.performClick();
            return likes.isSelected();
        });
        assertNotSame("a liked wallpaper looks unliked", unliked, likes.getCompoundDrawables()[0].getCurrent().getConstantState());
        // A like raises the server's count from 12 to 13, and the unlike below brings it back to
        // 12; the local like table follows both changes.
        waitFor(() -> server.likeCount(101) == 13);
        assertTrue(WpLikesDao.getInstance().isLiked("101"));
        likes.performClick();
        waitFor(() -> server.likeCount(101) == 12);
        assertFalse(WpLikesDao.getInstance().isLiked("101"));
    }

    @Test
    public void previewModesThenBothSetsLockAndHomeWallpaper() {
        // This keyboard type is what the preview's mock keyboard picture, bg_preview_pattern, is
        // checked against.
        AppLockConfig.setPasswordKeyboard(2);
        Activity details = details(102);
        waitFor(() -> {
            details.findViewById(R.id.set_wallpaper_tv_setwallpaper).performClick();
            // peek leaves the intent queued, so the get call that follows returns the same preview
            // intent.
            return shadowOf(details).peekNextStartedActivityForResult() != null;
        });
        Intent intent = shadowOf(details).getNextStartedActivityForResult().intent;
        // Robolectric does not launch started activities, so the preview is built by hand from the
        // captured intent.
        SetWallpaperPreviewActivity preview = Robolectric.buildActivity(SetWallpaperPreviewActivity.class, intent).setup().get();
        View keyboard = preview.findViewById(R.id.set_wallpaper_preview_layout_keyboard);
        View layer = preview.findViewById(R.id.set_wallpaper_preview_layout_tran);
        ImageView keyboardMock = preview.findViewById(R.id.set_wallpaper_preview_iv_type);
        assertEquals(R.drawable.bg_preview_pattern, shadowOf(keyboardMock.getDrawable()).getCreatedFromResId());
        // Trace: after the click in mode 0 the preview shows full blur (layer visible), after mode
        // 1 it is plain (layer gone), and after mode 2 it is back to light blur (visible).
        for (int mode = 0; mode < 3; mode++) {          // light blur -> full blur -> plain -> light blur
            waitFor(() -> keyboard.getVisibility() == View.VISIBLE);
            preview.findViewById(R.id.set_wallpaper_preview_iv_change).performClick();
            assertEquals(mode == 1 ? View.GONE : View.VISIBLE, layer.getVisibility());
        }
        waitFor(() -> keyboard.getVisibility() == View.VISIBLE);
        preview.findViewById(R.id.set_wallpaper_preview_iv_set).performClick();
        // The "all" choice in the type dialog sets both the lock wallpaper and the system (home)
        // wallpaper, which the checks below confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.wallpaper_type_tv_all).performClick();
        waitFor(() -> "102".equals(AppLockConfig.getWallpaperId()));
        // The applied wallpaper is saved under the wallpaper folder by its id, and a history row
        // is stored with the id as its path.
        assertEquals(Global.wallpaperDir + "102", WallPaperManager.getInstance().getWallpaperPath());
        assertTrue(new File(Global.wallpaperDir + "102").exists());
        assertTrue(WallpaperDao.getInstance().loadAll().stream().anyMatch(bean -> "102".equals(bean.getPath())));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void setStillOpensThePreviewAfterComingBackToTheDetails() {
        Intent intent = new Intent(app, SetNetWallpaperActivity.class).putExtra("request_code", 6).putExtra("id", 102);
        ActivityController<SetNetWallpaperActivity> details = Robolectric.buildActivity(SetNetWallpaperActivity.class, intent).setup();
        View set = details.get().findViewById(R.id.set_wallpaper_tv_setwallpaper);
        waitFor(() -> {
            set.performClick();
            return shadowOf(details.get()).getNextStartedActivityForResult() != null;
        });
        // A full stop and restart cycle; the earlier get already consumed the first preview
        // intent, so the final check only sees a preview started after coming back.
        details.pause().stop().restart().start().resume();
        set.performClick();
        assertNotNull(shadowOf(details.get()).getNextStartedActivityForResult());
    }

    @Test
    public void localPageTicksCurrentDeletesOnLongPressAndAddsFromGallery() throws Exception {
        // Every saved row is deleted first, so the page holds exactly the add item plus the two
        // wallpapers saved here.
        for (WallpaperBean bean : WallpaperDao.getInstance().loadAll()) {
            WallpaperDao.getInstance().deleteWallpaper(bean);
        }
        saved("cur");
        saved("old");
        // Applying "cur" makes it the current wallpaper, whose item shows the status tick.
        WallPaperManager.getInstance().applyWallpaper(new WallpaperBean("cur", 0));
        RecyclerView list = styleTab().findViewById(R.id.recyclerview_rv_content);
        // Three items: position 0 opens the gallery chooser, and positions 1 and 2 are the saved
        // "cur" and "old".
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, holder(list, 1).findViewById(R.id.item_iv_status).getVisibility());
        holder(list, 1).performClick();
        assertEquals(EditHistoryWallpaperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        holder(list, 2).performLongClick();
        // Confirming the delete dialog removes both the row and the picture file, which leaves two
        // items.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(new File(Global.wallpaperDir + "old").exists());

        holder(list, 0).performClick();
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseWallpaperActivity.class.getName(), choose.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(ChooseWallpaperActivity.class, choose).setup().get();
        // The chooser starts its gallery pick for a result as soon as it is set up.
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = saved("picked");
        // Returning a file Uri makes the chooser forward the picked file's absolute path to
        // SelectLocalWallpaperActivity.
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent select = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectLocalWallpaperActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(picked.getAbsolutePath(), select.getStringExtra("path"));
    }

    @Test
    public void shareRendersThePreviewAndSendsIt() throws Exception {
        saved("shared");
        // The bean is read back from the DAO so that the edit screen is launched with the row as
        // stored.
        for (WallpaperBean bean : WallpaperDao.getInstance().loadAll()) {
            if ("shared".equals(bean.getPath())) {
                EditHistoryWallpaperActivity.launch(app, bean);
            }
        }
        Activity edit = StartPath.follow(EditHistoryWallpaperActivity.class);
        // Sharing is only tried once the loading layout is gone, meaning the picture has been
        // loaded.
        waitFor(() -> edit.findViewById(R.id.set_wallpaper_layout_loading).getVisibility() == View.GONE);
        edit.findViewById(R.id.set_wallpaper_tv_share).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The started intent is a chooser, and the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Sharing renders the preview into wp.jpg in the share folder.
        assertTrue(new File(Global.shareDir + "wp.jpg").exists());
    }

    /** From the launcher through the PIN check to MainActivity, whose first tab is the style tab. */
    private View styleTab() throws Exception {
        return StartPath.pinUserToMain("2580").getWindow().getDecorView();
    }

    private Activity details(int id) {
        Intent intent = new Intent(app, SetNetWallpaperActivity.class).putExtra("request_code", 6).putExtra("id", id);
        return Robolectric.buildActivity(SetNetWallpaperActivity.class, intent).setup().get();
    }

    /** A saved wallpaper: its picture in the wallpaper folder and its row in the wallpaper table. */
    private File saved(String path) throws Exception {
        File file = new File(Global.wallpaperDir + path);
        // Every saved wallpaper is a copy of the same shipped picture; REPLACE_EXISTING lets a
        // name be saved again without failing.
        Files.copy(new File(WallpaperRepoServer.SHIPPED, "wp/wp101.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        WallpaperDao.getInstance().saveWallpaper(new WallpaperBean(path, 0));
        return file;
    }

    private static View holder(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitFor(Callable<Boolean> condition) {
        // Each wait allows 10 seconds before the timeout assertion fails.
        long end = System.currentTimeMillis() + 10000;
        try {
            // Each round checks the condition, fails when past the deadline, sleeps 20 ms so
            // background threads can progress, and then runs whatever they posted to the main
            // looper; a condition that is already true returns at once.
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            // The "timed out" AssertionError is an Error, not an Exception, so it passes through
            // unwrapped; condition failures and interrupts are wrapped here instead.
            throw new AssertionError(e);
        }
    }
}
