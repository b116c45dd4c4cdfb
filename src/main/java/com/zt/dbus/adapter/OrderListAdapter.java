/*
 * Binds OrderInfo rows to the special_orderlist_item layout for an XListAdapter list. Recycled row
 * views keep a ViewHolder in their tag, so child lookups happen once per inflated view.
 */
package com.zt.dbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.dbus.R;
import com.zt.dbus.model.OrderInfo;
import com.zt.wbus.adapter.XListAdapter;

public class OrderListAdapter extends XListAdapter<OrderInfo> {
	
	private Context mContext;
	private LayoutInflater inflater;
	
	
	
	public OrderListAdapter(Context context) {
		super(context);
		mContext=context;
		inflater=LayoutInflater.from(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Inflates only when no recycled view is offered, and stores the holder in the tag so
		// later binds skip findViewById.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.special_orderlist_item, null);
			
			holder=new ViewHolder();
			holder.order_num=(TextView) convertView.findViewById(R.id.order_num);
			holder.start_date=(TextView) convertView.findViewById(R.id.start_date);
			holder.rading_num=(TextView) convertView.findViewById(R.id.rading_num);
			holder.start_address=(TextView) convertView.findViewById(R.id.start_address);
			holder.order_state=(TextView) convertView.findViewById(R.id.order_state);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// getData(position) comes from XListAdapter and supplies the row's model.
		OrderInfo info=getData(position);
		
		holder.order_num.setText(info.getId());
		holder.start_date.setText(info.getUseCarDate());
		// The passenger count is shown with a "人" suffix, for example "3" becomes "3人".
		holder.rading_num.setText(info.getRadingNum()+"人");
		holder.start_address.setText(info.getStartAddress());
		holder.order_state.setText(info.getStateName());
		
		return convertView;
	}

	/**
	 * Holds one reference per text field of an order row, reused for as long as the row view is
	 * recycled.
	 */
	class ViewHolder{
		TextView order_num;
		TextView start_date;
		TextView rading_num;
		TextView start_address;
		TextView order_state;
	}
}
