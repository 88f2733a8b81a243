/*
 * Pager adapter over a fixed list of prebuilt fragments that also records which one the pager last
 * made primary. setPrimaryItem stores it before calling the base class. getCurrentFragment returns
 * that page, or null before the first call.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torronia.pgapplock.ui.fragment.BaseFragment;

import java.util.List;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter{

    protected BaseFragment currentFragment;
    protected List<BaseFragment> fragments;

    public BaseFragmentPagerAdapter( FragmentManager fm, List<BaseFragment> fragments ){
        super( fm );
        this.fragments = fragments;
    }

    @Override
    public void setPrimaryItem( ViewGroup container, int position, Object object ){
        if( object instanceof BaseFragment ){
            currentFragment = (BaseFragment)object;
        }
        super.setPrimaryItem( container, position, object );
    }

    public BaseFragment getCurrentFragment(){
        return currentFragment;
    }

    @Override
    public Fragment getItem( int position ){
        return fragments.get( position );
    }

    @Override
    public int getCount(){
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
