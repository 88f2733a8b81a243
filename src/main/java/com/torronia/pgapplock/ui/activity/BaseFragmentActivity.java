/*
 * Gives screens that use the support fragment manager helpers to attach one click listener to many
 * views, passed either as views or as ids looked up in the activity's layout.
 */
package com.torronia.pgapplock.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torronia.pgapplock.ui.activity.itf.IBaseAct;

/**
 * BaseActivity's click helpers for screens that need the support fragment manager.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IBaseAct {

    public void setClickListeners(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            // Null entries are skipped, so views absent from a layout may be passed.
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    public void setClickListenersById(View.OnClickListener listener, int... ids) {
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            // A missing id yields null here and throws, so every id must exist in the current
            // layout.
            findViewById(id).setOnClickListener(listener);
        }
    }
}
