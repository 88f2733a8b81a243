/*
 * Supplies tab titles for the main pager. Each title is chosen by the concrete type of the
 * fragment at that position, not by the position itself, so a reordered fragment list keeps its
 * titles matched.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.fragment.BaseFragment;
import com.torronia.pgapplock.ui.fragment.MainSecurityFragment;
import com.torronia.pgapplock.ui.fragment.MainStyleFragment;
import com.torronia.pgapplock.ui.fragment.SceneFragment;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.List;

public class MainFragmentPagerAdapter extends BaseFragmentPagerAdapter {
    /**
     * Fragment list handling stays in the base class; this subclass only adds titles.
     */
    public MainFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (fragments.get(position) instanceof MainStyleFragment) {
            return UIUtils.getString(R.string.main_bottom_bar_style);
        } else if (fragments.get(position) instanceof MainSecurityFragment) {
            return UIUtils.getString(R.string.main_bottom_bar_security);
        } else if (fragments.get(position) instanceof SceneFragment) {
            return UIUtils.getString(R.string.main_tab_scene);
        }
        // A fragment of any other type gets an empty title.
        return "";
    }
}
