/*
 * Binds each OrderArrayListEntity to a row of adapter_user_order_item and reuses rows through a
 * ViewHolder kept in the view's tag. Every row shows the order id, start and end names, the total
 * price and a fixed paid label, and hides the row's button area.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.OrderArrayListEntity;

import java.util.List;

/**
 * 已付款订单列表适配器。行的点击由列表的OnItemClickListener处理，这里没有支付按钮。
 */
public class AllOrderListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference and must not be null, since getCount reads its size; caller changes appear
	 * after notifyDataSetChanged.
	 */
	private List<OrderArrayListEntity> orderList;

	public AllOrderListAdapter(Context context, List<OrderArrayListEntity> list) {
		this.mContext = context;
		this.orderList = list;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; a recycled one already carries
		// its holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_order_item, null);
			holder = new ViewHolder();
			holder.bookNum = (TextView) convertView.findViewById(R.id.user_order_booknum);
			holder.lineName = (TextView) convertView.findViewById(R.id.user_order_linename);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.user_order_totalprice);
			holder.orderState = (TextView) convertView.findViewById(R.id.user_order_state);
			holder.orderBtn = (LinearLayout) convertView.findViewById(R.id.user_order_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderArrayListEntity order = orderList.get(position);
		holder.bookNum.setText("订单号 " + order.getOrderId());
		// For example "A --> B".
		holder.lineName.setText(order.getStartName() + " --> " + order.getEndName());
		holder.totalPrice.setText(order.getTotalPrice());
		holder.orderState.setText("已付款");
		// 已付款的订单不再支付
		holder.orderBtn.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView bookNum;
		TextView lineName;
		TextView totalPrice;
		TextView orderState;
		LinearLayout orderBtn;
	}
}
