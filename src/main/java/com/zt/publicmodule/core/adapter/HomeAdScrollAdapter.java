/*
 * Pages a list of ImageViews in a ViewPager. Each view is added to the container when its page is
 * instantiated and removed when it is destroyed. The view itself serves as the page key, which
 * isViewFromObject compares by identity.
 */
package com.zt.publicmodule.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v4.view.PagerAdapter;

import java.util.List;

public class HomeAdScrollAdapter extends PagerAdapter {
    private List<ImageView> list;

    public HomeAdScrollAdapter(Context context, List<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero pages.
        if (list != null && list.size() > 0) {
            return list.size();
        }

        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 销毁条目
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping existing
        // ones.
        return POSITION_NONE;
    }
}
