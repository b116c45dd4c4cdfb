/*
 * Supplies six fixed recharge amount labels, from 1 to 100 yuan, one per row. The row whose
 * position equals selectItem is drawn selected with the "on" background and white text, and every
 * other row with the "off" background and black text.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.paymodule.R;
import com.zt.publicmodule.core.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> businessList = new ArrayList<>();
    public static final int CUSTOM = 1001;
    public static final int SPECIAL_CAR = 1002;
    public static final int CRUISE = 1003;
    public static final int TAXI = 1004;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;
    private int type;

    public CustomListAdapter(Context context, int serviceType) {
        mContext  = context;
        type = serviceType;
        addBusnissItem();
    }

    /**
     * Only stores the position. Rows show the new highlight when the list next redraws them, for
     * example after notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    private void addBusnissItem() {
        // The order of this array is the display order, and positions passed to setSelectItem
        // index into it.
        String[] topItem = {"1元", "10元", "20元", "30元", "50元", "100元"};
        for (int i = 0; i < topItem.length; i++) {
            businessList.add(topItem[i]);
        }
    }

    @Override
    public int getCount() {
        return businessList.size();
    }

    @Override
    public Object getItem(int position) {
        return businessList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new TextView is built on every call and convertView is ignored, so no row can carry
        // over the selection look of a recycled view.
        TextView textView = new TextView(this.mContext);
        textView.setText( businessList.get(position) );
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER);
        // A fixed size of 100 by 48 dp, converted to pixels for the screen density.
        textView.setWidth(DisplayUtils.dip2px(mContext,100));
        textView.setHeight(DisplayUtils.dip2px(mContext,48));
        if(selectItem == position) {
            textView.setSelected(true);
            textView.setPressed(true);
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.recharge_item_text_bg_on);
        }else {
            textView.setSelected(false);
            textView.setPressed(false);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_black));
            textView.setBackgroundResource(R.drawable.recharge_item_text_bg_off);
        }

        return textView;
    }
}
