/*
 * Shows cruise orders, one row per order with its number, start date, ticket count, line name and
 * a status label. Items come from the base class by position. Rows reuse a ViewHolder kept in the
 * view's tag. The status text is chosen by matching the order's state code against the strings "0"
 * through "11".
 */
package com.zt.jhcz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.jhcz.R;
import com.zt.jhcz.model.CruiseOrderInfo;
import com.zt.wbus.adapter.XListAdapter;

public class CruiseOrderAdapter extends XListAdapter<CruiseOrderInfo>{

    private Context mContext;

    private LayoutInflater inflater;
    
	public CruiseOrderAdapter(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the layout attributes of the row's root are not applied; the
			// list supplies default layout params instead.
			convertView = inflater.inflate(R.layout.adapter_cruise_order_layout, null);
			holder = new ViewHolder();
			holder.order_num = (TextView) convertView.findViewById(R.id.my_order_num);
			holder.start_date = (TextView) convertView.findViewById(R.id.my_order_start_date);
			holder.order_ticket_num = (TextView) convertView.findViewById(R.id.my_order_ticket_num);
			holder.line_name = (TextView) convertView.findViewById(R.id.my_order_line_name);			
			holder.order_state=(TextView)convertView.findViewById(R.id.my_order_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled row still holds the values of
		// the order it showed before.
		CruiseOrderInfo cruiseOrderInfo = getData(position);
		holder.order_num.setText(cruiseOrderInfo.getOrderID());
		holder.start_date.setText(cruiseOrderInfo.getStartDate());
		holder.order_ticket_num.setText(cruiseOrderInfo.getTicketNum());
		holder.line_name.setText(cruiseOrderInfo.getLineName());
		// Each branch compares the state string with a literal code, so a null state throws on the
		// first comparison. Codes "5" and "6" give the same label. A code outside "0" to "11"
		// leaves the status view's text unchanged.
		if(cruiseOrderInfo.getOrderState().equals("0")){
		    holder.order_state.setText("待支付");
		}else if (cruiseOrderInfo.getOrderState().equals("1")) {
		    holder.order_state.setText("支付成功");
		}else if (cruiseOrderInfo.getOrderState().equals("2")) {
		    holder.order_state.setText("支付失败");
		}else if (cruiseOrderInfo.getOrderState().equals("3")) {
		    holder.order_state.setText("支付中");
        }else if (cruiseOrderInfo.getOrderState().equals("4")) {
            holder.order_state.setText("已取消");
        }else if(cruiseOrderInfo.getOrderState().equals("5")){
            holder.order_state.setText("已退款");
        }else if(cruiseOrderInfo.getOrderState().equals("6")){
            holder.order_state.setText("已退款");
        }else if(cruiseOrderInfo.getOrderState().equals("7")){
            holder.order_state.setText("退款中");
        }else if(cruiseOrderInfo.getOrderState().equals("8")){
            holder.order_state.setText("退款失败");
        }else if(cruiseOrderInfo.getOrderState().equals("9")){
            holder.order_state.setText("退款驳回");
        }else if(cruiseOrderInfo.getOrderState().equals("10")){
            holder.order_state.setText("退款申请中");
        }else if(cruiseOrderInfo.getOrderState().equals("11")){
            holder.order_state.setText("已取票");
        }
		
		return convertView;
	}
	
	/**
	 * Holds the five text views found when the row was inflated, so binding needs no further
	 * lookups.
	 */
	class ViewHolder{
		TextView order_num;
		TextView start_date;
		TextView order_ticket_num;
		TextView line_name;
		TextView order_state;
	}
}
