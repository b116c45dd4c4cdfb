/*
 * Shows gold-coin income records, each row with a description, amount and time. Records only
 * accumulate, through addItem.
 */
package com.yd.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.pojo.RecordPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币收入明细
 */
public class GoldDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<RecordPoJo> records = new ArrayList<>();

    /**
     * Appends rather than replaces, and a null list is ignored. It does not notify the adapter, so
     * the caller must refresh the list after each batch.
     */
    public void addItem(List<RecordPoJo> list) {
        if (list != null) {
            records.addAll(list);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hd_item_gold_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        RecordPoJo record = records.get(position);
        ((TextView) holder.itemView.findViewById(R.id.desc_tv)).setText(record.description);
        ((TextView) holder.itemView.findViewById(R.id.number_tv)).setText(record.num);
        ((TextView) holder.itemView.findViewById(R.id.time_tv)).setText(record.time);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
