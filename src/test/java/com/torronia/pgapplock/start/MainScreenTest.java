/*
 * Checks MainActivity after a PIN unlock. It starts with three tabs on the middle page, and all
 * three fragment views exist after switching. The drawer items start help, settings, a share
 * chooser and the store page for this package. The search bar posts its keyword on the EventBus,
 * which a test subscriber records.
 */
package com.torronia.pgapplock.start;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.events.SearchAppMessageEvent;
import com.torronia.pgapplock.ui.activity.HelpActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.SettingsActivity;
import com.torronia.pgapplock.ui.fragment.MainSecurityFragment;
import com.torronia.pgapplock.ui.fragment.MainStyleFragment;
import com.torronia.pgapplock.ui.fragment.SceneFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** MainActivity's tabs, drawer and search bar. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    public static class SearchListener {
        final List<String> keywords = new ArrayList<>();

        @Subscribe
        public void onSearch(SearchAppMessageEvent event) {
            keywords.add(event.getKeyword());
        }
    }

    @Test
    public void tabsDrawerAndSearch() throws Exception {
        MainActivity main = StartPath.pinUserToMain("2580");

        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tl_tab);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp_container);
        assertEquals(3, tabs.getTabCount());
        // The pager opens on the middle page, index 1.
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        idleFor(100);
        assertEquals(2, pager.getCurrentItem());
        List<Class<?>> shown = new ArrayList<>();
        // Counts only fragments that are attached and have a view, so each of the three pages must
        // have been built.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && f.getView() != null) {
                shown.add(f.getClass());
            }
        }
        assertTrue(shown.toString(), shown.contains(MainStyleFragment.class)
                && shown.contains(MainSecurityFragment.class) && shown.contains(SceneFragment.class));

        main.findViewById(R.id.main_iv_menu).performClick();
        main.findViewById(R.id.menu_item_help).performClick();
        // Each nextStarted call removes the intent from the queue, so each assertion sees only the
        // last click's intent.
        assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.menu_item_more_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.menu_item_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        main.findViewById(R.id.menu_item_comment).performClick();
        // The rate item opens a store page whose URI ends with this app's package id.
        assertTrue(nextStarted().getDataString().endsWith("details?id=" + app().getPackageName()));

        SearchListener listener = new SearchListener();
        EventBus.getDefault().register(listener);
        main.findViewById(R.id.main_iv_search).performClick();
        assertTrue(main.findViewById(R.id.main_layout_search).isShown());
        ((EditText) main.findViewById(R.id.main_search_et_keyword)).setText("cal");
        // Leaving search must post an empty keyword last; the listener is unregistered before the
        // asserts so later posts cannot change the list.
        main.findViewById(R.id.main_search_iv_back).performClick();
        EventBus.getDefault().unregister(listener);
        assertEquals("cal", listener.keywords.get(0));
        assertEquals("", listener.keywords.get(listener.keywords.size() - 1));
    }

    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
