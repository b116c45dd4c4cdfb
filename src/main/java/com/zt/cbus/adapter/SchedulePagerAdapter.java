/*
 * Serves pager pages from a fixed list of fragments, so the order of the list is the page order.
 * FragmentPagerAdapter asks getItem only for positions that have no fragment yet.
 */
package com.zt.cbus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 线路列表页卡（已开线路、新线招募、职工专线）的ViewPager适配器
 */
public class SchedulePagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public SchedulePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
