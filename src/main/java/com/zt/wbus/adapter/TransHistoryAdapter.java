/*
 * Shows saved route-planning entries, one row per Transfer with its start and end positions.
 * setData clears the adapter's own list and then copies the given entries into it, so later
 * changes to the caller's list do not reach the adapter. Neither setData nor clearData calls
 * notifyDataSetChanged, so the caller must.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.publicmodule.core.model.Transfer;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

// 路线规划历史适配器

public class TransHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Never reassigned, so it is never null; setData and clearData change only its contents.
     */
    private List<Transfer> list = new ArrayList<Transfer>();

    public TransHistoryAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = ((Activity) mContext).getLayoutInflater();
    }

    public void setData(List<Transfer> list) {
        clearData();
        // A null argument just leaves the list empty.
        if (list != null) {
            this.list.addAll(list);
        }

    }

    public void clearData() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Transfer getItem(int position) {
        // Returns null when the list is empty or when position equals the size; any other position
        // goes straight to List.get.
        if (list.size() > 0 && list.size() != position) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_trans_history, null);
            holder = new ViewHolder();
            holder.start = (TextView) convertView.findViewById(R.id.start_position);
            holder.end = (TextView) convertView.findViewById(R.id.end_position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly rather than through getItem, so every position is assumed to be
        // valid.
        Transfer transfer = list.get(position);
        holder.start.setText(transfer.getStartPosition());
        holder.end.setText(transfer.getEndPosition());
        return convertView;
    }

    class ViewHolder {
        private TextView start;
        private TextView end;
    }

}
