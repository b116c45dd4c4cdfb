/*
 * Feeds mall items into a RecyclerView. addAllData appends batches of MallPoJo to one list.
 * onCreateViewHolder inflates lucky_item_exchange_mall rows. onBindViewHolder fills each
 * MallViewHolder and may play a slide-in animation. The animation state is the lastPosition
 * high-water mark, which only grows, so each position animates at most once per adapter.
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
import com.yd.task.lucky.module.mall.adapter.holder.MallViewHolder;
import com.yd.task.lucky.pojo.exchange.mall.MallPoJo;

import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<MallViewHolder> {
    private List<MallPoJo> mallPoJos;
    /**
     * Starts at 5, so positions 0 to 5 never animate and the first animated bind is position 6.
     */
    private int lastPosition = 5;

    @NonNull
    @Override
    public MallViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MallViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lucky_item_exchange_mall, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MallViewHolder mallViewHolder, int position) {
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
        // A null batch is ignored. The first non-null list is kept by reference, not copied, so
        // later appends also change the caller's list.
        if (mallPoJos == null)
            return;
        if (this.mallPoJos == null)
            this.mallPoJos = mallPoJos;
        else
            this.mallPoJos.addAll(mallPoJos);
        // Rebinds every row; lastPosition is not reset, so rows already passed do not animate
        // again.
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
