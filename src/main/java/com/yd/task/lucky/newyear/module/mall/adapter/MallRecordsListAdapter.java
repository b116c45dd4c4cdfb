/*
 * Feeds exchange records to rows from lucky_item_mall_exchange_records, each filled by
 * MallRecordsListViewHolder.setData; addAllData appends items and redraws, and rows animate in the
 * first time they are bound beyond a starting mark.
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
import com.yd.task.lucky.newyear.module.mall.adapter.holder.MallRecordsListViewHolder;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallPoJo;

import java.util.List;

public class MallRecordsListAdapter extends RecyclerView.Adapter<MallRecordsListViewHolder> {
    private List<MallPoJo> mallPoJos;
    /**
     * Starts at 4 rather than 5, so only rows 0 to 4 skip the slide-in; the first bind at position
     * 5 animates and sets the mark to 5.
     */
    private int lastPosition = 4;

    @Override
    public MallRecordsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MallRecordsListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lucky_item_mall_exchange_records, parent,false));
    }

    @Override
    public void onBindViewHolder(MallRecordsListViewHolder holder, int position) {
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
            // Stores the first list by reference, so later addAll calls also extend the caller's
            // list.
            mallPoJos = pojos;
        } else {
            mallPoJos.addAll(pojos);
        }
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
