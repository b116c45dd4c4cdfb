/*
 * Binds a list of parking booking records to list rows, showing the plate number, the booked
 * period and a second line that depends on the record's status. getView inflates the row layout
 * only when no recycled row is given and keeps its views in a ViewHolder stored as the row's tag.
 * It then fills those views from the record at that position. The status string decides whether
 * the row shows a price text with a leave time, or a status image with a cancel time.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.model.parking.BookParkingList;
import com.zt.wbus.ui.park.ParkingEnterTimeUtil;

import java.util.List;

public class ParkingHistoryFeeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Kept by reference as passed in, so the caller's later changes show up after
	 * notifyDataSetChanged. getCount and getItem read it directly and would throw if it were null.
	 */
	private List<BookParkingList> list;

	public ParkingHistoryFeeAdapter(Context context, List<BookParkingList> list) {
		this.mContext = context;
		this.list = list;
		// The context must be an Activity; any other Context makes this cast throw.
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_parking_history_fee, null);
			holder = new ViewHolder();
			holder.plateNo = (TextView) convertView.findViewById(R.id.plateNo);
			holder.bookTime = (TextView) convertView.findViewById(R.id.bookTime);
			holder.cancelTime = (TextView) convertView.findViewById(R.id.cancelTime);
			holder.parking_status_image_history = (ImageView) convertView.findViewById(R.id.parking_status_image_history);
			holder.parking_leave_price = (TextView) convertView.findViewById(R.id.parking_leave_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BookParkingList parking = list.get(position);
		
		// The status is compared with TextUtils.equals, so a null status matches none of the
		// branches below instead of throwing. For any unmatched value, the image, price and time
		// views keep whatever this recycled row showed last.
		holder.plateNo.setText(parking.getPlateNo());
		holder.bookTime.setText("预约时段："+ParkingEnterTimeUtil.enterTime(parking));
		
//		未取消
		if (TextUtils.equals("2", parking.getAppointmentStatus())) {
			holder.parking_status_image_history.setVisibility(View.GONE);
			holder.parking_leave_price.setVisibility(View.VISIBLE);
			// For status "2" the price is a fixed literal text that is not read from the record;
			// only the leave time comes from the record.
			holder.parking_leave_price.setText("假数据5元");
			holder.cancelTime.setText("出场时间："+parking.getLeaveTime());
		}else if (TextUtils.equals("3", parking.getAppointmentStatus())) {
			holder.parking_status_image_history.setVisibility(View.VISIBLE);
			holder.parking_leave_price.setVisibility(View.GONE);
			// Statuses "3" and "4" use the same layout and the same cancel-time line, and differ
			// only in the drawable shown.
			holder.parking_status_image_history.setImageResource(R.drawable.parking_user_cacel);
			holder.cancelTime.setText("取消时间："+parking.getCancelTime());
		}else if (TextUtils.equals("4", parking.getAppointmentStatus())) {
			holder.parking_status_image_history.setVisibility(View.VISIBLE);
			holder.parking_leave_price.setVisibility(View.GONE);
			holder.parking_status_image_history.setImageResource(R.drawable.parking_ovte_time);
			holder.cancelTime.setText("取消时间："+parking.getCancelTime());
		}

		return convertView;
	}

	protected class ViewHolder {
		TextView plateNo;
		TextView bookTime;
		TextView cancelTime;
		ImageView parking_status_image_history;
		TextView parking_leave_price;
	}
}
