/*
 * Lays out the adapter's cards as an overlapping vertical stack and scrolls it by drag and fling.
 * setAdapter registers a DataSetObserver, so any data change rebuilds every card through
 * refreshView. Each card's click goes to the AnimatorAdapter, which reads and sets selectPosition
 * and calls onItemExpend. onMeasure records showHeight; onLayout places each card and computes
 * totalLength, which sets the scroll range. Touch handling and the OverScroller, through
 * computeScroll, move scrollY within that range. While a card is open, scroll gestures are
 * ignored.
 */
package com.torronia.pgapplock.ui.view.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical stack of cards, one per adapter item. Each card overlaps the one before it so that
 * only its header shows; the stack scrolls when it is taller than the view. A click on a card
 * opens it at the top, showing its content, with the next cards stacked at the bottom; another
 * click closes it again.
 */
public class CardStackView extends ViewGroup {

    public static final int INVALID_POSITION = -1;

    /**
     * Reports a card being opened (true) or closed (false).
     */
    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    public interface ScrollDelegate {
        int getViewScrollY();
    }

    /**
     * Pixel sizes set from dp in the constructor. headerHeight is copied into every child's
     * LayoutParams, overlapGaps is subtracted twice between neighbouring cards in onLayout, and
     * overlapGapsCollapse spaces the cards stacked at the bottom under an open card.
     */
    private int headerHeight;
    private int overlapGaps;
    private int overlapGapsCollapse;
    /**
     * At most this many cards stay showing below an open card.
     */
    private int numBottomShow = 3;
    /**
     * Height inside the vertical padding, set in onMeasure.
     */
    private int showHeight;
    /**
     * Bottom edge of the last card plus its bottom margin and the bottom padding, set in onLayout;
     * the scroll range is this value minus the view height.
     */
    private int totalLength;
    /**
     * Index of the open card, or INVALID_POSITION while the stack is closed; AnimatorAdapter sets
     * it and refreshView resets it.
     */
    private int selectPosition = INVALID_POSITION;

    private StackAdapter adapter;
    private final List<ViewHolder> viewHolders = new ArrayList<>();
    private AnimatorAdapter animatorAdapter;
    private ItemExpendListener itemExpendListener;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private float lastMotionY;
    /**
     * Set once a vertical move passes the touch slop, or on a down that lands during a fling; both
     * onInterceptTouchEvent and onTouchEvent read and set it.
     */
    private boolean isBeingDragged;

