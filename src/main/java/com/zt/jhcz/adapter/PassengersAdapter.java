/*
 * Adapts a list of PassengerDetailEntity to a ListView, one row per entry, each row showing only
 * the entry's name.
 */
package com.zt.jhcz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.jhcz.R;
import com.zt.publicmodule.core.model.PassengerDetailEntity;

import java.util.List;

/**
 * 乘客须知列表，每行显示一条须知的标题。
 */
public class PassengersAdapter extends BaseAdapter {

    private List<PassengerDetailEntity> list;
    private LayoutInflater inflater;

    public PassengersAdapter(Context context, List<PassengerDetailEntity> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated once and then recycled; the holder kept in the view's tag saves a
        // findViewById on every reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_cruise_passengers_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.passengers_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled row still shows the text of its previous entry.
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
