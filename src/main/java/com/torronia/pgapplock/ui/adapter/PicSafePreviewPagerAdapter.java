/*
 * Pages through pictures kept in the hidden store, inflating an item_pic_preview layout for each
 * page. That layout holds a zoomable PhotoView and a separate image shown until the picture
 * arrives. instantiateItem adds the page to the container first, then asks Glide to load the file
 * named by the bean, and hides the placeholder once the drawable is ready. Page views are the
 * pager's keys, and getItemPosition makes every page rebuild, so removeBean followed by
 * notifyDataSetChanged redraws the remaining pictures at their new positions.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.view.photoview.PhotoView;

import java.util.List;

public class PicSafePreviewPagerAdapter extends PagerAdapter {

    private List<PicSafeBean> beans;
    private IPagerAdapterListener listener;

    public PicSafePreviewPagerAdapter(List<PicSafeBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Created lazily from the application context for the first page and reused for all later
     * pages.
     */
    private LayoutInflater inflater;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(PGApp.getAppContext());
        }
        // Adding the view before the load starts means the page is already in the container even
        // if the steps below throw.
        View contentView = inflater.inflate(R.layout.item_pic_preview, null);
        container.addView(contentView);
        try {
            final PhotoView pv_pic = (PhotoView) contentView.findViewById(R.id.item_pv_pic);
            final ImageView iv_pic = (ImageView) contentView.findViewById(R.id.item_iv_pic);
            Glide.with(PGApp.getAppContext())
                    .load(Global.picPath(beans.get(position).getFileName()))
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal error handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Hide the placeholder image once the picture is loaded
                            GCommons.setViewsVisibility(View.GONE, new View[]{iv_pic});
                            // Returning false lets Glide still place the drawable into the
                            // PhotoView.
                            return false;
                        }
                    }).into(pv_pic);
            pv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoClick();
                    }
                }
            });
            // The placeholder image also forwards taps, so a tap reaches onPhotoClick even while
            // the picture is still loading.
            contentView.findViewById(R.id.item_iv_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoClick();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            return beans.get(position).getTitle();
        } catch (Exception e) {
            return "";
        }
    }

    public void setListener(IPagerAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to rebuild its pages after the data changes
        return POSITION_NONE;
    }

    /**
     * Returns the adapter's own list, so changes made by removeBean are visible to whoever holds
     * it.
     */
    public List<PicSafeBean> getBeans() {
        return beans;
    }

    /**
     * Removes the first element equal to bean, then rebuilds all pages because getItemPosition
     * returns POSITION_NONE.
     */
    public void removeBean(PicSafeBean bean) {
        beans.remove(bean);
        notifyDataSetChanged();
    }

    public interface IPagerAdapterListener {

        void onPhotoClick();
    }

}
