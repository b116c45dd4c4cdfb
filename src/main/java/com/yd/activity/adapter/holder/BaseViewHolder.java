/*
 * Plain view holder shared by the list adapters, with a helper for setting up nested lists.
 */
package com.yd.activity.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 不可自行滚动的纵向列表
     */
    protected void setLinearLayoutManager(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // Vertical scrolling is turned off so that a list placed inside another scrolling view
        // leaves the scrolling to the outer view.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
