/*
 * Binds each CityAreaEntity to a row of adapter_spinner_item showing getName, reusing rows through
 * a ViewHolder kept in the view's tag.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.CityAreaEntity;

import java.util.List;

/**
 * 下拉框适配器：每一项显示CityAreaEntity的name（退款乘客、发车时间）
 */
public class SpinnerAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference and must not be null, since getCount reads its size.
	 */
	private List<CityAreaEntity> data;

	public SpinnerAdapter(Context context, List<CityAreaEntity> data) {
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole entity, so a spinner selection gives the caller more than the shown
		// name.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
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
		// Text is set on every bind, so a recycled row shows the current name.
		holder.text.setText(data.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView text;
	}
}
