/*
 * Shows three rows of the same item layout that ActivityDealAdapter uses, with each row's tag text
 * hidden.
 */
package com.yd.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.DealViewHolder;

public class RuleDealAdapter extends RecyclerView.Adapter<DealViewHolder> {
    @Override
    public DealViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the item root's layout attributes are dropped, and the RecyclerView
        // supplies default params.
        View view = View.inflate(viewGroup.getContext(), R.layout.hd_activity_deal_draw_money_info_item, null);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DealViewHolder dealViewHolder, int i) {
        // GONE, unlike INVISIBLE, removes the tag from layout, so the rest of the row takes its
        // space.
        dealViewHolder.tagTextView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three.
        return 3;
    }
}
