/*
 * Backs the exchange records list with the same append-and-animate scheme as the other mall
 * adapters, inflating lucky_item_mall_exchange_records into MallRecordsListViewHolder. The only
 * difference in behaviour is the starting lastPosition of 4, so animation begins one row earlier,
 * at position 5.
 */
package com.yd.task.lucky.module.mall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.yd.base.util.log.LogUtil;
import com.yd.task.lucky.R;
import com.yd.task.lucky.module.mall.adapter.holder.MallRecordsListViewHolder;
import com.yd.task.lucky.pojo.exchange.mall.MallPoJo;

import java.util.List;

public class MallRecordsListAdapter extends RecyclerView.Adapter<MallRecordsListViewHolder> {
    private List<MallPoJo> mallPoJos;
    /**
     * With 4, positions 0 to 4 show without animation. Binding 5 animates and moves the mark to 5.
     * Binding 7 next jumps the mark to 7, so 6 stays unanimated if it is bound later.
     */
    private int lastPosition = 4;

    @NonNull
    @Override
    public MallRecordsListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MallRecordsListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lucky_item_mall_exchange_records, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MallRecordsListViewHolder mallViewHolder, int position) {
        // The holder is filled first and animated second, so the animation runs on a row that
        // already shows its data.
        mallViewHolder.setData(mallPoJos.get(position));
        setAnimation(mallViewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        if (mallPoJos == null)
            return 0;
        return mallPoJos.size();
    }

    public void addAllData(List<MallPoJo> mallPoJos) {
        // Null input returns before notifyDataSetChanged, so the list and display stay as they
        // were.
        if (mallPoJos == null)
            return;
        if (this.mallPoJos == null)
            this.mallPoJos = mallPoJos;
        else
            this.mallPoJos.addAll(mallPoJos);
        notifyDataSetChanged();
    }

    // Animates only items beyond the furthest position shown so far
    private synchronized void setAnimation(View view, int position) {
        LogUtil.printE(position + " : " + lastPosition);
        if (position > lastPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.lucky_list_item_bottom_in));
            lastPosition = position;
        }
    }
}
