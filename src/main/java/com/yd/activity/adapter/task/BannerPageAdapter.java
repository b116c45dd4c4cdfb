/*
 * Pager adapter for the top banner. It creates a centre-cropped image view for each page and loads
 * the task's banner URL into it through ImageLoadManager.
 */
package com.yd.activity.adapter.task;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yd.activity.pojo.TaskPoJo;
import com.yd.base.util.image.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部轮播图
 */
public class BannerPageAdapter extends PagerAdapter {

    private final List<TaskPoJo> bannerTasks = new ArrayList<>();

    /**
     * Replaces the banner list and refreshes the pager. A null list is not accepted, because it is
     * passed straight to addAll.
     */
    public void upBanner(List<TaskPoJo> tasks) {
        bannerTasks.clear();
        bannerTasks.addAll(tasks);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bannerTasks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new image view is made each time a page is instantiated; views are not reused.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadManager.getInstance().loadImage(bannerTasks.get(position).bannerUrl, imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view made for this page, pairing with instantiateItem.
        container.removeView((View) object);
    }
}
