/*
 * Builds a three-tab screen where a ViewPager holds three list fragments, a row of tab titles
 * (taken from each fragment's titleName) switches pages on tap, and a cursor image slides under
 * the selected tab. onCreate fills fragmentList first because InitImage and InitTextView both size
 * their work by it. The page listener is created last, so it reads the offset and bmpW that
 * InitImage has already computed. currIndex is shared state: the listener uses it as the animation
 * start and then overwrites it with the new page.
 */
package com.zt.cbus.ui;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zt.cbus.R;
import com.zt.cbus.adapter.SchedulePagerAdapter;
import com.zt.publicmodule.core.widget.BaseFragment;

import java.util.ArrayList;

public class ScheduleListActivity extends FragmentActivity {
	
	/**
	 * 当前Fragment页面索引
	 */
	private int currIndex = 0;
	/**
	 * 动画图片偏移量
	 */
	private int offset = 0;
	/**
	 * 动画图片宽度
	 */
	private int bmpW;
	private ImageView backImage;
	private ImageView image;
	private ViewPager mPager;
	
	/**
	 * Fragment列表
	 */
	private ArrayList<Fragment> fragmentList;

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Computed once, when the listener is constructed, so offset and bmpW must already be set.
		 * With offset 150 and bmpW 60 it gives a 360-pixel step per tab, one third of a
		 * 1080-pixel-wide screen.
		 */
		private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			// Slides from the old tab's x position to the new one. currIndex must be read here,
			// before the next line overwrites it, or the cursor would start from the target tab.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			image.startAnimation(animation);
		}
	}

	/**
	 * 标题点击监听，切换到对应页卡
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_content_box);
		this.fragmentList = new ArrayList<Fragment>();
		ScheduleListFragment scheduleListFragment = new ScheduleListFragment("已开线路");
		FutureLineListFragment futureLineListFragment = new FutureLineListFragment("新线招募");
		WorkerLineListFragment workerLineListFragment = new WorkerLineListFragment("职工专线");
		fragmentList.add(scheduleListFragment);
		fragmentList.add(futureLineListFragment);
		fragmentList.add(workerLineListFragment);
		InitImage();
		InitTextView();
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(new SchedulePagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化标题
	 */
	public void InitTextView() {
		LinearLayout tab_box =  (LinearLayout) findViewById(R.id.tab_box);
		for(int i=0; i<fragmentList.size(); i++) {
			// Giving every title weight 1 makes the LinearLayout split the row evenly, matching
			// the screenW / pagerNum slots used to place the cursor.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
					);
			//avg style 
			layoutParams.weight = 1;
			TextView text = new TextView(this);
			text.setTextSize(18);
			// Each entry in fragmentList must be a BaseFragment for this cast to succeed.
			text.setText(((BaseFragment) fragmentList.get(i)).titleName);
			text.setGravity(android.view.Gravity.CENTER);
			text.setTextColor(getResources().getColor(R.color.system_black_text));
			text.setOnClickListener(new txListener(i));
			text.setLayoutParams(layoutParams);
			tab_box.addView(text);
		}
	}
	
	/**
	 * 初始化动画
	 */
	public void InitImage() {
		backImage = (ImageView) findViewById(R.id.titleBack);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		image = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cusor_schedule).getWidth(); // 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels; // 获取分辨率宽度
		int pagerNum = fragmentList.size();
		if(pagerNum>0) {
			// Centers the cursor in the first tab slot. For example, screenW 1080, three pages and
			// bmpW 60 give (360 - 60) / 2 = 150 pixels of margin on each side. The guard skips the
			// division when the list is empty, which leaves offset at 0.
			offset = (screenW / pagerNum - bmpW) / 2;
		}
		Matrix matrix = new Matrix();
		// The matrix places the cursor at the first slot, and later moves are TranslateAnimations
		// relative to that position.
		matrix.postTranslate(offset, 0);
		image.setImageMatrix(matrix);
	}
}
