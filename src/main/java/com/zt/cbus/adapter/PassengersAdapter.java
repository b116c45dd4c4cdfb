/*
 * Binds each PassengerDetailEntity to a row of adapter_passengers_item that shows getName, and
 * reuses rows through a ViewHolder kept in the view's tag.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.PassengerDetailEntity;

import java.util.List;

/**
 * 乘客须知列表适配器：每一项显示须知的标题
 */
public class PassengersAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference and must not be null, since getCount reads its size.
	 */
	private List<PassengerDetailEntity> data;

	public PassengersAdapter(Context context, List<PassengerDetailEntity> data) {
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_passengers_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.passengers_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every bind, so a recycled row never keeps an old name.
		holder.name.setText(data.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
