/*
 * Builds a carousel of network images: a ViewPager with an accordion page transform fills the
 * frame, and a row of dots sits along the bottom. setImageUris rebuilds the dots and the adapter
 * from a copy of the list, and the page-change listener keeps only the dot at the selected page
 * selected. With more than one image, a main-thread Handler reposts flashTask every FLASH_INTERVAL
 * to move forward one page, wrapping back to the first. setImageUris and detaching from the window
 * both cancel the pending post before anything else, so only one chain of posts runs at a time.
 */
package com.zt.publicmodule.core.widget.flashview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.zt.publicmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：网络图片横向翻页，底部圆点指示当前页，多于一张时每3秒自动翻到下一张
 */
public class FlashViewAD extends FrameLayout {
    private static final long FLASH_INTERVAL = 3000;

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private List<String> imageUris = new ArrayList<>();
    private List<ImageView> dots = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves forward one page and reschedules itself. With 3 images the pages go 0, 1, 2, 0 because
     * of the modulo, and the chain stops on its own once the list holds one image or none.
     */
    private Runnable flashTask = new Runnable() {
        @Override
        public void run() {
            if (imageUris.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUris.size(), true);
                handler.postDelayed(this, FLASH_INTERVAL);
            }
        }
    };

    public FlashViewAD(Context context) {
        this(context, null);
    }

    public FlashViewAD(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setPageTransformer(true, new AccordionTransformer());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        dotParams.bottomMargin = dip2px(8);
        addView(dotLayout, dotParams);
        // Dots are matched to pages by index, so dots and imageUris must stay the same length;
        // setImageUris builds them together for that reason.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setSelected(i == position);
                }
            }
        });
    }

    /**
     * 设置轮播图片地址，重新从第一张开始
     */
    public void setImageUris(List<String> uris) {
        // The pending advance is cancelled first, so a new list never inherits an old countdown or
        // starts a second chain of posts.
        handler.removeCallbacks(flashTask);
        // Copies the caller's list, so later changes to it do not alter the count the adapter
        // reports.
        imageUris = new ArrayList<>(uris);
        dots.clear();
        dotLayout.removeAllViews();
        for (int i = 0; i < imageUris.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.flashview_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(8), dip2px(8));
            params.leftMargin = dip2px(4);
            params.rightMargin = dip2px(4);
            // Only the first dot starts selected, because the new adapter starts on the first
            // page.
            dot.setSelected(i == 0);
            dotLayout.addView(dot, params);
            dots.add(dot);
        }
        // 只有一张时不显示圆点
        dotLayout.setVisibility(imageUris.size() > 1 ? View.VISIBLE : View.GONE);
        // A fresh adapter instance makes the pager rebuild every page from the new list.
        viewPager.setAdapter(new FlashAdapter());
        if (imageUris.size() > 1) {
            handler.postDelayed(flashTask, FLASH_INTERVAL);
        }
    }

    /**
     * Converts dp to whole pixels, adding 0.5 so the cast rounds. For example, 4dp at density
     * 1.375 gives 5.5 + 0.5 = 6.
     */
    private int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the auto-advance, so the handler no longer moves the pager once the view has left
        // the window.
        handler.removeCallbacks(flashTask);
        super.onDetachedFromWindow();
    }

    private class FlashAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new image view loaded from the URI at its position. The view is
            // returned as its own key, which isViewFromObject then compares by identity.
            NetworkImageView imageView = new NetworkImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderTools.getInstance(getContext()).displayImage(imageUris.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager no longer keeps. Pages are always created anew, so
            // nothing is reused.
            container.removeView((View) object);
        }
    }
}
