/*
 * Animates a vertically scrolling card stack. Opening a card slides it to the top of the visible
 * area, moves the cards before it out above, and gathers the cards after it at the bottom.
 * animateLayout returns every card to its overlapping stacked place. Each target becomes a View.Y
 * ObjectAnimator added to the inherited animatorSet. The targets include getScrollY, so they are
 * in the scrolled content's coordinates.
 */
package com.torronia.pgapplock.ui.view.cardstack;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class UpDownAnimatorAdapter extends AnimatorAdapter {

    public UpDownAnimatorAdapter(CardStackView cardStackView) {
        super(cardStackView);
    }

    @Override
    protected void animateItemAt(final CardStackView.ViewHolder currentVH, int direction) {
        View v = currentVH.itemView;
        v.clearAnimation();

        // The opened card goes to the visible top, which is the scroll offset plus the top
        // padding; scrollY 300 and padding 20 give Y 320.
        Animator lastAnimator = ObjectAnimator.ofFloat(v, View.Y, v.getY(), (float) (cardStackView.getScrollY() + cardStackView.getPaddingTop()));
        animatorSet.play(lastAnimator);
        int count = 0;
        for (int j = 0; j < cardStackView.getChildCount(); j++) {
            if (j == cardStackView.getSelectPosition()) continue;
            View itemView = cardStackView.getChildAt(j);
            itemView.clearAnimation();
            int selectIndex = cardStackView.getSelectPosition();
            
            // count grows only for cards after the opened one, so the first getNumBottomShow of
            // them get offsets 0, 1, 2 and peek up from the bottom. Any further cards fall to the
            // else branch and move just below the visible area.
            if (j > selectIndex && count < cardStackView.getNumBottomShow()) {
                float targetY = ((float) (
                        cardStackView.getShowHeight()
                                - getBottomItemOffset(count++)
                                + cardStackView.getScrollY()
                ));
                Animator animator = ObjectAnimator.ofFloat(itemView,
                        View.Y, itemView.getY(), targetY);
                animatorSet.play(animator);
            }
            else if(j<selectIndex){
                Animator animator = ObjectAnimator.ofFloat(itemView,
                        View.Y, itemView.getY(), ((float) (cardStackView.getScrollY() - itemView.getHeight())));
                animatorSet.play(animator);
            }
            else {
                Animator animator = ObjectAnimator.ofFloat(itemView,
                        View.Y, itemView.getY(),(float) (cardStackView.getShowHeight()+ cardStackView.getScrollY()));
                animatorSet.play(animator);
            }
        }
    }

    @Override
    protected void animateLayout(final CardStackView.ViewHolder selectedVH) {
        // paddingStart is a running Y cursor. Each card's top margin is added before the card is
        // placed and its header height after, so the cards overlap down to their headers.
        int paddingStart = cardStackView.getPaddingTop();
        for (int j = 0; j < cardStackView.getChildCount(); j++) {
            View itemView = cardStackView.getChildAt(j);
            itemView.clearAnimation();
            CardStackView.LayoutParams layoutParam = (CardStackView.LayoutParams) itemView.getLayoutParams();
            paddingStart += layoutParam.topMargin;
            
            if (j != 0) {
                // Every card after the first is pulled up by twice the overlap gap; padding 10, no
                // margins, header 100 and gap 5 give Y values 10, 100 and 190.
                paddingStart = paddingStart - cardStackView.getOverlapGaps() * 2;
                Animator animator = ObjectAnimator.ofFloat(itemView,
                        View.Y, itemView.getY(), (float)paddingStart);
                animatorSet.play(animator);
            } else {
                Animator animator = ObjectAnimator.ofFloat(itemView,
                        View.Y, itemView.getY(), (float)paddingStart);
                animatorSet.play(animator);
            }
            paddingStart += layoutParam.headerHeight;
        }
    }
}
