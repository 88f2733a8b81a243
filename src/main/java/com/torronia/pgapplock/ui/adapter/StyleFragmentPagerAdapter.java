/*
 * Supplies tab titles for the wallpaper pager, choosing each title by the runtime type of the
 * fragment at the position: the store tab, the local tab, or an empty string. The fragment list
 * itself is held by the base adapter.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.fragment.BaseFragment;
import com.torronia.pgapplock.ui.fragment.WallpaperLocalFragment;
import com.torronia.pgapplock.ui.fragment.WallpaperStoreFragment;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.List;

public class StyleFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    public StyleFragmentPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager, fragments);
    }



    @Override
    public CharSequence getPageTitle(int position) {

        if(fragments.get(position) instanceof WallpaperStoreFragment){
            return UIUtils.getString(R.string.style_tab_wallpaper_store);
        }

        if(fragments.get(position) instanceof WallpaperLocalFragment){
            return UIUtils.getString(R.string.style_tab_wallpaper_local);
        }

        // Fragments of any other type get an empty title, never null.
        return "";
    }
}
