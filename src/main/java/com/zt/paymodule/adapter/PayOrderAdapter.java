/*
 * Shows a reorderable list of payment methods in a RecyclerView backed by the drag-sort library.
 * Each method is an Integer code: 1 is Alipay and 2 is WeChat. A long press on a row starts a
 * drag. getPositionForId and move are overridden for the drag-sort base class to locate entries by
 * id and shift them within the shared list. onDrop forwards the end of a drop to an optional
 * OnOrderDropInterface, so the caller can read the new order from the same list.
 */
package com.zt.paymodule.adapter;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.dragsortadapter.DragSortAdapter;
import com.makeramen.dragsortadapter.NoForegroundShadowBuilder;
import com.zt.paymodule.R;
import com.zt.paymodule.model.OnOrderDropInterface;

import java.util.List;

public class PayOrderAdapter extends DragSortAdapter<PayOrderAdapter.MainViewHolder> {
    public static final String TAG = PayOrderAdapter.class.getSimpleName();
    /**
     * This is the caller's list itself, not a copy. move reorders it in place, so the caller sees
     * the new order.
     */
    private final List<Integer> data;
    private OnOrderDropInterface onOrderDropInterface;

    public PayOrderAdapter(RecyclerView recyclerView, List<Integer> dragSortedData) {
        super(recyclerView);
        data = dragSortedData;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_order, parent, false);
        MainViewHolder holder = new MainViewHolder(this, view);
        // The holder handles both click and long click for its own row.
        view.setOnClickListener(holder);
        view.setOnLongClickListener(holder);
        return holder;
    }

    /**
     * 支付方式 (1:支付宝 2:微信)
     */
    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        int type = data.get(position);
        // Codes other than 1 or 2 set nothing and leave what a recycled holder showed.
        if (1 == type) {
            holder.text.setText("支付宝");
            holder.imageView.setBackgroundResource(R.drawable.ali_pay_icon);
        } else if (2 == type) {
            holder.text.setText("微信");
            holder.imageView.setBackgroundResource(R.drawable.wx_pay_icon);
        }

    }

    @Override
    public long getItemId(int position) {
        // The code value serves as the row id, so each code may appear only once in the list.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getPositionForId(long id) {
        // The cast to int is boxed to an Integer, so indexOf searches by value and not by index.
        // An id that is absent gives -1.
        return data.indexOf( (int)id );
    }

    @Override
    public boolean move(int fromPosition, int toPosition) {
        // Removes the entry, then inserts it at the target. For [1, 2], move(0, 1) removes 1,
        // leaving [2], and inserts it at index 1, giving [2, 1].
        data.add(toPosition, data.remove(fromPosition));
        return true;
    }

    static class MainViewHolder extends DragSortAdapter.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        ViewGroup container;
        TextView  text;
        ImageView  imageView;

        public MainViewHolder(DragSortAdapter adapter, View itemView) {
            super(adapter, itemView);
            container = (ViewGroup) itemView.findViewById(R.id.container);
            text = (TextView) itemView.findViewById(R.id.text);
            imageView = (ImageView) itemView.findViewById(R.id.order_icon);

        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, text.getText() + " clicked!");
        }

        @Override
        public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it.
                startDrag();

            return true;
        }

        @Override
        public View.DragShadowBuilder getShadowBuilder(View v, Point touchPoint) {
            return new NoForegroundShadowBuilder(v, touchPoint);
        }

    }

    @Override
    public void onDrop() {
        // The base class's drop handling runs first. The listener is optional and skipped when
        // unset.
        super.onDrop();
        if (null != onOrderDropInterface) {
            onOrderDropInterface.onDrop();
        }
    }

    public void setOnOrderDropInterface(OnOrderDropInterface onOrderDropInterface) {
        this.onOrderDropInterface = onOrderDropInterface;
    }
}
