/*
 * Lists booking coupons, one row each, with a fixed title and an availability label. A coupon
 * counts as usable only when its status is exactly "1". Any other value, null included, shows the
 * unavailable label with both texts grey, while usable rows get a dark title and an orange status.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.publicmodule.core.model.parking.BookCoupon;
import com.zt.wbus.R;

import java.util.List;

/**
 * 我的卡包：每张预约券一行，状态 "1" 为可用，其余显示为不可用并置灰
 */
public class ParkingCardAdapter extends BaseAdapter {

    private List<BookCoupon> list;
    private LayoutInflater mInflater;

    public ParkingCardAdapter(Context context, List<BookCoupon> list) {
        // The list is kept by reference, so changes made by the caller appear once the adapter
        // refreshes.
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BookCoupon getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated rows keep their views in a ViewHolder tag, so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_parking_card, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.parking_card_name);
            holder.status = (TextView) convertView.findViewById(R.id.parking_card_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // TextUtils.equals accepts a null status, which then counts as unusable.
        boolean enable = TextUtils.equals("1", getItem(position).getStatus());
        holder.name.setText("停车预约券");
        holder.status.setText(enable ? "可用" : "不可用");
        // Both colours are set on every bind, because a recycled row may still carry the other
        // state's colours.
        holder.name.setTextColor(enable ? Color.parseColor("#333333") : Color.parseColor("#909090"));
        holder.status.setTextColor(enable ? Color.parseColor("#FD946F") : Color.parseColor("#909090"));
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView status;
    }
}
