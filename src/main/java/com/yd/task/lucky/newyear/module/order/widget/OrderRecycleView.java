/*
 * A RecyclerView that smooth-scrolls so that a target item ends up at the top of the visible area.
 * A target above the first visible child uses smoothScrollToPosition. A visible target is scrolled
 * by its top offset. A target below the last visible child is first brought on screen with
 * smoothScrollToPosition and recorded as pending. The scroll listener that every constructor adds
 * then repeats the move once scrolling goes idle. init clears the pending state.
 */
package com.yd.task.lucky.newyear.module.order.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class OrderRecycleView extends RecyclerView {

    /**
     * Target position of a pending second scroll step; the idle scroll listener reads it.
     */
    private int mToPosition;
    /**
     * True only while a second step is pending; the listener clears it before repeating the move,
     * so the move runs once unless the target is still below the last visible item.
     */
    private boolean mShouldScroll;

    public OrderRecycleView(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Waiting for SCROLL_STATE_IDLE lets the first smoothScrollToPosition finish, so
                // the target child is attached and its top can be measured.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(OrderRecycleView.this, mToPosition);
                }
            }
        });
    }

    public OrderRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(OrderRecycleView.this, mToPosition);
                }
            }
        });
    }

    public OrderRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(OrderRecycleView.this, mToPosition);
                }
            }
        });
    }

    /**
     * A position of -1 becomes 0; every other value, including other negatives, is passed on
     * unchanged.
     */
    public void smoothMoveToPosition(int mPosition) {
        if (mPosition != -1) {
            smoothMoveToPosition(this, mPosition);
        } else {
            smoothMoveToPosition(this, mPosition + 1);
        }
    }

    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前，使用smoothScrollToPosition
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后，最后一个可见项之前,使用smoothScrollBy
            int movePosition = position - firstItem;
            // movePosition is the target's child index, e.g. target 7 with first visible 5 gives
            // child 2; the bound check keeps getChildAt within the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // Scrolling by the child's top offset moves that child to the top edge.
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后，则先调用smoothScrollToPosition再做滚动
            mRecyclerView.smoothScrollToPosition(position);
            // 记录需要滚动的位置
            mToPosition = position;
            // 标记为true
            mShouldScroll = true;
        }
    }

    /**
     * Drops any pending second step, so the next idle scroll state triggers no move.
     */
    public void init() {
        mShouldScroll = false;
        mToPosition = 0;
    }
}
