/*
 * RecyclerView holder that caches findViewById lookups by id, so each child view is normally
 * searched once per holder.
 */
package com.zt.publicmodule.core.widget.recycleview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import android.support.v7.widget.RecyclerView;

/**
 * 缓存子控件的通用ViewHolder
 */

public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;
    public View convertView;
    private Context mContext;

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        convertView = itemView;
        mContext = itemView.getContext();
    }

    /**
     * Returns the cached or newly found view cast to the caller's type; a wrong type fails with
     * ClassCastException at the call site, and an id that is not found stays null and is searched
     * again on the next call.
     */
    public <T extends View> T getView(int viewId){

        View view = views.get(viewId);
        if (view == null){
            view = convertView.findViewById(viewId);
            views.put(viewId,view);
        }

        return (T) view;
    }
}
