/*
 * Lists orders awaiting payment from a ToBePaidBean list passed in and held by reference. Each row
 * shows the line name, order number, amount and departure time. Its pay button opens
 * PaymentWayActivity, carrying that row's bean under the "bean" extra. Rows are recycled through a
 * ContentViewHolder stored in the view tag.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.cbus.ui.PaymentWayActivity;
import com.zt.publicmodule.core.model.ToBePaidBean;

import java.util.List;

/**
 *  待支付列表
 */
public class OrderInfoAdapter extends BaseAdapter {

	private List<ToBePaidBean> mData;
	private Context mContext;

	public OrderInfoAdapter(Context pContext, List<ToBePaidBean> pData) {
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ContentViewHolder holder = new ContentViewHolder();
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.adapter_order_content_item, null);
			holder.openedline_name = (TextView) convertView.findViewById(R.id.openedline_name);
			holder.openedline_order_number = (TextView) convertView.findViewById(R.id.openedline_order_number);
			holder.openedline_price = (TextView) convertView.findViewById(R.id.openedline_price);
			holder.openedline_timestamp = (TextView) convertView.findViewById(R.id.openedline_timestamp);
			holder.start_pay = (Button) convertView.findViewById(R.id.start_pay);
			convertView.setTag(holder);
		}else{
			holder = (ContentViewHolder) convertView.getTag();
		}
        // Declared final so the click listener below can capture the bean for this position.
        final ToBePaidBean toBePaidBean = mData.get(position);
		// The listener is replaced on every bind. A recycled button would otherwise still carry
		// the bean of the row it was first built for and open payment for the wrong order.
		holder.start_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The parent's context, not mContext, both builds the intent and starts the
				// activity.
				Intent intent=new Intent(parent.getContext(), PaymentWayActivity.class);
				intent.putExtra("bean",toBePaidBean);
				parent.getContext().startActivity(intent);
			}
		});

		holder.openedline_name.setText(toBePaidBean.getLineName());
		// Order number and amount get fixed prefixes, so order 123 shows "订单号：123".
		holder.openedline_order_number.setText("订单号："+toBePaidBean.getOrderId());
		holder.openedline_price.setText("金额：" +toBePaidBean.getCashAmount());
		holder.openedline_timestamp.setText(toBePaidBean.getDepartTime());
		return convertView;
	}
	/**
	 * Static, so a holder keeps no reference to the adapter instance.
	 */
	static class ContentViewHolder {
		TextView openedline_name;
		TextView openedline_order_number;
		TextView openedline_price;
		TextView openedline_timestamp;
		Button start_pay;
	}
}
