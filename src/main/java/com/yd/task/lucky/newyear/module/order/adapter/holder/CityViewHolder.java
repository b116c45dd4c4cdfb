/*
 * Binds one row of the province, city or county lists. Each setData overload puts that level's
 * name into the row's text view. It disables the view when the item is flagged as selected.
 */
package com.yd.task.lucky.newyear.module.order.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.order.pojo.CityPoJo;
import com.yd.task.lucky.newyear.module.order.pojo.CountyPoJo;
import com.yd.task.lucky.newyear.module.order.pojo.ProvincePoJo;

public class CityViewHolder extends RecyclerView.ViewHolder {
    public TextView cityTextView;

    public CityViewHolder(View itemView) {
        super(itemView);
        cityTextView = itemView.findViewById(R.id.city_tv);
    }

    /**
     * Enabled is the inverse of isSelected, so the layout can style the picked row through its
     * disabled state.
     */
    public void setData(ProvincePoJo data) {
        cityTextView.setEnabled(!data.isSelected);
        cityTextView.setText(data.provinceName);
    }

    public void setData(CityPoJo data) {
        cityTextView.setEnabled(!data.isSelected);
        cityTextView.setText(data.cityName);
    }

    public void setData(CountyPoJo data) {
        cityTextView.setEnabled(!data.isSelected);
        cityTextView.setText(data.countyName);
    }
}
