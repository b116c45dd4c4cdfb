/*
 * Lists the transit route plans of a Baidu transit search result, one row per plan. getView reuses
 * recycled rows through the AdapterCache kept in each row's tag. It then binds an HTML summary of
 * the plan's line names joined by a grey transfer marker, the plan's total distance and a
 * two-digit order number. The adapter reads the result object on every call, so the count and rows
 * follow whatever plans that object holds.
 */
package com.oblaria.activities.app.trans;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.oblaria.activities.app.utils.StringUtils;
import com.pelbevo.wbus.R;

public class UI_TransSchemeAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	private MKTransitRouteResult res;
	

	public UI_TransSchemeAdapter(Context context, MKTransitRouteResult res){
		this.mContext = context;
		// The context must be an Activity, or this cast throws.
		mInflater = ((Activity) mContext).getLayoutInflater();
		this.res = res;
	}

	@Override
	public int getCount() {
		return res.getNumPlan();
	}

	@Override
	public MKTransitRoutePlan getItem(int position) {
		return res.getPlan(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		AdapterCache viewCache;
		if(null == rowView){
			// Only a freshly inflated row gets a new cache stored as its tag, so a recycled row
			// can skip the view lookups.
			rowView = mInflater.inflate(R.layout.adapter_trans_scheme_list, null);
			viewCache = new AdapterCache(rowView);
			rowView.setTag(viewCache);
		}else{
			viewCache = (AdapterCache)rowView.getTag();
		}
		
		MKTransitRoutePlan s_plan = getItem(position);
		int distance = 0;
		String discrible = "";
		int routeNum = s_plan.getNumRoute();
		// The total adds every route segment of the plan and then every line; for example, routes
		// of 300 and 200 plus one line of 4000 give 4500, which formatDistance then turns into
		// display text.
		for(int i = 0 ; i < routeNum ; i++){
			distance += s_plan.getRoute(i).getDistance();
		}
		
		int num = s_plan.getNumLines();
		for(int i = 0 ; i < num ; i++){
			MKLine line = s_plan.getLine(i);
			distance += line.getDistance();
			// The first line name is added bare and each later one gets the grey transfer marker
			// in front, giving a shape like "A 转 B" that Html.fromHtml renders below.
			if(0 != i){
				discrible += " <font color=\"#cccccc\">转</font> "+StringUtils.getLineName(line.getTitle());
			}else{
				discrible += StringUtils.getLineName(line.getTitle());
			}
		}
		
		viewCache.getDiscribleView().setText(Html.fromHtml(discrible));
		viewCache.getDistanceView().setText("共"+StringUtils.formatDistance(distance));
		viewCache.getOrderView().setText(posToOrder(position));
		return rowView;
	}
	/**
	 * Turns the zero-based position into a one-based label padded to two digits: position 0 gives
	 * "01" and position 9 gives "10".
	 */
	private String posToOrder(int position){
		return ((position+1<10)?"0":"")+(position+1);
	}
	/**
	 * Each child view is looked up with findViewById on first access and then kept, so later binds
	 * of the same recycled row reuse it.
	 */
	class AdapterCache{
		private View baseView;
		
		private TextView orderView;
		private TextView discribleView;
		private TextView distanceView;
		
		public AdapterCache(View view){
			baseView = view;
		}
		public TextView getOrderView() {
			if (orderView == null) {
				orderView = (TextView) baseView.findViewById(R.id.order_text);
			}
			return orderView;
		}
		
		public TextView getDistanceView() {
			if (distanceView == null) {
				distanceView = (TextView) baseView.findViewById(R.id.distance_text);
			}
			return distanceView;
		}
		
		public TextView getDiscribleView() {
			if (discribleView == null) {
				discribleView = (TextView) baseView.findViewById(R.id.discrible_text);
			}
			return discribleView;
		}
	}
}
