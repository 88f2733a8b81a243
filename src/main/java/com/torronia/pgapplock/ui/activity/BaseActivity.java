/*
 * Base activity offering helpers that attach one click listener to several views at once.
 */
package com.torronia.pgapplock.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torronia.pgapplock.ui.activity.itf.IBaseAct;

public abstract class BaseActivity extends Activity implements IBaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * A null array and null entries are skipped, so views absent from the current layout are
     * ignored.
     */
    public void setClickListeners(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * findViewById results are used directly, so every id passed here must exist in the current
     * layout.
     */
    public void setClickListenersById(View.OnClickListener listener, int... ids) {
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }
}
