/*
 * Binds nearby stops to list rows that show the lines serving each stop, the stop name and the
 * formatted distance. Each row inflates its layout once and keeps its views in the tag for reuse.
 * getLinesString builds the HTML line text.
 */
package com.oblaria.activities.app.stop;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblaria.activities.app.utils.StringUtils;
import com.pelbevo.wbus.R;

import java.util.List;

/**
 * 附近车辆站点
 */
public class StopNearbyAdapter extends ArrayAdapter<StopNearbyEntity> {
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param list
	 */
	public StopNearbyAdapter(Context context, List<StopNearbyEntity> list) {
		super(context, 0, list);
		mContext = context;
		// The context must be an Activity, because its inflater is taken through a cast.
		mInflater = ((Activity) mContext).getLayoutInflater();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearStopAdapterAdapterCache adapterCache = null;

		View v = convertView;

		if (v == null) {
			v = mInflater.inflate(R.layout.adapter_stop_nearby, null);

			adapterCache = new NearStopAdapterAdapterCache();
			adapterCache.linesView = (TextView) v.findViewById(R.id.item_lines);
			adapterCache.nameView = (TextView) v.findViewById(R.id.item_text);
			adapterCache.distanceView = (TextView) v
					.findViewById(R.id.item_distance);

			v.setTag(adapterCache);
		} else {
			adapterCache = (NearStopAdapterAdapterCache) v.getTag();
		}
		
		// getItem reads from the list passed to the super constructor, so changes to that list
		// show up after the adapter is notified.
		StopNearbyEntity item = getItem(position);
		adapterCache.linesView.setText(getLinesString(item.getRelativeLines()));
		adapterCache.nameView.setText(item.getName());
		adapterCache.distanceView.setText(StringUtils.formatDistance(item.getDistance()));
		
		return v;
	}

	/**
	 * 获取线路展示字符串
	 */
	private Spanned getLinesString(List<String> lines) {
		// Each line gets a coloured font tag and a trailing separator, so ["1","5"] yields two
		// tagged entries each followed by " 路, ". An empty list gives an empty string.
		String result = "";
		for (String line : lines) {
			result += "<font color=\"#3f94e4\">" + line + "</font> 路, ";
		}
		
		return Html.fromHtml(result);
	}
	
	class NearStopAdapterAdapterCache {

		public TextView linesView;

		// 站点名称
		public TextView nameView;

		// 站点距离
		public TextView distanceView;
		
	}
}
