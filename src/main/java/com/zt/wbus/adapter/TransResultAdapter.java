/*
 * Feeds a list view with the transit plans of a route search: each row shows the plan's number,
 * its total distance and time, and a chain of shortened bus line names split by an inline icon.
 * The result is held as an untyped Object given to setTransitRouteResult, and every count, item
 * and row lookup first checks that it is a BusRouteResult, so any other value, or null, yields an
 * empty list. getView inflates a row once, caches its three text views in a ViewHolder tag and
 * reuses them when the list recycles the row.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.zt.wbus.R;

import java.text.DecimalFormat;

public class TransResultAdapter extends  BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private Object res;
	
	public TransResultAdapter(Context context) {
		super();
		mContext = context;
		mInflater = ((Activity)context).getLayoutInflater();
	}
	
	/**
	 * 设置数据源
	 */
	public void setTransitRouteResult(Object result) {
		res = result ;
	}
	
	public Object getAllPlans() {
		return res;
	}
	
	@Override
	public int getCount() {
		// A null source also lands in the else branch, since instanceof is false for null.
		if(res instanceof BusRouteResult){
			return res == null ? 0 : ((BusRouteResult)res).getPaths().size();
		} else {
			return 0 ;
		}
	}

	@Override
	public Object getItem(int position) {
		if(res instanceof BusRouteResult){
			return res == null ? 0 : ((BusRouteResult)res).getPaths().get(position);
		} else {
			return null ;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(null == convertView) {
			convertView = mInflater.inflate(R.layout.adapter_trans_result, null);
			viewHolder = new ViewHolder();
			viewHolder.orderView = (TextView)convertView.findViewById(R.id.order_text);
			viewHolder.distanceView = (TextView)convertView.findViewById(R.id.distance_text) ;
			viewHolder.discribleView = (TextView)convertView.findViewById(R.id.discrible_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		if(res instanceof BusRouteResult){
			// Each row is one BusPath, the plan at the same index in the result's path list.
			BusPath busPath = (BusPath) getItem(position);
			int size = busPath.getSteps().size();
			String busList = "";
			for (int i = 0; i < size; i++) {
				BusStep busStep = busPath.getSteps().get(i);
				RouteBusLineItem mBusLine = busStep.getBusLine();
				if(mBusLine != null) {
					String name = mBusLine.getBusLineName();
					if(TextUtils.isEmpty(name))
						continue;
					String bname = "";
					// Keeps the name up to and including the first 路, or else the first 线, so
					// "5路(A--B)" becomes "5路"; a name with neither still adds an empty entry.
					if (name.contains("路")) { 
						bname = name.substring(0, name.indexOf("路") + 1);
					} else if (name.contains("线")) {
						bname = name.substring(0, name.indexOf("线") + 1);
					} else {
						bname = "";
					}
					// The icon goes before every step index but 0, so a plan whose first step has
					// no bus line still shows an icon before its first name.
					if (i != 0) {
						// The empty img source is fine because imageGetter ignores it and always
						// returns the same drawable.
						busList += " <img src=''></img> " + bname;
					} else {
						busList += bname;
					}
				}
			}
			viewHolder.discribleView.setText(Html.fromHtml(busList, imageGetter, null));
			DecimalFormat decimalFormat = new DecimalFormat("0.00"); // 可以设定保留几位小数
			// Divides by 1000 and rounds to two places, so 12345 becomes "12.35"; the duration is
			// cut to whole minutes, so 1530 shows 25.
			String km = decimalFormat.format(busPath.getDistance()/1000.0);
			viewHolder.distanceView.setText("共"+km+"公里"+"           "+busPath.getDuration() / 60 + "分钟");
			viewHolder.orderView.setText(this.posToOrder(position));
		} 
		
		return convertView;
	}
	private Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.trans_stop_orientation);
			// Full width but half the natural height, so the icon sits smaller inside the line of
			// text.
			drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()/2);
			return drawable;
		}
	};
	
	private Spanned posToOrder(int position) {
		// One-based and padded to two digits: position 0 shows "01", position 9 shows "10".
		return Html.fromHtml("<font color=#87c8ff>" + (position + 1 < 10 ? "0" : "") + (position + 1) + "</font>");
	}

	class ViewHolder {
		private TextView orderView ;
		private TextView distanceView ;
		private TextView discribleView ;
	}
	
}
