/*
 * Flattens a list of Category groups into one sectioned list. Each category contributes
 * getItemCount rows: the first is drawn as a header from listview_item_header and the rest as
 * payment order rows from item_check_list. getItem and getItemViewType both walk the categories
 * with a running offset of rows already passed, which maps a flat position to a category and an
 * index inside it. Header rows are reported as disabled, so only order rows respond to selection.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaoma.TQR.accountcodelib.model.info.PaymentOrderInfo;
import com.zt.paymodule.R;
import com.zt.paymodule.model.Category;
import com.zt.publicmodule.core.util.DateUtils;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    /**
     * Two view types let the list recycle header rows and order rows separately, and
     * getViewTypeCount returns 2 to match.
     */
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    private ArrayList<Category> mListData;
    private LayoutInflater mInflater;

    public CategoryAdapter(Context context, ArrayList<Category> listData) {
        this.mListData = listData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Sums the row counts of all categories, so categories of 3 and 2 rows give 5. A null list
        // gives 0.
        int count = 0;
        if (mListData != null) {
            for (Category category : mListData) {
                count += category.getItemCount();
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        if (mListData != null && position >= 0 && position <= getCount()) {
            // Example with categories of 3 and 2 rows at position 4. In the first category the
            // index is 4, which is not below 3, so the offset becomes 3. In the second the index
            // is 1, which is below 2, so item 1 of the second category is returned.
            int offset = 0;
            for (Category category : mListData) {
                int size = category.getItemCount();

                int index = position - offset;
                if (index < size) return category.getItem(index);

                offset += size;
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (mListData != null && position >= 0 && position <= getCount()) {
            int offset = 0;

            for (Category category : mListData) {
                int size = category.getItemCount();

                int index = position - offset;

                // The index is 0 only at the first row of a category, which makes that row a
                // header. In the 3 + 2 example positions 0 and 3 are headers, and every other
                // position falls through to TYPE_ITEM.
                if (index == 0) return TYPE_CATEGORY_ITEM;

                offset += size;
            }
        }

        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        // Header rows cannot be clicked or selected, and order rows can.
        return (type != TYPE_CATEGORY_ITEM);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type picks the layout, and the list only hands back a recycled view of the same
        // type, so each branch can reuse convertView as it is.
        int type = getItemViewType(position);

        View view = convertView;
        switch (type) {
            case TYPE_CATEGORY_ITEM:
                if (view == null) {
                    view = mInflater.inflate(R.layout.listview_item_header, null);
                }
                TextView textView = (TextView) view.findViewById(R.id.header);
                // The header item is cast to String, so index 0 of every category must hold its
                // title text.
                textView.setText((String) getItem(position));

                break;
            case TYPE_ITEM:
                ViewHolder holder;
                if (view == null) {
                    view = mInflater.inflate(R.layout.item_check_list, null);
                    holder = new ViewHolder();
                    holder.trans_time = (TextView) view.findViewById(R.id.trans_time);
                    holder.pay_result = (TextView) view.findViewById(R.id.pay_result);//流水状态
                    holder.contentIcon = (ImageView) view.findViewById(R.id.pay_mode);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // Every non-header item must be a PaymentOrderInfo. getPayChannel must be non-null
                // because equals is called on it, while the status checks compare from the literal
                // and accept null.
                PaymentOrderInfo paymentOrderInfo = (PaymentOrderInfo) getItem(position);
                holder.trans_time.setText(DateUtils.getStringDateWithMDHS(paymentOrderInfo.getTranDate()));
                // Channel "0" gets the charge icon, and any other channel gets the pay icon.
                if (paymentOrderInfo.getPayChannel().equals("0")) {//充值
                    holder.contentIcon.setImageResource(R.drawable.mode_charge);
                } else {
                    holder.contentIcon.setImageResource(R.drawable.mode_pay);
                }
                // Statuses 1, 2 and 3 show waiting, success and failure. Any other value leaves
                // the recycled row's status text.
                if ("1".equals(paymentOrderInfo.getTranStat())) {
                    holder.pay_result.setText("等待支付");
                    holder.pay_result.setTextColor(Color.parseColor("#F5A623"));
                } else if ("2".equals(paymentOrderInfo.getTranStat())) {
                    holder.pay_result.setText("支付成功");
                    holder.pay_result.setTextColor(Color.parseColor("#000000"));
                } else if ("3".equals(paymentOrderInfo.getTranStat())) {
                    holder.pay_result.setText("支付失败");
                    holder.pay_result.setTextColor(Color.parseColor("#FF3B30"));
                }

                break;
        }

        return view;
    }


    private class ViewHolder {
        TextView trans_time, pay_result;
        ImageView contentIcon;
    }

}
