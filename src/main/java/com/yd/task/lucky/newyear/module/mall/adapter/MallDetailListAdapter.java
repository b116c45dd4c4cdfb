/*
 * Feeds exchange detail entries to rows from lucky_item_mall_exchange_detail, each filled by
 * MallDetailListViewHolder.setData; addAllData appends items and redraws, and rows slide in the
 * first time they are bound past the opening ones.
 */
package com.yd.task.lucky.newyear.module.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yd.base.util.log.LogUtil;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.mall.adapter.holder.MallDetailListViewHolder;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallPoJo;

import java.util.List;

public class MallDetailListAdapter extends RecyclerView.Adapter<MallDetailListViewHolder> {
    private List<MallPoJo> mallPoJos;
    private int lastPosition = 5;

    @Override
    public MallDetailListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MallDetailListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lucky_item_mall_exchange_detail, parent,false));
    }

    @Override
    public void onBindViewHolder(MallDetailListViewHolder holder, int position) {
        // Only called for positions below getItemCount, which is 0 while no list has been set, so
        // mallPoJos is non-null here.
        holder.setData(mallPoJos.get(position));

        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        if (mallPoJos == null) {
            return 0;
        }
        return mallPoJos.size();
    }

    public void addAllData(List<MallPoJo> pojos) {
        if (pojos == null) {
            return;
        }
        if (mallPoJos == null) {
            // Keeps the first list by reference; the caller and this adapter then share it, and
            // later batches are appended into it.
            mallPoJos = pojos;
        } else {
            mallPoJos.addAll(pojos);
        }
        // notifyDataSetChanged rebinds all rows but leaves lastPosition untouched, so rows already
        // passed do not replay the animation.
        notifyDataSetChanged();
    }

    private synchronized void setAnimation(View viewToAnimate, int position) {
        LogUtil.printE(position + " : " + lastPosition);
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), R.anim.lucky_list_item_bottom_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
