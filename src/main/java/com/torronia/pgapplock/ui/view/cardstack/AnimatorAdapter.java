package com.torronia.pgapplock.ui.view.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Moves the cards of a CardStackView when one is clicked: a click on a card of the stack opens it
 * (animateItemAt), any click while one is open closes it again (animateLayout). Subclasses add
 * their animators to animatorSet.
 */
public abstract class AnimatorAdapter {

    public static final int ANIMATION_DURATION = 400;

    protected CardStackView cardStackView;
    protected AnimatorSet animatorSet;

    public AnimatorAdapter(CardStackView cardStackView) {
        this.cardStackView = cardStackView;
    }

    protected abstract void animateItemAt(CardStackView.ViewHolder viewHolder, int position);

    protected abstract void animateLayout(CardStackView.ViewHolder selectedVH);

    /**
     * A click during a running animation is ignored.
     */
    public void itemClick(CardStackView.ViewHolder viewHolder, int position) {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        int selectPosition = cardStackView.getSelectPosition();
        if (selectPosition == CardStackView.INVALID_POSITION) {
            expand(viewHolder, position);
        } else {
            collapse(cardStackView.getItemView(selectPosition));
        }
    }

    private void expand(CardStackView.ViewHolder viewHolder, int position) {
        // The selection is set first: animateItemAt places the other cards around it.
        cardStackView.setSelectPosition(position);
        viewHolder.setContentVisible(true);
        animateItemAt(viewHolder, position);
        animatorSet.start();
        cardStackView.onItemExpend(true);
    }

    private void collapse(final CardStackView.ViewHolder selectedVH) {
        cardStackView.setSelectPosition(CardStackView.INVALID_POSITION);
        animateLayout(selectedVH);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                selectedVH.setContentVisible(false);
            }
        });
        animatorSet.start();
        cardStackView.onItemExpend(false);
    }

    /**
     * Distance from the bottom of the shown area to the top of the index-th card stacked there
     * below an open card: the first of them stands highest, the last one overlap gap above the
     * bottom.
     */
    protected int getBottomItemOffset(int index) {
        int shown = Math.min(cardStackView.getNumBottomShow(),
                cardStackView.getChildCount() - cardStackView.getSelectPosition() - 1);
        return cardStackView.getOverlapGapsCollapse() * (shown - index);
    }
}
