/*
 * Style section holding a ViewPager of two wallpaper pages, the store first and local second,
 * bound to a TabLayout through StyleFragmentPagerAdapter using the activity's fragment manager.
 */
package com.torronia.pgapplock.ui.fragment;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.adapter.BaseFragmentPagerAdapter;
import com.torronia.pgapplock.ui.adapter.StyleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainStyleFragment extends BaseFragment {
    private BaseFragmentPagerAdapter pagerAdapter;

    @Override
    protected void initView(View rootView) {
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.style_tl_tab);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.style_vp_container);
        pagerAdapter = new StyleFragmentPagerAdapter(getActivity().getSupportFragmentManager(), getFragments());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so neither page's view is torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Builds new fragment instances on each call; list order sets tab order.
     */
    public List<BaseFragment> getFragments() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        WallpaperStoreFragment wallpaperStoreFragment = new WallpaperStoreFragment();
        WallpaperLocalFragment wallpaperLocalFragment = new WallpaperLocalFragment();
        fragmentList.add(wallpaperStoreFragment);
        fragmentList.add(wallpaperLocalFragment);
        return fragmentList;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_style;
    }

    @Override
    public void onVisible() {

    }
}
