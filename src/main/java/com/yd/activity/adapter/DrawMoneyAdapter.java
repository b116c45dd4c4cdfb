/*
 * Lists withdrawal amounts as selectable rows. A tap records the chosen amount's id, money and
 * info into the shared DealResultPoJo, along with the time of the choice. The selected index is
 * kept here and the whole list is rebound, so only one row shows as selected.
 */
package com.yd.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.DealViewHolder;
import com.yd.activity.pojo.deal.DealDrawMoneyPoJo;
import com.yd.activity.pojo.deal.DealResultPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现档位：点选一档时把 id、金额和条件写进 DealResultPoJo
 */
public class DrawMoneyAdapter extends RecyclerView.Adapter<DealViewHolder> {

    private final List<DealDrawMoneyPoJo> data = new ArrayList<>();
    private DealResultPoJo dealResultPoJo;
    /**
     * Position of the chosen row. -1 means nothing is chosen yet, so no row starts out selected.
     */
    private int selected = -1;

    /**
     * Must be set before any row is tapped, because the click handler writes into this object.
     */
    public void setDealResultData(DealResultPoJo dealResultPoJo) {
        this.dealResultPoJo = dealResultPoJo;
    }

    /**
     * Replaces the rows, treating null as empty. It does not notify the adapter and leaves
     * selected as it was.
     */
    public void setData(List<DealDrawMoneyPoJo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public DealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params of the item layout are not
        // applied.
        return new DealViewHolder(View.inflate(parent.getContext(), R.layout.hd_activity_deal_draw_money_info_item, null));
    }

    @Override
    public void onBindViewHolder(final DealViewHolder holder, int position) {
        final DealDrawMoneyPoJo pojo = data.get(position);
        holder.moneyTextView.setText(pojo.money + "元");
        holder.tagTextView.setVisibility(TextUtils.isEmpty(pojo.tag) ? View.GONE : View.VISIBLE);
        holder.tagTextView.setText(pojo.tag);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current position rather than the position it was bound at, so
                // the choice stays correct if rows moved since binding.
                selected = holder.getAdapterPosition();
                dealResultPoJo.drawMoneyId = pojo.id;
                dealResultPoJo.drawMoney = pojo.money;
                dealResultPoJo.dealDrawMoneyInfoPoJo = pojo.infoPoJo;
                dealResultPoJo.timeStamp = System.currentTimeMillis();
                // A full refresh redraws both the previously selected row and the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
