/*
 * Lists refund records, one RefundBean per row. Each row shows the line name, order id, refund
 * amount, departure time and a status name whose color follows the status code. Each row's button
 * opens PaymentWayActivity with that row's bean as the "bean" extra. Rows are recycled through a
 * ContentViewHolder kept in the view tag.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.cbus.ui.PaymentWayActivity;
import com.zt.publicmodule.core.model.RefundBean;

import java.util.List;

public class RefundInfoAdapter extends BaseAdapter {

    private List<RefundBean> mData;
    private Context mContext;


    public RefundInfoAdapter(Context context, List<RefundBean> data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new holder is built on every call, but it is replaced by the tagged one when
        // convertView is reused, so only the first-inflate path fills it.
        ContentViewHolder holder = new ContentViewHolder();
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_refund_content_item, null);
            holder.openedline_name = (TextView) convertView.findViewById(R.id.openedline_name);
            holder.pay_type_text = (TextView) convertView.findViewById(R.id.pay_type_text);
            holder.openedline_order_number = (TextView) convertView.findViewById(R.id.openedline_order_number);
            holder.openedline_price = (TextView) convertView.findViewById(R.id.openedline_price);
            holder.openedline_timestamp = (TextView) convertView.findViewById(R.id.openedline_timestamp);
            holder.start_pay = (Button) convertView.findViewById(R.id.start_pay);

            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }
        final RefundBean toBePaidBean = mData.get(position);

        // Status "11" colors the status text red, "10" green, and anything else, null included,
        // black. Calling equals on the constant keeps a null status from throwing.
        if ("11".equals(toBePaidBean.getOrderBackStatus())) {
            holder.pay_type_text.setTextColor(convertView.getContext().getResources().getColor(R.color.red));
        } else if ("10".equals(toBePaidBean.getOrderBackStatus())) {
            holder.pay_type_text.setTextColor(convertView.getContext().getResources().getColor(R.color.system_green_text));
        } else {
            holder.pay_type_text.setTextColor(convertView.getContext().getResources().getColor(R.color.black));
        }
        holder.start_pay.setText("申请退款");
        holder.pay_type_text.setText(toBePaidBean.getOrderBackStatusName());
        // Rebound on every call, so a recycled row's button sends the bean of its current
        // position. The bean is final so the listener can capture it.
        holder.start_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds and starts the intent with the parent's context rather than mContext.
                Intent intent = new Intent(parent.getContext(), PaymentWayActivity.class);
                intent.putExtra("bean", toBePaidBean);
                parent.getContext().startActivity(intent);
            }
        });
        holder.openedline_name.setText(toBePaidBean.getLineName());
        holder.openedline_order_number.setText("订单号：" + toBePaidBean.getOrderId());
        // A null or empty amount leaves the price view as it was. A negative amount such as -5
        // shows 0元, and a non-numeric one makes Double.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(toBePaidBean.getRefundMoney())) {
            if (Double.valueOf(toBePaidBean.getRefundMoney()) < 0) {
                holder.openedline_price.setText("退款金额：0元");
            } else {
                holder.openedline_price.setText("退款金额" + toBePaidBean.getRefundMoney());
            }
        }
        holder.openedline_timestamp.setText(toBePaidBean.getDepartTime());
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter; one instance per inflated row is kept as
     * the row's tag.
     */
    static class ContentViewHolder {
        TextView openedline_name;//线路名称
        TextView pay_type_text;//退款状态
        TextView openedline_order_number;//订单号
        TextView openedline_price;//退款金额
        TextView openedline_timestamp;//发车时间
        Button start_pay;
    }
}
