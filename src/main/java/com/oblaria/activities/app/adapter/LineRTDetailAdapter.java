/*
 * Supplies the rows of a list of stops on a bus line, one row per BusDetail in the list given to
 * the constructor, showing how many buses are on the way to each stop and how many have already
 * reached it. getView reuses recycled row views and keeps an AdapterCache in each view's tag, so a
 * row's child views are looked up once per row view rather than on every bind. Every bind sets the
 * visibility of each indicator explicitly, so a recycled row never keeps the state of the stop it
 * showed before.
 */
package com.oblaria.activities.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaria.activities.app.newline.BusDetail;
import com.pelbevo.wbus.R;

import java.util.List;

public class LineRTDetailAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * Held by reference as passed in, so getCount and getItem always read the caller's current
	 * list contents.
	 */
	private List<BusDetail> _list = null;
	@SuppressWarnings("unused")
	private Handler mHandler = null;
	private int currentStopIndex = 0;

	@SuppressWarnings("deprecation")
	public LineRTDetailAdapter(Context context, List<BusDetail> list, Handler handler) {
		mContext = context;
		// The context must be an Activity because it is cast to one to reach its inflater; any
		// other Context throws ClassCastException here.
		mInflater = ((Activity) mContext).getLayoutInflater();
		_list = list;
		mHandler = handler;
	}
	
	public void setCurrentStopIndex(int stopIdx){
		currentStopIndex = stopIdx;
	}

	public int getCount() {
		return _list.size();
	}

	public BusDetail getItem(int index) {
		return _list.get(index);
	}

	public long getItemId(int index) {
		// The position serves as the id, so an id names the same stop only while the list order
		// stays unchanged.
		return index;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AdapterCache cache = null;
		// A null convertView means no recycled row is on hand, so a new row is inflated and its
		// cache attached as the tag; otherwise the cache stored earlier is read back from the tag.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.adapter_line_rt_detail, null);
			cache = new AdapterCache(view);
			view.setTag(cache);
		} else {
			view = convertView;
			cache = (AdapterCache) view.getTag();
		}

		BusDetail entity = getItem(position);

		int on_way_num = entity.getOnTheWayNum();
		// Zero hides both the bus icon and the count, one shows only the icon, and any other value
		// shows the icon plus the count text, e.g. 3 gives the number 3 followed by the unit
		// character.
		if (on_way_num == 0) {
			cache.getOnthewayImg().setVisibility(View.INVISIBLE);
			cache.getOnthewayText().setVisibility(View.INVISIBLE);
		} else if (1 == on_way_num) {
			cache.getOnthewayImg().setVisibility(View.VISIBLE);
			cache.getOnthewayText().setVisibility(View.INVISIBLE);
		} else {
			cache.getOnthewayImg().setVisibility(View.VISIBLE);
			cache.getOnthewayText().setVisibility(View.VISIBLE);
			cache.getOnthewayText().setText(new StringBuilder(on_way_num + "").append("辆").toString());
		}

		int arrival_num = entity.getArrivaledNum();
		// Buses already at the stop follow the same three cases: none hides both views, one shows
		// only the icon, more shows the icon and the count.
		if (arrival_num == 0) {
			cache.getArrivalImg().setVisibility(View.INVISIBLE);
			cache.getArrivalText().setVisibility(View.INVISIBLE);
		} else if (1 == arrival_num) {
			cache.getArrivalImg().setVisibility(View.VISIBLE);
			cache.getArrivalText().setVisibility(View.INVISIBLE);
		} else {
			cache.getArrivalImg().setVisibility(View.VISIBLE);
			cache.getArrivalText().setVisibility(View.VISIBLE);
			cache.getArrivalText().setText(new StringBuilder(arrival_num + "").append("辆").toString());
		}

		// The first row hides the on-the-way block while every later row shows it; both branches
		// are needed because this view may have been recycled from another position.
		if (position == 0) {
			cache.getOnthewayBlock().setVisibility(View.INVISIBLE);
		} else {
			cache.getOnthewayBlock().setVisibility(View.VISIBLE);
		}

		int color_to_use = 0;
		int dot_to_use = 0;
		// Each row gets the same gray, RGB 166,165,165, for its order and name text and the same
		// dot drawable.
		color_to_use = Color.rgb(166, 165, 165);
		dot_to_use = R.drawable.yg_line_rt_detail_dot;

		cache.getStopOrderText().setTextColor(color_to_use);
		cache.getStopNameBtn().setTextColor(color_to_use);
		cache.getDot().setBackgroundResource(dot_to_use);

		// Concatenating with an empty string turns the stop order value into the text the view
		// shows.
		cache.getStopOrderText().setText(entity.getStopOrder() + "");
		cache.getStopNameBtn().setText(entity.getStopName());
		return view;
	}

	/**
	 * Wraps one row view and looks up each child view only on its first request, keeping it in a
	 * field so later binds of the same recycled row skip findViewById.
	 */
	class AdapterCache {
		private View baseView = null;
		// arrival list
		private RelativeLayout rtOnthewayBlock = null;
		private ImageView dot = null;
		private LinearLayout stopNameBlock = null;
		private TextView onthewayText = null;
		private ImageView onthewayImg = null;
		private TextView arrivalText = null;
		private ImageView arrivalImg = null;

		private TextView stopOrderText = null;
		private Button stopNameBtn = null;

		public AdapterCache(View baseView) {
			this.baseView = baseView;
		}

		public RelativeLayout getOnthewayBlock() {
			if (rtOnthewayBlock == null)
				rtOnthewayBlock = (RelativeLayout) baseView.findViewById(R.id.rt_ontheway_block);
			return rtOnthewayBlock;
		}

		public ImageView getDot() {
			if (dot == null)
				dot = (ImageView) baseView.findViewById(R.id.rt_arrival_line_dot);
			return dot;
		}

		public LinearLayout getStopNameBlock() {
			if (stopNameBlock == null)
				stopNameBlock = (LinearLayout) baseView.findViewById(R.id.stop_name_block);
			return stopNameBlock;
		}

		public TextView getOnthewayText() {
			if (onthewayText == null)
				onthewayText = (TextView) baseView.findViewById(R.id.rt_ontheway_number_text);
			return onthewayText;
		}

		public ImageView getOnthewayImg() {
			if (onthewayImg == null)
				onthewayImg = (ImageView) baseView.findViewById(R.id.rt_ontheway_bus_img);
			return onthewayImg;
		}

		public TextView getArrivalText() {
			if (arrivalText == null)
				arrivalText = (TextView) baseView.findViewById(R.id.rt_arrival_number_text);
			return arrivalText;
		}

		public ImageView getArrivalImg() {
			if (arrivalImg == null)
				arrivalImg = (ImageView) baseView.findViewById(R.id.rt_arrival_bus_img);
			return arrivalImg;
		}

		public TextView getStopOrderText() {
			if (stopOrderText == null)
				stopOrderText = (TextView) baseView.findViewById(R.id.rt_stop_order_text);
			return stopOrderText;
		}

		public Button getStopNameBtn() {
			if (stopNameBtn == null)
				stopNameBtn = (Button) baseView.findViewById(R.id.rt_stop_name_text);
			return stopNameBtn;
		}

	}
}
