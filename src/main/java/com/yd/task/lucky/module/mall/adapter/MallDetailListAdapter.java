/*
 * Backs the exchange detail list. Rows inflate lucky_item_mall_exchange_detail into
 * MallDetailListViewHolder. Data arrives in batches through addAllData, and binding fills the
 * holder before deciding on the slide-in animation. The logic matches MallAdapter, including a
 * starting lastPosition of 5.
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
import com.yd.task.lucky.module.mall.adapter.holder.MallDetailListViewHolder;
import com.yd.task.lucky.pojo.exchange.mall.MallPoJo;

import java.util.List;

public class MallDetailListAdapter extends RecyclerView.Adapter<MallDetailListViewHolder> {
    private List<MallPoJo> mallPoJos;
    /**
     * High-water mark of animated positions. For example, binding 6 animates and sets the mark to
     * 6; scrolling back and rebinding 6 or anything below skips the animation.
     */
    private int lastPosition = 5;

    @NonNull
    @Override
    public MallDetailListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MallDetailListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lucky_item_mall_exchange_detail, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MallDetailListViewHolder mallViewHolder, int position) {
        // getItemCount reports 0 while the list is null, so no position is bound before addAllData
        // supplies data.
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
        if (mallPoJos == null)
            return;
        // The first batch becomes the backing list itself; later batches are appended to that same
        // object, and the mark is left unchanged.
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
