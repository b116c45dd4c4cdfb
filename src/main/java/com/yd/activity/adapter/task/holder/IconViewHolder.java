/*
 * Shows the icon list as a two-column grid that never scrolls vertically. The grid is expected to
 * sit inside an outer scrolling list. One IconAdapter is created lazily and attached during
 * construction.
 */
package com.yd.activity.adapter.task.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.adapter.task.IconAdapter;
import com.yd.base.third.HDThirdManager;
import com.yd.base.util.GridSpacingItemDecoration;
import com.yd.base.widget.HDMyRecyclerView;

public class IconViewHolder extends BaseViewHolder {
    private IconAdapter instance;

    public IconViewHolder(View itemView) {
        super(itemView);
        HDMyRecyclerView rv = (HDMyRecyclerView) itemView.findViewById(R.id.rv);
        // Clearing the item animator stops change animations from running when icons are rebound.
        rv.setItemAnimator(null);
        setGridLayoutManager(30, rv,getInstance());
    }

    private void setGridLayoutManager(int margin, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // Turning off vertical scrolling lets the outer list handle all scrolling.
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        // Spacing of 30 between the 2 columns, with edges not included.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, margin, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Lazy creation with a double null check around a class lock, so only one adapter is built and
     * it is the same one attached to the RecyclerView.
     */
    public IconAdapter getInstance() {
        if (instance == null) {
            synchronized (HDThirdManager.class) {
                if (instance == null) {
                    instance = new IconAdapter();
                }
            }
        }
        return instance;
    }
}
