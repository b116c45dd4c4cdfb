/*
 * Lists nearby parking lots from the list passed in, one row per lot. Each row shows the lot name,
 * used/total spaces and a formatted distance. A navigation icon passes that lot's coordinates to
 * MapUtil.goToGaodeMap.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.model.parking.NearbyParking;
import com.zt.publicmodule.core.util.MapUtil;

import java.util.List;

/**
 * 附近停车点adapter
 */
public class NearByParkAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<NearbyParking> list ;
	
	public NearByParkAdapter(Context context,List<NearbyParking> list) {
		this.mContext = context;
		// Keeps the caller's list reference; getCount and getView read it directly, so it must not
		// be null.
		this.list = list;
		// The context must be an Activity or this cast throws ClassCastException.
		mInflater = ((Activity) mContext).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ID 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_nearby_park_position, null);
			viewHolder = new ViewHolder();
			viewHolder.park_name = (TextView) convertView.findViewById(R.id.park_name);
			viewHolder.place_num = (TextView) convertView.findViewById(R.id.place_num);
			viewHolder.navi = convertView.findViewById(R.id.navi);
			viewHolder.parking_distance = (TextView) convertView.findViewById(R.id.parking_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final NearbyParking nearbyParking = list.get(position);  
		viewHolder.park_name.setText(nearbyParking.getParkingLotName());
		viewHolder.place_num.setText("车位数"+nearbyParking.getUsedSpace()+"/"+nearbyParking.getTotalSpace());
		viewHolder.parking_distance.setText("距我"+distanceUtil(nearbyParking.getDistance()));
		// Bound again on each bind so a recycled row navigates to its current lot.
		viewHolder.navi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LatLng latLng = new LatLng(Double.valueOf(nearbyParking.getLat()),Double.valueOf(nearbyParking.getLng()));
				MapUtil navi = new MapUtil();
				navi.goToGaodeMap(mContext, latLng, "");
			}
		});
		return convertView;
	}
	/**
	 * Below 1000 the distance is shown in metres, otherwise in kilometres, both with two decimals:
	 * 850 gives "850.00m" and 1534 gives "1.53km". String.format uses the default locale, so the
	 * decimal separator can differ.
	 */
	private String distanceUtil(double distance){
	    String text = "";
	    if (distance < 1000) {
	      text = String.format("%.2f", distance) +"m";
	    } else {
	      text = String.format("%.2f", distance/1000) + "km";
	    }
	    return text;

  }

	protected class ViewHolder {
		TextView park_name;
		TextView place_num;
		TextView place_charge_num;
		TextView place_washing_num;
		TextView parking_distance;
		ImageView navi;
	}

}
