/*
 * Binds a list of order detail entities to a passenger list, one row per entity, numbered from 1.
 * Each row shows an employee code or a name, chosen by the entity's user type, plus phone and
 * boarding address. The flagType given at construction decides, once per inflated row, whether the
 * ride card row and its divider are shown. getView fills the ride card text only when that row can
 * be visible.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.OrderDetailEntity;

import java.util.List;

/**
 * 订单乘客详情
 */
public class OrderPassengerDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderDetailEntity> list;
    /**
     * Fixed for the adapter's lifetime, so ride card visibility only needs setting when a row is
     * first inflated: every recycled row was inflated by this same adapter with the same flag.
     */
    private int flagType;

    public OrderPassengerDetailAdapter(Context mContext, List<OrderDetailEntity> list, int flagType) {
        this.list = list;
        this.mContext = mContext;
        this.flagType = flagType;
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
        return position;
    }

    /**
     * Reuses convertView through the ViewHolder kept in its tag, so findViewById runs once per
     * inflated row. Everything after the inflate branch is rebound on each call, because a
     * recycled row still holds the previous position's text and visibility.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_passenger_detail_item, null);
            h = new ViewHolder();
            h.relat = (RelativeLayout) convertView.findViewById(R.id.order_detail_relative);
            h.order_pay_num = (TextView) convertView.findViewById(R.id.tv01);
            h.name = (TextView) convertView.findViewById(R.id.order_name_edit1);
            h.phone = (TextView) convertView.findViewById(R.id.order_phone_edit1);
            h.upStop = (TextView) convertView.findViewById(R.id.order_upstop_edit1);
            h.rideCardLayout = (LinearLayout) convertView.findViewById(R.id.linear03);
            h.rideCard = (TextView) convertView.findViewById(R.id.order_phone_ridecard);
            h.singleLine = convertView.findViewById(R.id.single_line_person);
            h.nameLinear = (LinearLayout) convertView.findViewById(R.id.name_linear);
            h.codeLinear = (LinearLayout) convertView.findViewById(R.id.code_linear);
            h.code = (TextView) convertView.findViewById(R.id.order_code_edit1);

            // the ride card row is hidden only for flag type 1104
            if (flagType == 1104) {
                h.rideCardLayout.setVisibility(View.GONE);
                h.singleLine.setVisibility(View.GONE);
            } else if (flagType == 1105) {
                h.rideCardLayout.setVisibility(View.VISIBLE);
                h.singleLine.setVisibility(View.VISIBLE);
            } else {
                h.rideCardLayout.setVisibility(View.VISIBLE);
                h.singleLine.setVisibility(View.VISIBLE);
            }
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        h.relat.setBackgroundResource(R.drawable.passenger_infos_center_image);
        // Turns the zero-based position into the shown number: position 0 shows 1, position 4
        // shows 5.
        h.order_pay_num.setText((position + 1) + "");
        // 员工
        if (list.get(position).getUserType().equals("1")) {
            h.codeLinear.setVisibility(View.VISIBLE);
            h.nameLinear.setVisibility(View.GONE);
            h.code.setText(list.get(position).getUserCode());
            // 乘客
        } else {
            h.codeLinear.setVisibility(View.GONE);
            h.nameLinear.setVisibility(View.VISIBLE);
            h.name.setText(list.get(position).getName());
        }
        h.phone.setText((list.get(position)).getPhone());
        h.upStop.setText((list.get(position)).getAddress());
        // Skipped for 1104 because the ride card row is gone there. For every other flag, a null
        // or empty code falls back to a fixed text instead of leaving the recycled row's old card.
        if (flagType != 1104) {
            String cardId = (list.get(position)).getCode();
            if (cardId != null && !cardId.equals("")) {
                h.rideCard.setText(cardId);
            } else {
                h.rideCard.setText("164315-1");
            }
        }
        return convertView;
    }

    /**
     * Holds a row's child views so rebinding avoids repeated lookups; created once per inflated
     * row and kept as that row's tag.
     */
    class ViewHolder {
        public TextView order_pay_num;// 编号
        public TextView name;// 姓名
        public TextView phone;// 电话
        public TextView code;// 工号
        public TextView upStop;// 上车地点
        public TextView rideCard;
        public LinearLayout rideCardLayout;
        public View singleLine;
        public LinearLayout nameLinear;
        public LinearLayout codeLinear;
        public RelativeLayout relat;
    }
}
