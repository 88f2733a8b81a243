/*
 * Two tests cover FeedbackActivity. The first reaches it from the drawer's help and fills in email
 * and text. It adds a picture through a faked ACTION_GET_CONTENT result backed by a generated PNG,
 * sends, and reads the recorded feedback2 request: contact, info, and a zip holding a
 * feedback_tmp_<digits>.jpg entry. The second opens the activity directly and checks that four bad
 * inputs each show their own toast, keep the activity open and send nothing. Both compare against
 * the count taken first, since the server keeps requests from earlier tests.
 */
package com.torronia.pgapplock.server;

import static com.torronia.pgapplock.start.StartPath.follow;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.activity.FeedbackActivity;
import com.torronia.pgapplock.ui.activity.HelpActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.utils.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import stubs.server.AppApiServer;
import stubs.server.Servers;

/** Feedback from the drawer's help, with a picture, kept by the feedback2 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackWithPictureReachesServer() throws Exception {
        final AppApiServer api = Servers.shared().api;
        final int before = api.received("feedback2").size();
        MainActivity main = ServerPath.toMain().get();
        main.findViewById(R.id.main_iv_menu).performClick();
        main.findViewById(R.id.menu_item_help).performClick();
        follow(HelpActivity.class).findViewById(R.id.help_tv_feedback).performClick();
        FeedbackActivity feedback = follow(FeedbackActivity.class);

        ((EditText) feedback.findViewById(R.id.feedback_et_email)).setText("ann@example.com");
        ((EditText) feedback.findViewById(R.id.feedback_et_content)).setText("The lock screen flickers");
        ViewGroup pictures = (ViewGroup) feedback.findViewById(R.id.feedback_pel_imgs);
        // The last child of the picture row is the add button; tapping it must start a picker for
        // a result.
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registers the PNG bytes under this URI, so the activity can read the picked image when
        // the result arrives.
        shadowOf(feedback.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
        // RESULT_OK with the URI as data adds a picture next to the add button, giving two
        // children.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(2, pictures.getChildCount());

        feedback.findViewById(R.id.tv_confirm).performClick();
        assertTrue(feedback.isFinishing());
        // Polls for the success toast before the server log is read.
        waitUntil(() -> UIUtils.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));

        List<AppApiServer.Received> all = api.received("feedback2");
        assertEquals(before + 1, all.size());
        AppApiServer.Received sent = all.get(before);
        assertEquals("ann@example.com", sent.parts.get("contact"));
        // Only a prefix match, so the info part may hold more after the typed text.
        assertTrue(sent.parts.get("info").startsWith("The lock screen flickers"));
        // The picture part arrives as a file, which must open as a zip with at least one entry
        // named feedback_tmp_, then digits, then .jpg.
        try (ZipFile zip = new ZipFile(sent.files.get("picture"))) {
            boolean picture = false;
            for (ZipEntry entry : Collections.list(zip.entries())) {
                picture |= entry.getName().matches("feedback_tmp_\\d+\\.jpg");
            }
            assertTrue("no picture in the zip", picture);
        }
    }

    /** An empty email, a bad one, an empty text and no network are refused with their messages. */
    @Test
    public void refusedInputsSendNothing() throws Exception {
        AppApiServer api = Servers.shared().api;
        int before = api.received("feedback2").size();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText email = (EditText) feedback.findViewById(R.id.feedback_et_email);
        EditText content = (EditText) feedback.findViewById(R.id.feedback_et_content);

        // Each refusal is tested with every earlier field made valid, in this order: an empty
        // email, "ann@example", text of three spaces, then no network.
        email.setText("");
        assertRefused(feedback, R.string.email_empty);
        email.setText("ann@example");
        assertRefused(feedback, R.string.input_email_error);
        email.setText("ann@example.com");
        content.setText("   ");
        assertRefused(feedback, R.string.invalid_feedback_content);
        content.setText("Hello");
        ConnectivityManager cm = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertRefused(feedback, R.string.invalid_network);
        assertEquals(before, api.received("feedback2").size());
    }

    /**
     * Taps send and expects the given string as the latest toast, with the activity still open.
     */
    private static void assertRefused(FeedbackActivity feedback, int message) {
        feedback.findViewById(R.id.tv_confirm).performClick();
        assertEquals(UIUtils.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(!feedback.isFinishing());
    }

    /**
     * Encodes an all-black 1200 by 900 RGB image as PNG bytes for the picker's URI.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
