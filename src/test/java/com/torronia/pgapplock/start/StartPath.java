package com.torronia.pgapplock.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.view.password.LockPatternView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start as the host makes it: the launcher activity resolved through the PackageManager.
 */
public final class StartPath {

    static final String[] RUNTIME_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private StartPath() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Consent given, overlay allowed and permissions granted, as after a finished first start. */
    public static void allowEverything() {
        AppLockConfig.setAppAuthorize(true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app()).grantPermissions(RUNTIME_PERMISSIONS);
    }

    /** Resolves MAIN/LAUNCHER for the package and starts that activity. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity", info);
        Intent intent = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The launcher entry is an activity-alias: the class that runs is its target.
        String target = info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity : info.activityInfo.name;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(target);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the next activity the app started, after checking its class. */
    public static <T extends Activity> T follow(Class<T> expected) {
        return followController(expected).get();
    }

    public static <T extends Activity> ActivityController<T> followController(Class<T> expected) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** After a finished first start with the PIN keyboard and the given PIN, from the launcher to MainActivity. */
    public static MainActivity pinUserToMain(String pin) throws ClassNotFoundException {
        return pinUserToMainController(pin).get();
    }

    public static ActivityController<MainActivity> pinUserToMainController(String pin) throws ClassNotFoundException {
        allowEverything();
        AppLockConfig.setPassword(pin);
        AppLockConfig.setPasswordKeyboard(0);
        return unlockToMainController(pin);
    }

    /** From the launcher with a stored PIN: the check screen, then MainActivity. */
    public static MainActivity unlockToMain(String pin) throws ClassNotFoundException {
        return unlockToMainController(pin).get();
    }

    public static ActivityController<MainActivity> unlockToMainController(String pin) throws ClassNotFoundException {
        launch();
        CheckPasswordActivity check = follow(CheckPasswordActivity.class);
        typePin(check, pin);
        return followController(MainActivity.class);
    }

    /**
     * A PIN field whose confirm view is enabled only from the needed length on: too short keeps
     * it disabled, long enough enables it. Returns the confirm view.
     */
    public static View pinNeedsLength(Activity activity, int field, int confirm, String tooShort, String enough) {
        EditText pin = (EditText) activity.findViewById(field);
        View next = activity.findViewById(confirm);
        pin.setText(tooShort);
        assertFalse(next.isEnabled());
        pin.setText(enough);
        assertTrue(next.isEnabled());
        return next;
    }

    public static void typePin(Activity activity, String pin) {
        int[] keys = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6,
                R.id.num7, R.id.num8, R.id.num9};
        for (char c : pin.toCharArray()) {
            activity.findViewById(keys[c - '0']).performClick();
        }
        idleFor(600);
    }

    /** Lets the main looper run, moving the clock on, so posted and delayed work runs. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (background threads do the work). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** True when a shown TextView under the root has the text (a button's word, a hint). */
    public static boolean showsText(View root, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    /** Lays the tree out on a screen of the given size in dp, as a phone's window does. */
    public static void layOut(View root, int widthDp, int heightDp) {
        float density = root.getResources().getDisplayMetrics().density;
        int width = Math.round(widthDp * density);
        int height = Math.round(heightDp * density);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** A finger's tap on the middle of the view, dispatched from its window's root as the screen does. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, down, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Draws on a LockPatternView the way a finger does: down on the first cell, a move over each
     * further cell, up on the last. Cells are numbered 1..9, row by row.
     */
    static void drawPattern(LockPatternView view, int... cells) {
        assertTrue("pattern view not laid out", view.getWidth() > 0);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            send(view, down, action, cells[i]);
        }
        send(view, down, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    private static void send(View view, long down, int action, int cell) {
        int index = cell - 1;
        float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        float x = view.getPaddingLeft() + (index % 3) * w + w / 2;
        float y = view.getPaddingTop() + (index / 3) * h + h / 2;
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
