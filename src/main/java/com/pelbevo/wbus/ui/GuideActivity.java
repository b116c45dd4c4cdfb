/*
 * Shows the guide images in a swipeable pager and reveals the start button only on the last page.
 * Tapping the button records that the guide was seen, opens the main screen and finishes this
 * activity, so Back does not return to the guide. The adapter builds one full-size image view per
 * page on demand and removes it when the pager drops the page.
 */
package com.pelbevo.wbus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pelbevo.wbus.R;
import com.zt.publicmodule.core.util.ApkUtil;

/**
 * 功能：首次安装的引导页，翻到最后一页点“立即体验”进入主界面
 */
public class GuideActivity extends Activity {

    /**
     * Page order follows this array. Adding or removing entries changes the page count and which
     * page shows the button.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2,
            R.drawable.guide_page_3};

    private ViewPager guidePager;
    private Button startBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guidePager = (ViewPager) findViewById(R.id.guide_pager);
        startBtn = (Button) findViewById(R.id.guide_start);
        guidePager.setAdapter(new GuidePagerAdapter());
        guidePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three images, only position 2 shows the button, and swiping back hides it
                // again.
                startBtn.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected is not called for the first page, so the starting state is set here. The
        // button shows at once only when there is a single page.
        startBtn.setVisibility(GUIDE_IMAGES.length == 1 ? View.VISIBLE : View.GONE);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 看过引导后不再显示
                ApkUtil.setFirstInstall(GuideActivity.this);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // finish removes the guide from the back stack.
                finish();
            }
        });
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView itself, so an identity check matches a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuideActivity.this);
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(GUIDE_IMAGES[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view balances the addView in instantiateItem. Without it, dropped pages
            // would pile up in the container.
            container.removeView((View) object);
        }
    }
}
