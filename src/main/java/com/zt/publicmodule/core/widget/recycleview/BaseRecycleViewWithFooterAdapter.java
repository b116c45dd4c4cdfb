/*
 * Abstract RecyclerView adapter that shows a data list and may add one footer view after it.
 * getItemCount, getItemViewType and onCreateViewHolder all depend on whether mFooterView is set.
 * Subclasses supply the row layout and bind each row in convert.
 */
package com.zt.publicmodule.core.widget.recycleview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import com.zt.publicmodule.core.Constant.PublicApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 带底部布局的适配器
 *
 */

public abstract class BaseRecycleViewWithFooterAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewHolder> {


    protected View mFooterView;
    protected List<T> mData = new ArrayList<>();


    public static final int TYPE_FOOTER = 11;
    public static final int TYPE_NORMAL = 12;


    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every type other than the footer inflates the row layout; the footer holder wraps the
        // one shared footer view.
        if (mFooterView == null || viewType != TYPE_FOOTER) {
            return new BaseRecycleViewHolder(LayoutInflater.from(PublicApplication.getApplication())
                    .inflate(getItemLayoutRes(), null, false));
        } else {
            return new BaseRecycleViewHolder(mFooterView);
        }
    }

    protected abstract int getItemLayoutRes();

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Footer rows are not bound, so convert only receives valid indices into mData.
        if (viewType == TYPE_NORMAL) {
            convert(holder, mData.get(position), position);
        }
    }

    /**
     * @param holder   VH
     * @param t        data
     * @param position pos
     */
    public abstract void convert(BaseRecycleViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        return mFooterView == null ? mData.size() : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mFooterView == null) {
            return TYPE_NORMAL;
        }
        // When present, the footer is always at index mData.size(), e.g. with 3 items it is at
        // position 3.
        if (position < mData.size()) {
            return TYPE_NORMAL;
        } else {
            return TYPE_FOOTER;
        }
    }

    public void setFooterView(View v) {
        if (mFooterView == null) {
            mFooterView = v;
            // The count already includes the new footer here, so the insert position is
            // mData.size().
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            // Notified before the field is cleared, so getItemCount still counts the footer and
            // gives its index.
            notifyItemRemoved(getItemCount() - 1);
            mFooterView = null;
        }
    }

    public boolean hasFooter() {
        return mFooterView != null;
    }

    public List<T> getmData() {
        return new ArrayList<>(mData);
    }

    /**
     * Replaces the contents in place and sends no change notification; a null list throws.
     */
    public void setmData(List<T> mData) {
        this.mData.clear();
        this.mData.addAll(new ArrayList<>(mData));
    }
}
