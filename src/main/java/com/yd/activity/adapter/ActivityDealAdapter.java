/*
 * Shows a list of ten rows, each inflated from the draw-money info item layout and held in a
 * DealViewHolder; binding leaves each row exactly as inflated.
 */
package com.yd.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.DealViewHolder;

public class ActivityDealAdapter extends RecyclerView.Adapter<DealViewHolder> {
    @Override
    public DealViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the item root's layout attributes are dropped, and the RecyclerView
        // supplies its default layout params instead.
        View view = View.inflate(viewGroup.getContext(), R.layout.hd_activity_deal_draw_money_info_item, null);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DealViewHolder dealViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at ten and does not depend on any data.
        return 10;
    }
}
