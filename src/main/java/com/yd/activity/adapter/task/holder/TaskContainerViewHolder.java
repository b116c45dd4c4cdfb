/*
 * Binds a titled section whose tasks are listed by an inner RecyclerView. The ListTaskAdapter is
 * created on first access and wired in the constructor through the base holder's
 * setLinearLayoutManager.
 */
package com.yd.activity.adapter.task.holder;

import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.adapter.task.ListTaskAdapter;
import com.yd.base.widget.HDMyRecyclerView;

public class TaskContainerViewHolder extends BaseViewHolder {

    public TextView titleTextView;

    private ListTaskAdapter listTaskAdapter;

    public TaskContainerViewHolder(View itemView) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.title_tv);
        HDMyRecyclerView rv = (HDMyRecyclerView) itemView.findViewById(R.id.rv);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        setLinearLayoutManager(rv,getInstance());
    }

    /**
     * Returns the same adapter that the constructor attached, so callers can push data into it
     * later.
     */
    public ListTaskAdapter getInstance() {
        if (listTaskAdapter == null) {
            listTaskAdapter = new ListTaskAdapter();
        }
        return listTaskAdapter;
    }
}
