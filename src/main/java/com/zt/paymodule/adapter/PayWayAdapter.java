/*
 * Shows payment channels from PayWayBody records as RecyclerView rows, each with a name, a remote
 * icon and a radio button, and keeps exactly one selected. Tapping a row clears the selected flag
 * on every non-null record, marks the tapped one, and rebinds all rows from those flags. The
 * selection lives on the records in the caller's list, so the caller reads the chosen channel from
 * there.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaoma.TQR.accountcodelib.model.body.PayWayBody;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.List;

public class PayWayAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    private Context mContext;
    private List<PayWayBody> mPayWays;

    public PayWayAdapter(Context mContext, List<PayWayBody> list) {
        this.mContext = mContext;
        this.mPayWays = list;
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the item root's layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay_way, null);
        return new BaseRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseRecycleViewHolder holder, final int position) {
        ImageView ivPayWayIcon = (ImageView) holder.getView(R.id.iv_pay_way_icon);
        TextView tvPayway = (TextView) holder.getView(R.id.tv_pay_way);
        RadioButton rbSelect = (RadioButton) holder.getView(R.id.rb_select);
        //设置显示内容
        PayWayBody wayBody = mPayWays.get(position);
        // A null record leaves the row's views and click listener as the recycled holder had them.
        if (wayBody == null) {
            return;
        }
        tvPayway.setText(wayBody.getChannelName());
        ImageLoader.getInstance().displayImage(wayBody.getPayIconUrl(), ivPayWayIcon);
        // The radio button only mirrors the record's flag. Clicks change the flag, and a rebind
        // updates the button.
        rbSelect.setChecked(wayBody.isSelected());

        // Each bind sets a new listener, which replaces the one from the holder's previous
        // position.
        holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (PayWayBody payWayBody : mPayWays) {
                    if (payWayBody != null) {
                        payWayBody.setSelected(false);
                    }
                }
                // Uses the position captured at bind time. The record there must be non-null
                // because setSelected is called on it.
                PayWayBody wayBody = mPayWays.get(position);
                wayBody.setSelected(true);
                // A full refresh rebinds every row, so each radio button picks up its cleared or
                // set flag.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mPayWays.size();
    }
}
