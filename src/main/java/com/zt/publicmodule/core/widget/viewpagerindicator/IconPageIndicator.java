/*
 * Shows one icon per ViewPager page and marks the current one as selected. setViewPager registers
 * the indicator as the pager's page listener and builds the icons through notifyDataSetChanged,
 * which reads the count and the icons from the pager's adapter. Page selections then flow through
 * onPageSelected into setCurrentItem, and every page event is also passed on to an optional outer
 * listener. A pager must be bound before setCurrentItem or notifyDataSetChanged is called.
 */
package com.zt.publicmodule.core.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 图标页码指示器：每页一个图标（由IconPagerAdapter提供），当前页的图标处于选中状态
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedIndex;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the listener is never added twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // notifyDataSetChanged needs the adapter, so a pager without one is refused here.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The pager is bound first because setCurrentItem throws when none is bound.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedIndex = item;
        // Moving the pager can call back onPageSelected, which runs setCurrentItem again with the
        // same index. That second pass only selects the same icon again, and the pager does not
        // move.
        mViewPager.setCurrentItem(item);
        int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            // Children are the icons in page order, so the child at the page index is the one
            // selected.
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // The pager's adapter must also implement IconPagerAdapter, or this cast fails.
        IconPagerAdapter iconAdapter = (IconPagerAdapter) mViewPager.getAdapter();
        int count = iconAdapter.getCount();
        // This is 4dp in pixels, truncated; at density 2.0 each icon gets 8px on both sides.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(iconAdapter.getIconResId(i));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(view, params);
        }
        // Keeps the old selection unless the list got shorter; for example, selected index 5 with
        // 3 pages becomes 2.
        if (mSelectedIndex >= count) {
            mSelectedIndex = count - 1;
        }
        setCurrentItem(mSelectedIndex);
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the icon selection in step when the user swipes the pager.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
