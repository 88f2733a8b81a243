/*
 * One test opens help from MainActivity's drawer and follows its two links. The PIN guide link is
 * checked only as a started-activity intent naming PGPinGuideActivity. The import-help link is
 * followed into ImportHelpActivity, whose back button must finish it.
 */
package com.torronia.pgapplock.server;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.activity.HelpActivity;
import com.torronia.pgapplock.ui.activity.ImportHelpActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.PGPinGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's help links to the PG PIN guide and to the import help (feedback: FeedbackTest). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpLinksToGuideAndImportHelp() throws Exception {
        MainActivity main = ServerPath.toMain().get();
        main.findViewById(R.id.main_iv_menu).performClick();
        main.findViewById(R.id.menu_item_help).performClick();
        HelpActivity help = follow(HelpActivity.class);

        help.findViewById(R.id.tv_pg_pin_guide).performClick();
        // The guide activity is not built here; only the target class of the recorded intent is
        // compared.
        assertEquals(PGPinGuideActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        help.findViewById(R.id.help_tv_import_data).performClick();
        ImportHelpActivity importHelp = follow(ImportHelpActivity.class);
        importHelp.findViewById(R.id.top_iv_back).performClick();
        assertTrue(importHelp.isFinishing());
    }
}
