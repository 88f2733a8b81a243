/*
 * An abstract base for the app's dialogs. onCreate prepares a LayoutInflater from the dialog's
 * context and then calls the subclass's initViews. Afterwards, subclasses size the window with
 * applyDefaultLayout (80% width, gravity and animation left as set) or with setGravityWithAnim
 * (full width plus a top or bottom slide). Subclasses must call super.onCreate before using
 * inflater or the views that initViews assigns.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.torronia.pgapplock.R;

public abstract class PinDialog extends Dialog {

    /**
     * Used only by applyDefaultLayout; inside applyWindowParams, the parameter of the same name
     * hides this field.
     */
    protected final float widthRatio = 0.8f;
    protected LayoutInflater inflater;

    public PinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per instance and reused if onCreate runs again.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(getContext());
        }
        initViews();
    }

    /**
     * 初始化布局
     */
    protected abstract void initViews();

    protected void applyDefaultLayout() {
        // -1 leaves gravity and window animations unchanged
        applyWindowParams(widthRatio, -1, -1);
    }

    /**
     * Any gravity other than Gravity.TOP gets BottomAnim, so BOTTOM and CENTER both slide from the
     * bottom.
     */
    protected void setGravityWithAnim(int gravity) {
        if (gravity == Gravity.TOP) {
            applyWindowParams(1f, gravity, R.style.TopAnim);
        } else {
            applyWindowParams(1f, gravity, R.style.BottomAnim);
        }

    }

    private void applyWindowParams(float widthRatio, int gravity, int animations) {
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Example: a 720-pixel-wide screen with ratio 0.8 gives 576 pixels, and ratio 1f gives
            // the full 720.
            layoutParams.width = (int) (dm.widthPixels * widthRatio);
            window.setAttributes(layoutParams);
        }
        // Gravity.NO_GRAVITY (0) is skipped along with the -1 sentinel.
        if (gravity > 0) {
            window.setGravity(gravity);
        }
        // Style resource ids are positive, so only the sentinel skips setting an animation.
        if (animations > 0) {
            window.setWindowAnimations(animations);
        }
    }


}
