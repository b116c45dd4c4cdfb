/*
 * Binds each string of an array to a row of adapter_spinner_item, reusing rows through a
 * ViewHolder kept in the view's tag.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.cbus.R;

/**
 * 下拉框适配器：每一项显示一个字符串（上车点）
 */
public class Spinner1Adapter extends BaseAdapter {

	private Context mContext;
	private String[] data;

	public Spinner1Adapter(Context context, String[] data) {
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The array must not be null; its length is the item count.
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_spinner_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.spinner_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every bind, so a recycled row shows the current string.
		holder.text.setText(data[position]);
		return convertView;
	}

	class ViewHolder {
		TextView text;
	}
}
