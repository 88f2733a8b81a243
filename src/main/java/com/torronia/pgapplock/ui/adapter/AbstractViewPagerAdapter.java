/*
 * Base pager adapter that builds each page view once through createView and keeps it in a cache
 * keyed by position. instantiateItem reuses the cached view, and destroyItem only detaches it from
 * the container. Pages therefore keep their state and stay referenced while the adapter lives.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class AbstractViewPagerAdapter<T> extends PagerAdapter{

    protected List<T> items;
    private SparseArray<View> viewCache;

    public AbstractViewPagerAdapter( final List<T> items ){
        this.items = items;
        // items must be non-null; its size only sets the cache's starting capacity.
        viewCache = new SparseArray<View>( items.size() );
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position ){
        View view = viewCache.get( position );
        if( view == null ){
            view = (View)createView( position );
            viewCache.put( position, view );
        }
        container.addView( view );

        return view;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object ){
        container.removeView( viewCache.get( position ) );
    }

    @Override
    public boolean isViewFromObject( View view, Object object ){
        // A page is identified by the view itself, which instantiateItem returns as the key
        // object.
        return view == object;
    }

    public T getItem( int position ){
        return items.get( position );
    }

    public abstract Object createView( int position );
}
