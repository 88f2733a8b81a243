/*
 * Lets a vertical drag anywhere on the screen slide a preview panel and a tool panel at different
 * rates, each clamped to fixed bounds. Panel heights are captured once the window gains focus,
 * touch-down records start positions, and each move offsets the panels from those positions.
 */
package com.torronia.pgapplock.ui.activity;

import android.view.MotionEvent;
import android.view.View;

public abstract class BaseWallpaperViewActivity extends BaseSecurityActivity {
    protected View previewLayout;
    protected View toolLayout;
    protected int previewHeight;
    protected int toolHeight;

    protected float touchStartY;
    protected float previewStartY;
    protected float toolStartY;


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (previewLayout == null || toolLayout == null) {
            return;
        }

        // Heights are read on focus because they are only known after layout, and they are
        // captured only while one is still 0. The preview starts raised by half the tool height,
        // for example y = -100 when the tool is 200 tall.
        if (hasFocus && (previewHeight == 0 || toolHeight == 0)) {
            previewHeight = previewLayout.getHeight();
            toolHeight = toolLayout.getHeight();
            previewLayout.setY(-toolHeight / 2);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (previewLayout == null || toolLayout == null) {
                    break;
                }
                previewStartY = previewLayout.getY();
                toolStartY = toolLayout.getY();
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY() - touchStartY;
                moveLayouts(moveY);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveLayouts(float moveY) {
        if (previewLayout == null || toolLayout == null) {
            return;
        }
        // The preview moves 1.5 times the finger distance and the tool twice. Downward, the
        // preview is capped at 0 and the tool at previewHeight; upward, their floors are
        // -toolHeight/2 and previewHeight - toolHeight. Example: previewHeight 1000, toolHeight
        // 200, preview starting at -100 and tool at 800, drag down 50 gives preview -25 and tool
        // 900.
        if (moveY > 0) {
            previewLayout.setY(Math.min(previewStartY + moveY * 1.5f, 0));
            toolLayout.setY(Math.min(toolStartY + moveY * 2, previewHeight));
        } else if (moveY < 0) {
            previewLayout.setY(Math.max(previewStartY + moveY * 1.5f, -toolHeight / 2));
            toolLayout.setY(Math.max(toolStartY + moveY * 2, previewHeight - toolHeight));
        }
    }
}
