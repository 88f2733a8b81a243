/*
 * Slides a view vertically by animating translationY over 800 ms with an accelerating
 * interpolator. slideOut moves the view up from its place by its height and then hides it with
 * GONE. slideIn starts the view that far above and brings it back to its place, leaving it
 * VISIBLE. Both do nothing for a null view.
 */
package com.torronia.pgapplock.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class PgAnimationUtils {
    public static void slideOut(final View contract){
        if(contract == null)return;
        // A view that has not been laid out reports height 0, so a fixed 100-pixel offset is used.
        // A 240-pixel view slides to -240.
        int derection = contract.getHeight() == 0?-100:-contract.getHeight();
        AnimatorSet slideIn = new AnimatorSet();
        final ObjectAnimator animator = ObjectAnimator.ofFloat(contract, "translationY", 0.0f, derection).setDuration(800);
        slideIn.play(animator);
        slideIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible first, so the slide is drawn even if the view was GONE.
                contract.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contract.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide-out still ends hidden, the same as a finished one.
                contract.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideIn.setInterpolator(new AccelerateInterpolator());
        slideIn.start();
    }

    public static void slideIn(final View contract){
        if(contract == null)return;
        int derection = contract.getHeight() == 0?-100:-contract.getHeight();
        AnimatorSet slideIn = new AnimatorSet();
        // Runs the same path as slideOut in reverse, from the offset above back to 0.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(contract, "translationY", derection,0.0f).setDuration(800);
        slideIn.play(animator);
        slideIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                contract.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view stays visible on end and on cancel. A cancelled slide-in leaves it
                // shown at whatever offset it had reached.
                contract.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                contract.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideIn.setInterpolator(new AccelerateInterpolator());
        slideIn.start();
    }
}
