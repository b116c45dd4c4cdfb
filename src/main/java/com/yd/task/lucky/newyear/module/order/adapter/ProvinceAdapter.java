/*
 * Province list for the region picker. Rows come from setData, one row can be marked with
 * setSelected, and taps are sent to OnItemClickListener with the row's text view and adapter
 * position. The city and county adapters use that same listener type, so one handler shape serves
 * all three levels. Unlike them, this list has no initData method to clear its rows.
 */
package com.yd.task.lucky.newyear.module.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.order.adapter.holder.CityViewHolder;
import com.yd.task.lucky.newyear.module.order.pojo.ProvincePoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * 省列表；选中的一项显示为不可点（已选）
 */
public class ProvinceAdapter extends RecyclerView.Adapter<CityViewHolder> {

    private List<ProvincePoJo> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setData(List<ProvincePoJo> data) {
        // A null list becomes an empty one, so getItemCount never fails. Otherwise the given list
        // is kept as is.
        this.data = data == null ? new ArrayList<ProvincePoJo>() : data;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        for (int i = 0; i < data.size(); i++) {
            // Marks only the given row, e.g. position 1 of 3 gives false, true, false.
            data.get(i).isSelected = i == position;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lucky_new_year_item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, int position) {
        holder.setData(data.get(position));
        holder.cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position comes from getAdapterPosition at click time, not from the bind
                    // call.
                    onItemClickListener.onItem(holder.cityTextView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Receives the tapped row's text view and its adapter position at click time.
     */
    public interface OnItemClickListener {
        void onItem(TextView itemView, int position);
    }
}
