/*
 * Fragment base that adds a public load counter and a constructor setting the inherited titleName.
 */
package com.zt.cbus.ui;

import com.zt.publicmodule.core.widget.BaseFragment;

public class BaseScheduleFragment extends BaseFragment {

	/**
	 * 加载数据次数
	 */
	public int loadNum = 0;
	public BaseScheduleFragment(){}
	
	public BaseScheduleFragment(String titleName){
		this.titleName = titleName;
	}
}
