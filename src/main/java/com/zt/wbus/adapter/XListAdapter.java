/*
 * Base for list adapters that hold a replaceable list of T; subclasses draw rows and read them
 * through getData. getItem returns null and getItemId 0, so callers look rows up with
 * getClickedItem.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class XListAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> dataList = new ArrayList<>();

	protected XListAdapter(Context context) {
		this.context = context;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public synchronized void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	protected T getData(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/**
	 * 获取点击的项信息（位置减一对应数据下标）
	 */
	public T getClickedItem(int position) {
		// The clicked position is one above the data index, as if row 0 were a header: position 1
		// gives item 0, while position 0 or getCount()+1 gives null.
		if (position < getCount() + 1) {
			position = position - 1;
			if (0 <= position && position < getCount()) {
				return dataList.get(position);
			}
		}
		return null;
	}
	
	public void parserLineIndex(){
		
	}
}
