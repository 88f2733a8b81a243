/*
 * Only one hop is followed after the launcher: the launcher is built with the manifest's launch
 * intent, and the main looper is drained. If that start recorded another activity, that one is
 * built the same way and becomes the screen that is inspected. Its decor view is then read twice,
 * once by a depth-first walk over its visible texts and once by drawing it into a bitmap. The walk
 * runs before the draw, so the printed texts and the image show the same state. A third activity
 * started by the second is never reached.
 */
package com.torronia.pgapplock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.Servers;

/**
 * The README's start command (not part of the test run): starts the server stand-ins, launches the
 * manifest's launcher activity as the host does, prints the texts on the screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Servers.shared();
        Context app = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest's MAIN/LAUNCHER entry; if the package has none,
        // this is null and the next line fails at launch.getComponent().
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry is an activity-alias: the class that runs is its target.
        android.content.pm.ActivityInfo entry = app.getPackageManager().getActivityInfo(launch.getComponent(), 0);
        // An activity-alias carries its real class in targetActivity, while a plain activity entry
        // leaves it null and names itself, hence the fallback to entry.name.
        Class<? extends Activity> launcher = Class.forName(
                entry.targetActivity != null ? entry.targetActivity : entry.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Running the posted main-thread work here lets any redirect the launcher makes from a
        // posted callback be recorded before getNextStartedActivity is asked.
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = activity;
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            shown = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(root);
        // createBitmap rejects a zero width or height, so an unmeasured 0x0 root still yields a
        // 1x1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist there.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * A non-visible view returns before its children are visited, so a GONE or INVISIBLE group
     * hides its whole subtree from the output; empty texts are skipped, and an EditText counts
     * because it is a TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
