/*
 * ViewPager adapter over a fixed array of prebuilt views. instantiateItem adds views[position] to
 * the container and returns that same view as the page key, which is why isViewFromObject compares
 * by identity. destroyItem removes the view again, so views are only attached and detached, never
 * recreated.
 */
package com.oblaria.activities.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 固定几页 View 的 ViewPager 适配器，页序即数组顺序。
 */
public class TextPagerAdaper extends PagerAdapter {

    private final View[] views;

    public TextPagerAdaper(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
