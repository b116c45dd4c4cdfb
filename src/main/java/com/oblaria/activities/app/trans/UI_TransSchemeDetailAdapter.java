/*
 * Shows the steps of one transit plan from a list of TransDetailEntity, one row each with an icon,
 * a description and a distance text. Rows are recycled through an AdapterCache held in the row's
 * tag, which finds child views lazily. The list is held by reference, so changes made to it appear
 * once the adapter is told its data changed.
 */
package com.oblaria.activities.app.trans;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevo.wbus.R;

import java.util.List;

public class UI_TransSchemeDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<TransDetailEntity> list;

	public UI_TransSchemeDetailAdapter(Context context, List<TransDetailEntity> list){
		this.mContext = context;
		// The context must be an Activity, or this cast throws.
		mInflater = ((Activity) mContext).getLayoutInflater();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TransDetailEntity getItem(int position) {
		return list.get(position);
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
			rowView = mInflater.inflate(R.layout.adapter_trans_scheme_detail, null);
			viewCache = new AdapterCache(rowView);
			// The cache rides on the row's tag, so a recycled convertView brings its already found
			// views with it.
			rowView.setTag(viewCache);
		}else{
			viewCache = (AdapterCache)rowView.getTag();
		}
		
		TransDetailEntity s_detail = getItem(position);
		
		// Type 0 gets the walking icon, and type 1 or any other value gets the bus icon.
		if(0 == s_detail.getType()){
			viewCache.getTypeImg().setImageResource(R.drawable.yg_ic_trans_walk);
		}else{
			if(1 == s_detail.getType()){
				viewCache.getTypeImg().setImageResource(R.drawable.yg_ic_trans_bus);
			}else{
				viewCache.getTypeImg().setImageResource(R.drawable.yg_ic_trans_bus);
			}
		}
		viewCache.getDiscribleView().setText(s_detail.getDiscrible());
		// getDistanceLike already returns display text, so no formatting happens here.
		viewCache.getDistanceView().setText(s_detail.getDistanceLike());
		return rowView;
	}
	
	/**
	 * Holds the icon and the two texts of one row, each found once on first use and reused
	 * afterwards.
	 */
	class AdapterCache{
		private View baseView;
		private ImageView typeImg;
		private TextView discribleView;
		private TextView distanceView;
		
		public AdapterCache(View view){
			baseView = view;
		}
		public ImageView getTypeImg() {
			if (typeImg == null) {
				typeImg = (ImageView) baseView.findViewById(R.id.plan_type_img);
			}
			return typeImg;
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
