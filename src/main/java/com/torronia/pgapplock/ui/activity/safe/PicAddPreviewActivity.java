/*
 * Full-screen pager that previews a list of pictures handed over in the intent, opened at the
 * picture given as the current one. onCreate loads the "list" and "bean" extras and closes at once
 * if they are incomplete. Otherwise initViews builds the pager, keeps the title in step with the
 * shown page, and lets a tap on a photo toggle the tool bar. The tool bar starts visible and is
 * hidden after a 500 ms delay.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.bean.PicBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.PicPreviewPagerAdapter;

import java.util.List;

/**
 * 添加图片预览界面
 */
public class PicAddPreviewActivity extends BaseSecurityActivity implements View.OnClickListener {

    private List<PicBean> picList;
    private PicBean currentPic;
    private ViewPager viewPager;
    private View toolLayout;
    private TextView titleView;
    private PicPreviewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_add_preview);
        if (loadIntentData()) {
            initViews();
        } else {
            finish();
        }
    }

    /**
     * Both extras must be present. The result is true only for a non-empty list and a non-null
     * current picture, so a missing bean or an empty list makes onCreate finish.
     */
    protected boolean loadIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("list") && intent.hasExtra("bean")) {
            picList = (List<PicBean>) intent.getSerializableExtra("list");
            currentPic = (PicBean) intent.getSerializableExtra("bean");
        }
        return picList != null && picList.size() > 0 && currentPic != null;
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pic_add_preview_vp_content);
        toolLayout = findViewById(R.id.pic_add_preview_layout_tool);
        titleView = (TextView) findViewById(R.id.pic_add_preview_tv_title);

        adapter = new PicPreviewPagerAdapter(picList);
        adapter.setListener(new PicPreviewPagerAdapter.IPagerAdapterListener() {
            @Override
            public void onPhotoClick() {
                // Each tap flips the tool bar between VISIBLE and GONE.
                GCommons.setViewsVisibility(toolLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE,
                        toolLayout);
            }
        });
        viewPager.setAdapter(adapter);
        // The start page comes from indexOf, so the current picture is matched against the list
        // with PicBean.equals.
        viewPager.setCurrentItem(picList.indexOf(currentPic));
        // The listener is registered after setCurrentItem, so it does not see the initial
        // selection; that is why the title is set by hand below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(adapter.getPageTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // The first title uses the picture's own name; later pages take their title from
        // adapter.getPageTitle instead.
        titleView.setText(currentPic.getName());
        setClickListenersById(this, R.id.top_iv_back);
        // Hides the tool bar 500 ms after the views are built; a tap after that brings it back
        // through the toggle above.
        PGApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GCommons.setViewsVisibility(View.GONE, toolLayout);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_iv_back) {
            finish();
        }
    }
}
