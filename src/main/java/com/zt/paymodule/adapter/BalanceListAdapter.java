/*
 * Binds each recharge or withdrawal record in a caller-supplied list to an item_balance_list row.
 * The record's refund flag and order status choose the icon, type label, signed amount, amount
 * color and status text. getView inflates a row once, caches its child views in a ViewHolder
 * stored as the view tag, and on reuse reads that holder back so only the values are rewritten.
 * The list is kept by reference, so changes the caller makes to it show once the list refreshes.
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

import com.xiaoma.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BalanceListAdapter extends BaseAdapter {
    private Context mContext;
    private List<RechargeAndWithdrawDetailInfo> businessList;
    private LayoutInflater inflater;
    public static final int CUSTOM = 1001;
    public static final int SPECIAL_CAR = 1002;
    public static final int CRUISE = 1003;
    public static final int TAXI = 1004;
    private int type;
    /**
     * Holds whichever row's holder getView last created or fetched. It is set and read within one
     * getView call, so it carries nothing from one row to the next.
     */
    private ViewHolder holder = null;

    public BalanceListAdapter(Context context, ArrayList<RechargeAndWithdrawDetailInfo> rechargeAndWithdrawDetailInfoList) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // The list is stored, not copied, and getCount and getView read it directly, so it must
        // not be null.
        businessList = rechargeAndWithdrawDetailInfoList;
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
        // On first use the row is inflated without a parent and tagged with its holder. A recycled
        // row takes the holder from its tag instead of searching the view tree again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_balance_list, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.trans_time);
            holder.pay_value = (TextView) convertView.findViewById(R.id.pay_value);
            holder.trans_type = (TextView) convertView.findViewById(R.id.trans_type);
            holder.pay_result = (TextView) convertView.findViewById(R.id.pay_result);//流水状态
            holder.payMode = (ImageView) convertView.findViewById(R.id.pay_mode);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards the get below so that an empty list binds nothing.
        if (businessList.size() > 0) {

            RechargeAndWithdrawDetailInfo detailInfo = businessList.get(position);

            // Flag "1" is a recharge: the amount gets a plus sign, and order status 1, 2 or 3
            // shows pending, success or failure. equals is called on getRefundFlag and
            // getOrderStat, so both must be non-null. Any other status leaves the status text the
            // recycled row already had.
            if (detailInfo.getRefundFlag().equals("1")) {//充值
                holder.payMode.setImageResource(R.drawable.rechargege_icon);
                holder.trans_type.setText("余额充值");
                holder.pay_value.setText("+" + getValue(detailInfo.getTranAmtYuan()));
                holder.pay_value.setTextColor(Color.parseColor("#FC8653"));
                if (detailInfo.getOrderStat().equals("1")) {//初始状态
                    holder.pay_result.setText("充值中");
                    holder.pay_result.setTextColor(Color.parseColor("#CCCCCC"));
                } else if (detailInfo.getOrderStat().equals("2")) {//成功
                    holder.pay_result.setText("充值成功");
                    holder.pay_result.setTextColor(Color.parseColor("#CCCCCC"));
                } else if (detailInfo.getOrderStat().equals("3")) {//失败
                    holder.pay_result.setText("充值失败");
                    holder.pay_result.setTextColor(Color.parseColor("#FF3B30"));
                }

            } else if (detailInfo.getRefundFlag().equals("2")) {
                // Flag "2" is a withdrawal: the amount gets a minus sign and is taken from
                // getTranAmtYuanApply. Statuses 1 to 3 mean the same as for a recharge, and 4
                // shows the withdrawal as revoked.
                holder.payMode.setImageResource(R.drawable.withdraw_icon);
                holder.trans_type.setText("余额提现");
                holder.pay_value.setText("-" + getValue(detailInfo.getTranAmtYuanApply()));
                holder.pay_value.setTextColor(Color.parseColor("#000000"));
                if (detailInfo.getOrderStat().equals("1")) {//初始状态
                    holder.pay_result.setText("提现中");
                    holder.pay_result.setTextColor(Color.parseColor("#CCCCCC"));
                } else if (detailInfo.getOrderStat().equals("2")) {//成功
                    holder.pay_result.setText("提现成功");
                    // On success the shown amount switches to getTranAmtYuan and overwrites the
                    // applied amount set above.
                    holder.pay_value.setText("-" + getValue(detailInfo.getTranAmtYuan()));
                    holder.pay_result.setTextColor(Color.parseColor("#CCCCCC"));
                } else if (detailInfo.getOrderStat().equals("3")) {//失败
                    holder.pay_result.setText("提现失败");
                    holder.pay_result.setTextColor(Color.parseColor("#FF3B30"));
                } else if (detailInfo.getOrderStat().equals("4")) {//撤销
                    holder.pay_result.setText("提现撤销");
                    holder.pay_result.setTextColor(Color.parseColor("#CCCCCC"));
                }

            }
            // The time is set for every record, including flags other than 1 or 2, whose icon,
            // type and amount keep the recycled row's values.
            holder.textView.setText(DateUtils.getStringDateWithMDHS(detailInfo.getCreateTime()));
        }


        return convertView;
    }

    /**
     * Returns the amount string unchanged, and both branches add their sign in front of it, so
     * "12.50" shows as "+12.50" or "-12.50".
     */
    String getValue(String str) {
        return str;
    }

    class ViewHolder {
        ImageView payMode;
        TextView textView, pay_value, pay_result, trans_type;
    }

}
