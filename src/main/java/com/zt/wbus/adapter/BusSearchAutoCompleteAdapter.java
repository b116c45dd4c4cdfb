/*
 * Feeds a search suggestion list whose items are mixed objects: local BusLine and BusStop entities
 * and AMap BusLineItem results. Callers supply a list with setListData or empty it with
 * clearListData, and both notify the view. getView picks the icon, text size and visible extras
 * from each item's runtime type. A Handler made in the constructor only records the text carried
 * by incoming messages in inputString.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.wbus.R;
import com.zt.wbus.entity.BusLine;
import com.zt.wbus.entity.BusStop;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索自动提示Adapter
 */
public class BusSearchAutoCompleteAdapter extends BaseAdapter {

	/**
	 * Set from msg.obj by the handler; a message whose obj is not a String throws
	 * ClassCastException there.
	 */
	public String inputString;
	
	private Drawable drawableStop;
	
	private Drawable drawableLine;
	
	/**
	 * After setListData this is the caller's list itself, held by reference rather than copied.
	 */
	private List<Object> list = new ArrayList<Object>();
	
	protected LayoutInflater inflater;
	
	/**
	 * Built with the no-argument Handler constructor, so the adapter must be created on a thread
	 * with a Looper, and messages are handled on that thread.
	 */
	public Handler handler = null;

	public BusSearchAutoCompleteAdapter(Context context, DatabaseHelper dbHelper) {
		this.inflater = LayoutInflater.from(context);

		drawableStop = context.getResources().getDrawable(
				R.drawable.auto_bus);
		drawableLine = context.getResources().getDrawable(
				R.drawable.auto_stop);
		// Bounds are set because getView uses setCompoundDrawables, which draws nothing for a
		// drawable whose bounds are empty.
		drawableLine.setBounds(0, 0, drawableLine.getMinimumWidth(),
				drawableLine.getMinimumHeight());
		drawableStop.setBounds(0, 0, drawableStop.getMinimumWidth(),
				drawableStop.getMinimumHeight());

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg != null) {
					inputString = (String) msg.obj;
				}
			}
		};
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void setListData(List<Object> linkedList) {
		// This clears the list passed in the previous call, unless the same list is passed again,
		// before adopting the new one by reference. A later clearListData empties the caller's list too.
		if (this.list != linkedList) {
			this.list.clear();
		}
		this.list = linkedList;
		notifyDataSetChanged();
	}

	public List<Object> getList() {
		return list;
	}

	public void clearListData() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Object item = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_bus_line, null);
			holder = new ViewHolder();
			holder.busLineName = (TextView) convertView
					.findViewById(R.id.bus_line_name);
			holder.busLineEndStopName = (TextView) convertView
					.findViewById(R.id.bus_line_end_stop_name);
			// Both fields look up the same id and so hold the same ImageView; in each branch
			// below, the later visibility call on it wins.
			holder.image = (ImageView)convertView.findViewById(R.id.bus_line_direction);
			holder.bus_line_direction = (ImageView) convertView
					.findViewById(R.id.bus_line_direction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Line rows get the larger text, both views visible, and the destination text built from
		// getEs.
		if (item instanceof BusLine) {
			holder.busLineName.setCompoundDrawables(drawableLine, null, null,
					null);
			holder.busLineName.setCompoundDrawablePadding(19);
			holder.busLineName.setText(((BusLine)item).getLineName());
			holder.busLineName.setTextSize(18);
			holder.image.setVisibility(View.VISIBLE);
			holder.bus_line_direction.setVisibility(View.VISIBLE);
			holder.busLineEndStopName.setVisibility(View.VISIBLE);
			holder.busLineEndStopName.setText("往" + ((BusLine) item).getEs()
					+ "方向");
		} else if (item instanceof BusStop) {
			holder.busLineName.setCompoundDrawables(drawableStop, null, null,
					null);
			holder.busLineName.setCompoundDrawablePadding(10);
			holder.busLineName.setText(((BusStop) item).getSn());
			holder.busLineName.setTextSize(16);
			holder.image.setVisibility(View.GONE);
			holder.bus_line_direction.setVisibility(View.VISIBLE);
			holder.busLineEndStopName.setVisibility(View.GONE);
			holder.bus_line_direction.setVisibility(View.GONE);
		}
		else if(item instanceof BusLineItem){
			holder.busLineName.setCompoundDrawables(drawableLine, null, null,
					null);
			holder.busLineName.setCompoundDrawablePadding(19);
			holder.busLineName.setText(((BusLineItem)item).getBusLineName());
			holder.busLineName.setTextSize(18);
			holder.image.setVisibility(View.VISIBLE);
			holder.bus_line_direction.setVisibility(View.GONE);
			holder.busLineEndStopName.setVisibility(View.GONE);
			
		}
		// An item of any other type leaves the recycled row as it was last bound.
		return convertView;
	}

	class ViewHolder {
		public TextView busLineName;
		public TextView busLineEndStopName;
		public ImageView image;
		public ImageView bus_line_direction;
	}

}
