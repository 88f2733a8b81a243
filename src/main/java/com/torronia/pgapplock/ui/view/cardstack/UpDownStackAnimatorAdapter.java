/*
 * Variant of the card-stack animation in which the opened card and every card before it collapse
 * onto the first child's current Y, while later cards gather at the bottom or drop below. Apart
 * from that shared spot, targets leave out getScrollY. animateLayout instead subtracts the scroll
 * delegate's getViewScrollY from each stacked position and never lets a card go above the first
 * child.
 */
package com.torronia.pgapplock.ui.view.cardstack;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class UpDownStackAnimatorAdapter extends AnimatorAdapter {


    public UpDownStackAnimatorAdapter(CardStackView cardStackView) {
        super(cardStackView);

    }

    @Override
    protected void animateItemAt(final CardStackView.ViewHolder currentVH, int direction) {
        View v = currentVH.itemView;
        v.clearAnimation();

        // The opened card lands on child 0's present Y, the same spot the earlier cards are sent
        // to below.
        Animator lastAnimator = ObjectAnimator.ofFloat(v, View.Y, v.getY(), cardStackView.getChildAt(0).getY());
        animatorSet.play(lastAnimator);
        int count = 0;
        for (int j = 0; j < cardStackView.getChildCount(); j++) {
            if (j == cardStackView.getSelectPosition()) continue;
            View itemView = cardStackView.getChildAt(j);
            itemView.clearAnimation();
            int selectIndex = cardStackView.getSelectPosition();

            if (j > selectIndex && count < cardStackView.getNumBottomShow()) {
                float targetY = ((float)(
                        cardStackView.getShowHeight()
                               - getBottomItemOffset(count++)
                ));
                Animator animator = ObjectAnimator.ofFloat(itemView,
                        View.Y, itemView.getY(), targetY);
                animatorSet.play(animator);
            }
            else if(j<selectIndex){
                Animator animator = ObjectAnimator.ofFloat(itemView,
                        View.Y, itemView.getY(), (float) cardStackView.getChildAt(0).getY());
                animatorSet.play(animator);
            }
            else {
                // Cards beyond the bottom-shown ones move so that their top edge is one full card
                // height below showHeight.
                Animator animator = ObjectAnimator.ofFloat(itemView,
                        View.Y, itemView.getY(),(float) (itemView.getHeight()+cardStackView.getShowHeight()));
                animatorSet.play(animator);
            }
        }
    }

    @Override
    protected void animateLayout(final CardStackView.ViewHolder selectedVH) {
        int paddingStart = cardStackView.getPaddingTop();
        for (int j = 0; j < cardStackView.getChildCount(); j++) {
            View itemView = cardStackView.getChildAt(j);
            itemView.clearAnimation();
            CardStackView.LayoutParams layoutParam = (CardStackView.LayoutParams) itemView.getLayoutParams();
            paddingStart += layoutParam.topMargin;
            if (j != 0) {
                paddingStart = paddingStart - cardStackView.getOverlapGaps() * 2;
            }
            // The stacked position is shifted by the delegate's scroll and then clamped to child
            // 0's current Y; a cursor of 100 with scroll 150 gives -50, which is raised to 0 when
            // child 0 sits at 0.
            float FinalY = paddingStart - cardStackView.getScrollDelegate().getViewScrollY();
            FinalY = FinalY<cardStackView.getChildAt(0).getY()?cardStackView.getChildAt(0).getY():FinalY;
            Animator animator = ObjectAnimator.ofFloat(itemView,
                    View.Y, itemView.getY(),FinalY );
            animatorSet.play(animator);

            paddingStart += layoutParam.headerHeight;
        }
    }
}
