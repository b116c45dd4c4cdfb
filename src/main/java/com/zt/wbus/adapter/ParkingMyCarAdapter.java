/*
 * Lists the user's cars by plate number, with a delete action on each row. Clicking delete sends
 * the car's id through WisdomNetApi.queryParkingDeleteCar. Only on a successful response is that
 * car removed from the adapter's list and the list redrawn, so a failed request leaves the row in
 * place.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.model.parking.MyCar;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;

import java.util.List;

public class ParkingMyCarAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<MyCar> list;
	
	public ParkingMyCarAdapter(Context context, List<MyCar> list) {
		mContext = context;
		// Requires an Activity context; the cast throws otherwise.
		mInflater = ((Activity) mContext).getLayoutInflater();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_parking_my_car, null);
			holder = new ViewHolder();
			holder.my_car = (TextView) convertView.findViewById(R.id.my_car);
			holder.deleteCar = (TextView) convertView.findViewById(R.id.deleteCar);
			holder.my_car_edit = (TextView) convertView.findViewById(R.id.my_car_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below capture this row's car. The listeners are
		// set again on every bind, so a recycled row never acts on a car it showed earlier.
		final MyCar car = list.get(position);
		holder.my_car.setText(car.getPlateNo());
		
		holder.deleteCar.setOnClickListener(new View.OnClickListener() {
			
	
			@Override
			public void onClick(View v) {
				WisdomNetApi.queryParkingDeleteCar(mContext, car.getCarId(), new NetResponseListener(mContext) {

					@Override
					protected void onSuccess(NetResponseResult result) {
						// Removes the car from the same list object the caller passed in, so the
						// caller's list shrinks too.
						list.remove(car);
						notifyDataSetChanged();
					}
					
				});
				
			}
		});
		holder.my_car_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		
		return convertView;
	}

	protected class ViewHolder {
		TextView my_car;
		TextView deleteCar;
		TextView my_car_edit;
	}
}
