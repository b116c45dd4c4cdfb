/*
 * Binds mall items to rows inflated from lucky_item_exchange_mall, each filled by
 * MallViewHolder.setData. addAllData supplies items and refreshes all rows, while setAnimation
 * tracks the furthest position bound so rows slide in only the first time they appear past the
 * opening rows.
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
import com.yd.task.lucky.newyear.module.mall.adapter.holder.MallViewHolder;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallPoJo;

import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<MallViewHolder> {
    private List<MallPoJo> mallPoJos;
    private int lastPosition = 5;

    @Override
    public MallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MallViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lucky_item_exchange_mall, parent, false));
    }

    @Override
    public void onBindViewHolder(MallViewHolder holder, int position) {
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
            // The first list is stored by reference, not copied, so later addAll calls also grow
            // the caller's list.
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
