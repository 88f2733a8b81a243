/*
 * Security section holding a ViewPager of two child pages, the app list first and settings second,
 * with tabs bound through TabLayout. It posts SearchShowMessageEvent over EventBus: 1 only when
 * page 0 is current and this fragment is visible to the user, 0 otherwise. It posts on both page
 * changes and visibility changes. Activity results are forwarded to the pager's current page so
 * the app list can handle smart-lock and device-admin results.
 */
package com.torronia.pgapplock.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.events.SearchShowMessageEvent;
import com.torronia.pgapplock.ui.adapter.BaseFragmentPagerAdapter;
import com.torronia.pgapplock.ui.adapter.SecurityFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainSecurityFragment extends BaseFragment {
    private ViewPager viewPager;
    private BaseFragmentPagerAdapter pagerAdapter;

    @Override
    protected void initView(View rootView) {
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.security_tl_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.security_vp_container);
        // Uses the activity's fragment manager, so the fragment must be attached when its view is
        // created.
        pagerAdapter = new SecurityFragmentPagerAdapter(getActivity().getSupportFragmentManager(), getFragments());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so neither page is destroyed while swiping and the
        // app list keeps its loaded data.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the app list because getFragments adds it first.
                if (position == 0 && getUserVisibleHint()) {
                    EventBus.getDefault().post(new SearchShowMessageEvent(1));
                } else {
                    EventBus.getDefault().post(new SearchShowMessageEvent(0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Builds new fragment instances on each call; list order sets tab order and the page index
     * checked for the search event.
     */
    public List<BaseFragment> getFragments() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        AppListFragment appListFragment = new AppListFragment();
        SettingFragment settingFragment = new SettingFragment();
        fragmentList.add(appListFragment);
        fragmentList.add(settingFragment);
        return fragmentList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the current page receives the result, so a result arriving while settings is shown
        // does not reach the app list.
        if (pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the first onCreateView the pager is null and no event is posted.
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0 && isVisibleToUser) {
                EventBus.getDefault().post(new SearchShowMessageEvent(1));
            } else {
                EventBus.getDefault().post(new SearchShowMessageEvent(0));
            }
        }
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_security;
    }

    @Override
    public void onVisible() {

    }
}
