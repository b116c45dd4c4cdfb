/*
 * Lists paid orders from a ToBePaidBean list passed in and held by reference. Each row uses a
 * layout with a status text and an action button. The adapter sets the status to "支付成功" and
 * relabels the button "申请退款". Clicking the button opens COrderDetailActivity with that row's order
 * id in a Bundle under "orderId". Rows are recycled through a ContentViewHolder tag.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.cbus.ui.COrderDetailActivity;
import com.zt.publicmodule.core.model.ToBePaidBean;

import java.util.List;

/**
 *  已支付列表
 */
public class OrderPaidInfoAdapter extends BaseAdapter {

	private List<ToBePaidBean> mData;
	private Context mContext;

	public OrderPaidInfoAdapter(Context pContext, List<ToBePaidBean> pData) {
		super();
		this.mData = pData;
		this.mContext = pContext;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder holder = new ContentViewHolder();
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.adapter_order_paid_content_item, null);
			holder.openedline_name = (TextView) convertView.findViewById(R.id.openedline_name);
			holder.pay_type_text = (TextView) convertView.findViewById(R.id.pay_type_text);
			holder.openedline_order_number = (TextView) convertView.findViewById(R.id.openedline_order_number);
			holder.openedline_price = (TextView) convertView.findViewById(R.id.openedline_price);
			holder.openedline_timestamp = (TextView) convertView.findViewById(R.id.openedline_timestamp);
			holder.start_pay = (Button) convertView.findViewById(R.id.start_pay);
			convertView.setTag(holder);
		}else{
			holder = (ContentViewHolder) convertView.getTag();
		}
        final ToBePaidBean toBePaidBean = mData.get(position);
		// These fixed labels are written on every bind, so every row shows the same status and
		// button text whatever its bean holds.
		holder.start_pay.setText("申请退款");
		holder.pay_type_text.setText("支付成功");
		// A fresh listener per bind ties the button to the bean at this position. Without it, a
		// recycled row's button would open the previous row's order.
		holder.start_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, COrderDetailActivity.class);
				Bundle bundle = new Bundle();
				// Only the order id is passed, under "orderId", not the whole bean. The activity
				// is started from mContext.
				bundle.putSerializable("orderId",toBePaidBean.getOrderId());
				intent.putExtras(bundle);
				OrderPaidInfoAdapter.this.mContext.startActivity(intent);
			}
		});
		holder.openedline_name.setText(toBePaidBean.getLineName());
		// Same prefixes as the unpaid list: order 123 reads "订单号：123" and its amount is preceded
		// by "金额：".
		holder.openedline_order_number.setText("订单号："+toBePaidBean.getOrderId());
		holder.openedline_price.setText("金额：" +toBePaidBean.getCashAmount());
		holder.openedline_timestamp.setText(toBePaidBean.getDepartTime());
		return convertView;
	}
	/**
	 * Static holder caching the row's six views, including the status text that the unpaid layout
	 * lacks.
	 */
	static class ContentViewHolder {
		TextView openedline_name;
		TextView pay_type_text;
		TextView openedline_order_number;
		TextView openedline_price;
		TextView openedline_timestamp;
		Button start_pay;
	}

}
