/*
 * Pages through full-size pictures in a ViewPager, creating one zoomable PhotoView per page and
 * loading its path through Glide. The page views themselves are the keys the pager tracks, which
 * is why isViewFromObject compares by identity and destroyItem removes the object directly. Taps
 * on any page go to the single listener set with setListener.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torronia.pgapplock.data.bean.PicBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.view.photoview.PhotoView;

import java.util.List;

public class PicPreviewPagerAdapter extends PagerAdapter {

    private List<PicBean> pics;
    private IPagerAdapterListener listener;

    public PicPreviewPagerAdapter(List<PicBean> pics) {
        this.pics = pics;
    }

    @Override
    public int getCount() {
        return pics == null ? 0 : pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = new PhotoView(PGApp.getAppContext());
        // A failure while reading the list or starting the load is caught and printed, and the
        // PhotoView is still returned.
        try {
            Glide.with(PGApp.getAppContext())
                    .load(pics.get(position).getPath())
                    .into(photoView);
            container.addView(photoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick();
                }
            }
        });
        return photoView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps PagerAdapter's default of POSITION_UNCHANGED, so existing pages stay in place when
        // the data set changes.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to an empty title when the list is null or the position is out of range.
        try {
            return pics.get(position).getTitle();
        } catch (Exception e) {
            return "";
        }
    }

    public void setListener(IPagerAdapterListener listener) {
        this.listener = listener;
    }

    public interface IPagerAdapterListener {

        void onPhotoClick();
    }

}
