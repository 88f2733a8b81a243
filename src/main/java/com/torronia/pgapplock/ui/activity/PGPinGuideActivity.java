/*
 * Shows a two-page pager: a tutorial page and a practice page whose PasswordView reports back to
 * this activity through IPGPinGuide. The view asks getPattern for the expected input and then
 * calls onGuideSucceeded or onGuideFailed. Success offers sharing through a dialog, while repeated
 * failures offer the detailed four-tap drill in PGPINDetailedGuideActivity. Both outcomes are
 * logged as a "pg_pin_guide" event, and page changes only re-tint the indicator dots.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.ui.adapter.PGPinGuideAdapter;
import com.torronia.pgapplock.ui.view.dialog.GetPGPINDetailedGuideDialog;
import com.torronia.pgapplock.ui.view.dialog.StudyPGPinSuccessDialog;
import com.torronia.pgapplock.ui.view.password.PasswordView;
import com.torronia.pgapplock.ui.view.password.listener.IPGPinGuide;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PG Pin 简要教程
 */

public class PGPinGuideActivity extends BaseSecurityActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener,IPGPinGuide {

    private ViewPager       viewPager;
    private LinearLayout    pointLayout;
    private List<View> pages;

    /**
     * Counts failed practice attempts for this activity instance only. onGuideFailed uses it to
     * decide when to offer the detailed guide.
     */
    private int showCount;

    public static void start(Context context) {
        GCommons.startActivityByClass(context, PGPinGuideActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgpin_guide);
        initViews();
        initGuide();
    }

    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.guide_vp_content);
        pointLayout = (LinearLayout) findViewById(R.id.guide_layout_point);

        ImageView backView = (ImageView) findViewById(R.id.top_iv_back);
        setClickListeners(this, backView);
    }

    private void initGuide() {
        pointLayout.setVisibility(View.VISIBLE);
        initPages();
    }

    private void initPages() {
        pages = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(this);

        // 教程屏
        ViewGroup praticeScreen = (ViewGroup) inflater.inflate(R.layout.layout_pgpin_guide, null);
        // Page order matters: index 0 is the tutorial and index 1 is the practice screen.
        // onPageSelected maps these indices straight onto the indicator dots by child position.
        pages.add(praticeScreen);
        // 练手屏
        ViewGroup step1Screen = (ViewGroup) inflater.inflate(R.layout.layout_pgpin_practice, null);
        pages.add(step1Screen);

        PasswordView passwordView = (PasswordView) step1Screen.findViewById(R.id.pv_pw);
        // Registering this activity here is what connects the practice page's input to getPattern,
        // onGuideSucceeded and onGuideFailed.
        passwordView.setupWithPinGuide(2, 1, this);

        PGPinGuideAdapter<View> adapter = new PGPinGuideAdapter<View>(pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectPoint(position);

    }

    private void selectPoint(int position) {
        updatePointImages(position);
    }

    /**
     * Dots are not created here; the method re-tints whatever children the layout already holds.
     * The child whose index equals the page turns white and the rest turn grey, so with two dots,
     * selecting page 1 gives grey, white.
     */
    private void updatePointImages(int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            ImageView point = (ImageView) pointLayout.getChildAt(i);
            point.setImageResource(position == i ? R.drawable.shape_oval_white_bg : R.drawable.shape_grey_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the page list so the destroyed activity's list no longer holds the inflated page
        // views.
        if (pages != null) {
            pages.clear();
            pages = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public String getPattern() {
        // Fixed value that the practice PasswordView compares the user's entry against.
        return "2017";
    }

    @Override
    public void onGuideSucceeded() {
        new StudyPGPinSuccessDialog(this, new StudyPGPinSuccessDialog.IClickListener() {
            @Override
            public void onConfirm() {
                // Confirm shares a text and closes the screen; cancel just closes it.
                GCommons.shareText(UIUtils.getString(R.string.pg_pin_share_content));
                finish();
            }

            @Override
            public void onCancel2() {
                finish();
            }
        }).show();
        reportGuideEvent("1");
    }

    @Override
    public void onGuideFailed() {

        // The first failure only counts, and every failure from the second onward offers the
        // detailed guide. Trace: with showCount 0 there is no dialog and it becomes 1; on the next
        // failure 1 >= 1 shows the dialog and it becomes 2.
        if (showCount >= 1){
            showDetailedGuideDialog();
        }
        showCount ++;

        reportGuideEvent("0");
    }

    private void showDetailedGuideDialog() {
        new GetPGPINDetailedGuideDialog(this,new GetPGPINDetailedGuideDialog.IClickListener(){
            @Override
            public void onConfirm() {
                // Request code 2 makes the detailed guide end with a toast and finish rather than
                // its own success dialog, which returns the user to this screen.
                PGPINDetailedGuideActivity.start(PGPinGuideActivity.this, 2);
            }
        }).show();
    }

    private void reportGuideEvent(String study) {
        Map<String, String> map = new HashMap<>();
        // "study" is "1" for success and "0" for failure, and "flag" is always "0" from this
        // screen.
        map.put("study", study);
        map.put("flag", "0");
        AnalyticsManager.getInstance().logEventWithParams("pg_pin_guide", map);
    }
}
