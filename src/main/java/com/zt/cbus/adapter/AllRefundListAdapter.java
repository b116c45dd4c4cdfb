/*
 * Binds each RefundItemEntity to a row of adapter_all_refund_item and reuses rows through a
 * ViewHolder in the view's tag. Rows show the order id, the start and end names, the refund
 * amount, the order date and the refund date text.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.RefundItemEntity;

import java.util.List;

/**
 * 退款记录列表适配器
 */
public class AllRefundListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference and must not be null, since getCount reads its size.
	 */
	private List<RefundItemEntity> refundList;

	public AllRefundListAdapter(Context context, List<RefundItemEntity> list) {
		this.mContext = context;
		this.refundList = list;
	}

	@Override
	public int getCount() {
		return refundList.size();
	}

	@Override
	public Object getItem(int position) {
		return refundList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when nothing is recycled; otherwise the holder comes from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_all_refund_item, null);
			holder = new ViewHolder();
			holder.orderNum = (TextView) convertView.findViewById(R.id.refund_item_order_num);
			holder.lineName = (TextView) convertView.findViewById(R.id.refund_item_linename);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.refund_item_price);
			holder.orderDate = (TextView) convertView.findViewById(R.id.refund_item_date);
			holder.dates = (TextView) convertView.findViewById(R.id.refund_item_days);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RefundItemEntity item = refundList.get(position);
		holder.orderNum.setText("订单号 " + item.getOrderId());
		holder.lineName.setText(item.getStartName() + " --> " + item.getEndName());
		// For example a price of 12.5 reads 退款金额：12.5元; a null value is concatenated as "null".
		holder.totalPrice.setText("退款金额：" + item.getTotalPrice() + "元");
		holder.orderDate.setText(item.getOrderDate());
		// getDataList's value is appended as is after the label.
		holder.dates.setText("退款日期：" + item.getDataList());
		return convertView;
	}

	class ViewHolder {
		TextView orderNum;
		TextView lineName;
		TextView totalPrice;
		TextView orderDate;
		TextView dates;
	}
}
