/*
 * Supplies tab titles for a fragment pager whose pages are the fragment list passed to the base
 * adapter. The title is chosen by the runtime type of the fragment at the requested position, not
 * by the position itself.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.fragment.AppListFragment;
import com.torronia.pgapplock.ui.fragment.BaseFragment;
import com.torronia.pgapplock.ui.fragment.SettingFragment;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.List;

public class SecurityFragmentPagerAdapter extends BaseFragmentPagerAdapter{

    public SecurityFragmentPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The checks run in order, so a fragment that matched both types would get the app-list
        // title.
        if(fragments.get(position) instanceof AppListFragment){
            return UIUtils.getString(R.string.main_tab_applist);
        }

        if(fragments.get(position) instanceof SettingFragment){
            return UIUtils.getString(R.string.main_tab_setting);
        }

        // Any other fragment type gets an empty title rather than null.
        return "";
    }
}