    /**
     * Lets a holder of the delegate read the current scroll offset without a reference to the
     * view.
     */
    private final ScrollDelegate scrollDelegate = new ScrollDelegate() {
        @Override
        public int getViewScrollY() {
            return getScrollY();
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshView();
        }
    };

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 2, for example, these give headerHeight 120 px, overlapGaps 8 px and
        // overlapGapsCollapse 40 px.
        headerHeight = dp(60);
        overlapGaps = dp(4);
        overlapGapsCollapse = dp(20);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        animatorAdapter = new UpDownAnimatorAdapter(this);
    }

    private int dp(int value) {
        // applyDimension returns a float, and the cast truncates it: 4 dp at density 1.33 gives
        // 5.32, stored as 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAdapter(StackAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter must not be null: it is registered at once and the stack is rebuilt from
        // it.
        adapter.registerObserver(observer);
        refreshView();
    }

    public void setItemExpendListener(ItemExpendListener itemExpendListener) {
        this.itemExpendListener = itemExpendListener;
    }

    /**
     * Makes a card for every item again; any open card is closed.
     */
    private void refreshView() {
        // Every card view is discarded and created again, so each data change costs a full rebuild
        // and relayout.
        removeAllViews();
        viewHolders.clear();
        selectPosition = INVALID_POSITION;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // viewType is always 0, so every card gets the same kind of holder.
            final ViewHolder holder = adapter.createViewHolder(this, 0);
            adapter.bindViewHolder(holder, i);
            holder.setContentVisible(false);
            final int position = i;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The AnimatorAdapter opens this card, or, if a card is already open, closes
                    // that one.
                    animatorAdapter.itemClick(holder, position);
                }
            });
            viewHolders.add(holder);
            addView(holder.itemView);
        }
        requestLayout();
    }

    /**
     * Binds the card at this position again from the adapter's data.
     */
    public void refreshItem(int position) {
        // Only rebinds the card's data and requests no layout; position must lie within the
        // current holders.
        adapter.bindViewHolder(viewHolders.get(position), position);
    }

    public ViewHolder getItemView(int position) {
        return viewHolders.get(position);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Package-private, so only classes in this package, such as AnimatorAdapter, change the
     * selection.
     */
    void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    void onItemExpend(boolean expend) {
        if (itemExpendListener != null) {
            itemExpendListener.onItemExpend(expend);
        }
    }

    public int getNumBottomShow() {
        return numBottomShow;
    }

    public int getShowHeight() {
        return showHeight;
    }

    public int getOverlapGaps() {
        return overlapGaps;
    }

    public int getOverlapGapsCollapse() {
        return overlapGapsCollapse;
    }

    public ScrollDelegate getScrollDelegate() {
        return scrollDelegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the parent's width spec but an unlimited height, so each card takes its
        // full natural height whatever the view's size.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, unspecified, 0);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // Height left after the vertical padding, kept for getShowHeight.
        showHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Each card starts headerHeight below the one before it, less twice the overlap gap; the same
     * places AnimatorAdapter.animateLayout moves the cards back to.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = getPaddingTop();
        totalLength = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            childTop += lp.topMargin;
            if (i != 0) {
                // Every card after the first moves up by twice the overlap gap. With headerHeight
                // 120, overlapGaps 8 and no margins or padding, the cards' tops are 0, 104 and
                // 208.
                childTop -= overlapGaps * 2;
            }
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // Overwritten on each pass, so it ends holding the last card's bottom edge; with no
            // children it stays 0.
            totalLength = childTop + child.getMeasuredHeight() + lp.bottomMargin + getPaddingBottom();
            childTop += lp.headerHeight;
        }
        // Keeps the offset in range when the content has become shorter than the current scroll
        // position allows.
        if (getScrollY() > getScrollRange()) {
            scrollTo(0, getScrollRange());
        }
    }

    private int getScrollRange() {
        // Zero when the content fits inside the view.
        return Math.max(0, totalLength - getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An open card keeps the stack still.
        if (selectPosition != INVALID_POSITION) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                // A touch that lands during a fling counts as a drag at once, so it catches the
                // stack instead of reaching a card.
                isBeingDragged = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - lastMotionY) > touchSlop) {
                    isBeingDragged = true;
                    lastMotionY = ev.getY();
                    // Stops ancestors from taking the gesture once the stack is scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (selectPosition != INVALID_POSITION) {
            // With a card open, touches get the plain View handling, so the stack does not scroll.
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which makes scrollY grow.
                float deltaY = lastMotionY - ev.getY();
                if (!isBeingDragged && Math.abs(deltaY) > touchSlop) {
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    lastMotionY = ev.getY();
                    int y = (int) (getScrollY() + deltaY);
                    // Clamped to 0..range: with range 300 and scrollY 290, a delta of 20 stops at
                    // 300.
                    scrollTo(0, Math.max(0, Math.min(y, getScrollRange())));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumVelocity) {
                        // The velocity is negated because a finger flinging downward must lower
                        // scrollY; the fling is bounded to the scroll range with no overscroll.
                        scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, getScrollRange());
                        postInvalidateOnAnimation();
                    }
                }
                isBeingDragged = false;
                // The tracker is recycled after each gesture and obtained again on the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while a fling is running, each frame moves scrollY and asks for the
        // next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams, which carry headerHeight, are accepted; other params are
        // converted through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return withHeader(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return withHeader(new LayoutParams(getContext(), attrs));
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return withHeader(p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p));
    }

    private LayoutParams withHeader(LayoutParams lp) {
        // Every card gets the view's headerHeight, overwriting any value the params already held.
        lp.headerHeight = headerHeight;
        return lp;
    }

    /**
     * headerHeight is the part of a card left showing above the next card in the closed stack.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public int headerHeight;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * One card: itemView is its view; setContentVisible shows or hides the part shown only while
     * the card is open.
     */
    public static abstract class ViewHolder {
        public View itemView;

        public ViewHolder(View view) {
            itemView = view;
        }

        public abstract void setContentVisible(boolean isVisible);
    }
}
