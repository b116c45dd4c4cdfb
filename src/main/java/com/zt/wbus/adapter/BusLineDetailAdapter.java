/*
 * Binds a bus line's ordered stops to list rows and overlays live bus positions on them.
 * refreshBusStop supplies the stops, and refreshBusLive supplies live buses, which initOnlineMap
 * folds into two maps keyed by stop order plus arrival flag. getView then reads those maps, the
 * current stop and the optional orderList to pick each row's markers, colours, track segments and
 * bus icons. currentStop splits the line into passed rows before it and pending rows after it,
 * while displayCurrentStop only swaps one row's marker. The BusDetailHandler is called when a stop
 * is located by name, when a stop is clicked or long-clicked, and after live data arrives.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.R;
import com.zt.wbus.ui.BusLineDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusLineDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	// key: 站台order + 是否到站, value: 车辆数
	private Map<String, String> onlineMap = new HashMap<String, String>();
	// key: 站台order + 是否到站, value: 车辆类型
	private Map<String, String> busTypeMap = new HashMap<String, String>();
	
	/**
	 * Resolved once in the constructor from colour resources, so getView can set text colours
	 * without further resource lookups.
	 */
	private int blue;
	private int gray;
	private int orange;
	private int toumin;

	/**
	 * Stops in display order; getView indexes this by row position and also reads the next element
	 * to find buses heading there.
	 */
	private List<BusStop> stops;
	/**
	 * Stop that splits rows into passed and pending; its order is the colouring threshold, and
	 * getView uses -1 when it is null.
	 */
	private BusStop currentStop;
	/**
	 * Only changes the marker of a non-current row to bus_stop_current; every refreshBusStop
	 * clears it.
	 */
	private BusStop displayCurrentStop;
	// 增加orderList保存处理以后的站台order
	public List<Integer> orderList = new ArrayList<Integer>();
	/**
	 * The live list last passed to refreshBusLive, handed back as is by getTempBuses.
	 */
	private List<BusLive> liveBusList;
	/**
	 * Rebuilt by initOnlineMap with the first bus of each run of matching entries.
	 */
	private List<BusLive> buses;

	private BusLineDetailActivity.BusDetailHandler mhandler;

	/**
	 * The context is cast to Activity to get its inflater, so any other kind of Context throws
	 * ClassCastException here.
	 */
	public BusLineDetailAdapter(Context context,
			BusLineDetailActivity.BusDetailHandler handler) {
		mhandler = handler;
		mInflater = ((Activity) context).getLayoutInflater();

		Resources rs = context.getResources();
		blue = rs.getColor(R.color.color_blue);
		gray = rs.getColor(R.color.color_gray);
		orange = rs.getColor(R.color.current_bus_orange);
		toumin = rs.getColor(R.color.detail_toumin);
	}

	/**
	 * Replaces the stop list by reference and clears displayCurrentStop but keeps currentStop,
	 * whose order still drives row colouring even if that stop is not in the new list; nothing
	 * here notifies the list view.
	 */
	public void refreshBusStop(List<BusStop> busStops) {
		stops = busStops;
		displayCurrentStop = null;
	}

	/**
	 * Rebuilds the count and type maps before reporting currentStop, which may be null, to the
	 * handler; rows show the new maps only once the list is redrawn.
	 */
	public void refreshBusLive(List<BusLive> busLiveTemps) {

		liveBusList = busLiveTemps;

		initOnlineMap(busLiveTemps);

		mhandler.handBusNeayby(currentStop);
	}

	public List<BusLive> getTempBuses() {
		return liveBusList;
	}

	/**
	 * Casts the stored list, so this throws ClassCastException if refreshBusStop was given a List
	 * that is not an ArrayList.
	 */
	public ArrayList<BusStop> getStops() {
		return (ArrayList<BusStop>) stops;
	}

	public BusStop getCurrentStop() {
		return currentStop;
	}

	public BusStop getDisplayCurrentStop() {
		return displayCurrentStop;
	}

	/**
	 * Takes the first stop whose name equals fromStopName, makes it currentStop and asks the
	 * handler to locate it; returns false with no change when either input is null or no name
	 * matches.
	 */
	public boolean setCurrentStopName(String fromStopName) {
		if (stops != null && fromStopName != null) {
			for (BusStop stop : stops) {
				if (fromStopName.equals(stop.getStopName())) {
					currentStop = stop;
					mhandler.handLocationToStop(stop);
					return true;
				}
			}
		}
		return false;
	}

	public void setOrderList(List<Integer> orderList) {
		this.orderList = orderList;
	}

	/**
	 * Stops not found in the list by equals are ignored silently, and unlike setCurrentStopName
	 * this makes no handler call.
	 */
	public void setCurrentStop(BusStop stop) {
		if (stop != null && stops != null && stops.contains(stop)) {
			currentStop = stop;
		}
	}

	/**
	 * Same membership check as setCurrentStop; if this stop is also currentStop, the current-stop
	 * styling in getView wins.
	 */
	public void setDisplayCurrentStop(BusStop stop) {
		if (stop != null && stops != null && stops.contains(stop)) {
			displayCurrentStop = stop;
		}
	}

	@Override
	public int getCount() {
		return stops == null ? 0 : stops.size();
	}

	/**
	 * Always null, so getItemAtPosition on the list yields nothing; stop data is read through
	 * getStops.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		final ViewHolder holder;

		// Listeners are attached once per inflated row and read the stop from the button's tag,
		// which every bind resets, so a recycled row reports the stop it now shows.
		if (convertView == null) {
			// 解析布局
			view = mInflater.inflate(R.layout.adapter_bus_line_detail, null);

			holder = new ViewHolder();

			holder.bus_move_num = (TextView) view.findViewById(R.id.bus_move_num);
			holder.bus_move_image = (ImageView) view.findViewById(R.id.bus_move_image);
			holder.bus_stop_num = (TextView) view.findViewById(R.id.bus_stop_num);
			holder.bus_stop_image = (ImageView) view.findViewById(R.id.bus_stop_image);

			holder.bus_stop_point = (ImageView) view.findViewById(R.id.bus_stop_point);
			holder.bus_order = (TextView) view.findViewById(R.id.bus_order);
			holder.bus_stop_name = (Button) view.findViewById(R.id.bus_stop_name);
			holder.bus_line_left = (ImageView) view.findViewById(R.id.bus_line_left);
			holder.bus_line_right = (ImageView) view.findViewById(R.id.bus_line_right);
			holder.bus_line_move = (ImageView) view.findViewById(R.id.bus_line_move);
			// metro
			holder.metro_no1 = (ImageView) view.findViewById(R.id.metro_no1);
			holder.metro_no2 = (ImageView) view.findViewById(R.id.metro_no2);
			holder.metro_no3 = (ImageView) view.findViewById(R.id.metro_no3);
			holder.metro_no4 = (ImageView) view.findViewById(R.id.metro_no4);
			holder.metro_no6 = (ImageView) view.findViewById(R.id.metro_no6);
			holder.metro_no7 = (ImageView) view.findViewById(R.id.metro_no7);
			holder.metro_no8 = (ImageView) view.findViewById(R.id.metro_no8);
			holder.metro_no11 = (ImageView) view.findViewById(R.id.metro_no11);
			holder.metro_no_yangluo = (ImageView) view.findViewById(R.id.metro_no_yangluo);
			holder.metro_default = (ImageView) view.findViewById(R.id.metro_no_default);
			
			
			holder.bus_stop_name.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BusStop tempStop = (BusStop) v.getTag();
					mhandler.handStopClick(tempStop);
				}
			});
			
			holder.bus_stop_name.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					BusStop stop = (BusStop) v.getTag();
					mhandler.handStopLongClick(stop);
					// Returning false leaves the long press unconsumed, so Android may also
					// deliver the ordinary click afterwards.
					return false;
				}
			});
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		BusStop tempStop = stops.get(position);

		// 站名竖排显示，每个字符一行
		String s = tempStop.getStopName();
		// Puts each character on its own line with no newline after the last, so a name ABC
		// becomes A, newline, B, newline, C.
		char[] tempChars = s.toCharArray();
		String ss = "";
		for (int i = 0; i < tempChars.length; i++) {
			if (i == (tempChars.length - 1)) {
				ss += tempChars[i];
			} else {
				ss += tempChars[i] + "\n";
			}
		}
		holder.bus_stop_name.setText(ss);
		holder.bus_stop_name.setTag(tempStop);
		
		// All metro icons are hidden first because a recycled row may still show icons from
		// another stop.
		holder.metro_no1.setVisibility(View.GONE);
		holder.metro_no2.setVisibility(View.GONE);
		holder.metro_no3.setVisibility(View.GONE);
		holder.metro_no4.setVisibility(View.GONE);
		holder.metro_no6.setVisibility(View.GONE);
		holder.metro_no7.setVisibility(View.GONE);
		holder.metro_no8.setVisibility(View.GONE);
		holder.metro_no11.setVisibility(View.GONE);
		holder.metro_no_yangluo.setVisibility(View.GONE);
		holder.metro_default.setVisibility(View.GONE);
		
		if(ValidateUtils.isNotEmpty(tempStop.getMetro())){
			// Codes with their own icon show that icon, empty entries from doubled commas are
			// skipped, and every other code shows the single default icon; for example "1,,9"
			// shows metro_no1 and metro_default.
			String[] metro = tempStop.getMetro().split(",");
			for(int i=0;i<metro.length;i++){
				if(TextUtils.isEmpty(metro[i])){
					continue;
				}
				if(metro[i].equals("1")){
					holder.metro_no1.setVisibility(View.VISIBLE);
				}else if(metro[i].equals("2")){
					holder.metro_no2.setVisibility(View.VISIBLE);
				}else if(metro[i].equals("3")){
					holder.metro_no3.setVisibility(View.VISIBLE);
				}else if(metro[i].equals("4")){
					holder.metro_no4.setVisibility(View.VISIBLE);
				}else if(metro[i].equals("6")){
					holder.metro_no6.setVisibility(View.VISIBLE);
				}else if(metro[i].equals("7")){
					holder.metro_no7.setVisibility(View.VISIBLE);
				}else if(metro[i].equals("8")){
					holder.metro_no8.setVisibility(View.VISIBLE);
				}else if(metro[i].equals("11")){
					holder.metro_no11.setVisibility(View.VISIBLE);;
				}
				else if(metro[i].equals("21")){
					holder.metro_no_yangluo.setVisibility(View.VISIBLE);
				}
				else{
					holder.metro_default.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
		int order = tempStop.getOrder();
		// 如果集合orderList中没有数据就直接显示数据源stops的顺序
		if (orderList.size() <= 0) {
			holder.bus_order.setText(String.valueOf(order));
		} else {
			holder.bus_order.setText("" + String.valueOf(orderList.get(position)));
		}

		// With no current stop this is -1, so a row whose order is above -1 takes the pending,
		// gray branch.
		int currentOrder = currentStop == null ? -1 : currentStop.getOrder();
		// Reference comparison, so an equal but distinct stop object is not styled as current.
		if (tempStop == currentStop) {
			// 设置当前停靠站的效果
			holder.bus_stop_point.setImageResource(R.drawable.bus_stop_active);
			holder.bus_stop_name.setTextColor(Color.parseColor("#FF871D"));
			holder.bus_order.setTextColor(orange);
			// The first and last rows use bus_line_trans on their outer side so the track does not
			// run past the terminals.
			if (position == 0) {
				holder.bus_line_left.setBackgroundResource(R.drawable.bus_line_trans);
				holder.bus_line_right.setBackgroundResource(R.drawable.bus_line_after);
				holder.bus_line_move.setBackgroundResource(R.drawable.bus_line_after);
			} else if (position == (getCount() - 1)) {
				holder.bus_line_left.setBackgroundResource(R.drawable.bus_line_cross);
				holder.bus_line_right.setBackgroundResource(R.drawable.bus_line_trans);
				holder.bus_line_move.setBackgroundResource(R.drawable.bus_line_trans);
			} else {
				holder.bus_line_left.setBackgroundResource(R.drawable.bus_line_cross);
				holder.bus_line_right.setBackgroundResource(R.drawable.bus_line_after);
				holder.bus_line_move.setBackgroundResource(R.drawable.bus_line_after);
			}
		} else {
			holder.bus_line_left.setVisibility(View.VISIBLE);
			// Passed stops get blue order text and the move marker unless the row is
			// displayCurrentStop.
			if (order < currentOrder) {
				if (tempStop == displayCurrentStop) {
					holder.bus_stop_point.setImageResource(R.drawable.bus_stop_current);
				} else {
					holder.bus_stop_point.setImageResource(R.drawable.bus_stop_move);
				}
				holder.bus_stop_name.setTextColor(Color.parseColor("#333333"));
				holder.bus_order.setTextColor(blue);
				if (position == 0) {
					holder.bus_line_left.setBackgroundResource(R.drawable.bus_line_trans);
					holder.bus_line_right.setBackgroundResource(R.drawable.bus_line_cross);
					holder.bus_line_move.setBackgroundResource(R.drawable.bus_line_cross);
				} else if (position == (getCount() - 1)) {
					holder.bus_line_left.setBackgroundResource(R.drawable.bus_line_cross);
				} else {
					holder.bus_line_left.setBackgroundResource(R.drawable.bus_line_cross);
					holder.bus_line_right.setBackgroundResource(R.drawable.bus_line_cross);
					holder.bus_line_move.setBackgroundResource(R.drawable.bus_line_cross);
				}

			} else if (order > currentOrder) {
				if (tempStop == displayCurrentStop) {
					holder.bus_stop_point.setImageResource(R.drawable.bus_stop_current);
				} else {
					holder.bus_stop_point.setImageResource(R.drawable.bus_stop_normal);
				}
				holder.bus_stop_name.setTextColor(gray);
				holder.bus_order.setTextColor(gray);
				if (position == (getCount() - 1)) {
					holder.bus_line_left.setBackgroundResource(R.drawable.bus_line_after);
					holder.bus_line_right.setBackgroundResource(R.drawable.bus_line_trans);
					holder.bus_line_move.setBackgroundResource(R.drawable.bus_line_trans);
				} else if (position != 0) {
					holder.bus_line_left.setBackgroundResource(R.drawable.bus_line_after);
					holder.bus_line_right.setBackgroundResource(R.drawable.bus_line_after);
					holder.bus_line_move.setBackgroundResource(R.drawable.bus_line_after);
				}
			}
		}

		// 已到站的车辆
		String num = onlineMap.get(tempStop.getOrder() + "1");
		String busType = busTypeMap.get(tempStop.getOrder() + "1");
		if (num != null) {
			if (num.equals("1")) {
				holder.bus_stop_num.setVisibility(View.INVISIBLE);
			} else {
				holder.bus_stop_num.setVisibility(View.VISIBLE);
				holder.bus_stop_num.setText(num);
			}
			// Buses at stops past the current one are drawn gray, and with no current stop all use
			// the normal icons. Type codes 11, 12, 21 and 22 each pick an icon, any other code
			// falls back to the plain bus icon, and busType must be non-null here.
			if (order > currentOrder && currentOrder != -1) {
				if (busType.equals("11")) {
					holder.bus_stop_image.setImageResource(R.drawable.bus_grey);
				} else if (busType.equals("12")) {
					holder.bus_stop_image.setImageResource(R.drawable.bus_ac_grey);
				} else if (busType.equals("21")) {
					holder.bus_stop_image.setImageResource(R.drawable.bus2_grey);
				} else if (busType.equals("22")) {
					holder.bus_stop_image.setImageResource(R.drawable.bus2_ac_grey);
				} else {
					holder.bus_stop_image.setImageResource(R.drawable.bus_grey);
				}
			} else {
				if (busType.equals("11")) {
					holder.bus_stop_image.setImageResource(R.drawable.bus_stop);
				} else if (busType.equals("12")) {
					holder.bus_stop_image.setImageResource(R.drawable.bus_ac_stop);
				} else if (busType.equals("21")) {
					holder.bus_stop_image.setImageResource(R.drawable.bus2_stop);
				} else if (busType.equals("22")) {
					holder.bus_stop_image.setImageResource(R.drawable.bus2_ac_stop);
				} else {
					holder.bus_stop_image.setImageResource(R.drawable.bus_stop);
				}
			}
			holder.bus_stop_image.setVisibility(View.VISIBLE);
		} else {
			holder.bus_stop_num.setVisibility(View.INVISIBLE);
			holder.bus_stop_image.setVisibility(View.INVISIBLE);
		}

		// The last row has no following stop, so no moving bus is drawn after it.
		if (position == getCount() - 1) {
			holder.bus_move_num.setVisibility(View.INVISIBLE);
			holder.bus_move_image.setVisibility(View.INVISIBLE);
		} else {
			// 正驶向下一站的车辆
			num = onlineMap.get(stops.get(position + 1).getOrder() + "0");
			busType = busTypeMap.get(stops.get(position + 1).getOrder() + "0");

			if (num != null) {
				if (num.equals("1")) {
					holder.bus_move_num.setVisibility(View.INVISIBLE);
				} else {
					holder.bus_move_num.setVisibility(View.VISIBLE);
					holder.bus_move_num.setText(num);
				}
				holder.bus_move_image.setVisibility(View.VISIBLE);

				// Unlike the arrived check this uses >=, so a bus leaving the current stop toward
				// the next one is drawn gray.
				if (order >= currentOrder && currentOrder != -1) {
					if (busType.equals("11")) {
						holder.bus_move_image.setImageResource(R.drawable.bus_grey);
					} else if (busType.equals("12")) {
						holder.bus_move_image.setImageResource(R.drawable.bus_ac_grey);
					} else if (busType.equals("21")) {
						holder.bus_move_image.setImageResource(R.drawable.bus2_grey);
					} else if (busType.equals("22")) {
						holder.bus_move_image.setImageResource(R.drawable.bus2_ac_grey);
					} else {
						holder.bus_move_image.setImageResource(R.drawable.bus_grey);
					}
				} else {
					if (busType.equals("11")) {
						holder.bus_move_image.setImageResource(R.drawable.bus_move);
					} else if (busType.equals("12")) {
						holder.bus_move_image.setImageResource(R.drawable.bus_ac_move);
					} else if (busType.equals("21")) {
						holder.bus_move_image.setImageResource(R.drawable.bus2_move);
					} else if (busType.equals("22")) {
						holder.bus_move_image.setImageResource(R.drawable.bus2_ac_move);
					} else {
						holder.bus_move_image.setImageResource(R.drawable.bus_move);
					}
				}
			} else {
				holder.bus_move_num.setVisibility(View.INVISIBLE);
				holder.bus_move_image.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	/**
	 * Cached views of one row, stored as the row's tag so findViewById runs only when a row is
	 * inflated.
	 */
	class ViewHolder {
		private TextView bus_move_num;
		private TextView bus_stop_num;
		private ImageView bus_move_image;
		private ImageView bus_stop_image;

		private ImageView bus_stop_point;
		private TextView bus_order;
		private Button bus_stop_name;

		private ImageView bus_line_left;
		private ImageView bus_line_right;
		private ImageView bus_line_move;
		// metro
		private ImageView metro_no1;
		private ImageView metro_no2;
		private ImageView metro_no3;
		private ImageView metro_no4;
		private ImageView metro_no6;
		private ImageView metro_no7;
		private ImageView metro_no8;
		private ImageView metro_no11;
		private ImageView metro_no_yangluo;
		private ImageView metro_default;
	}

	// 统计同一站台、同一到站状态的连续车辆数量及类型
	private void initOnlineMap(List<BusLive> busLiveTemps) {
		onlineMap.clear();
		busTypeMap.clear();

		List<BusLive> buList = new ArrayList<BusLive>();

		if (busLiveTemps != null) {
			for (int i = 0; i < busLiveTemps.size(); i++) {
				BusLive bu = busLiveTemps.get(i);
				String str = bu.getOrder() + "" + bu.getArrived();

				// buList is non-empty whenever i > 0 because the first bus always reaches
				// buList.add.
				if (i > 0) {
					BusLive tempBus = buList.get(buList.size() - 1);

					if (bu.getOrder() == tempBus.getOrder() && bu.getArrived() == tempBus.getArrived()) {
						tempBus.setBusNum(tempBus.getBusNum() + 1);
						onlineMap.put(str, String.valueOf(tempBus.getBusNum()));
						busTypeMap.put(str, bu.getBusType());
						continue;
					}
				}

				onlineMap.put(str, "1");
				busTypeMap.put(str, bu.getBusType());
				buList.add(bu);
			}
		}

		// One entry per run: the bus whose busNum was incremented for that run.
		this.buses = new ArrayList<BusLive>(buList);
	}

}
