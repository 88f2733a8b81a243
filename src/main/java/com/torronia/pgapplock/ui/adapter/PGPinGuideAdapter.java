/*
 * Pager adapter whose pages are the supplied items themselves; createView returns the item at that
 * position unchanged.
 */
package com.torronia.pgapplock.ui.adapter;

import java.util.List;

public class PGPinGuideAdapter<V> extends AbstractViewPagerAdapter<V> {

    public PGPinGuideAdapter(List<V> views) {
        super(views);
    }

    @Override
    public V createView(int position) {
        return getItem(position);
    }
}
