/*
 * Presents withdrawal channels from PayWayBody records in a ListView, using the same item_pay_way
 * layout as the pay-way picker. Each row shows the channel name and remote icon, with the radio
 * button hidden. Views are recycled through a ViewHolder kept in the view tag. The caller's list
 * is read in place, so its changes show once the list refreshes.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaoma.TQR.accountcodelib.model.body.PayWayBody;
import com.zt.paymodule.R;

import java.util.List;

public class WithDrawAdapter extends BaseAdapter {
    private Context mContext;
    private List<PayWayBody> mPayWays;
    private LayoutInflater inflater;
    public static final int CUSTOM = 1001;
    public static final int SPECIAL_CAR = 1002;
    public static final int CRUISE = 1003;
    public static final int TAXI = 1004;
    private int type;
    /**
     * Holds the holder of the row getView is binding; it is reassigned on every call.
     */
    private ViewHolder holder = null;

    public WithDrawAdapter(Context context, List<PayWayBody> payWays) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mPayWays = payWays;
    }

    @Override
    public int getCount() {
        return mPayWays.size();
    }

    @Override
    public Object getItem(int position) {
        return mPayWays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged with a holder once, and a recycled row reads its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay_way, null);
            holder = new ViewHolder();
            holder.ivPayWayIcon = (ImageView) convertView.findViewById(R.id.iv_pay_way_icon);
            holder.tvPayway = (TextView) convertView.findViewById(R.id.tv_pay_way);
            holder.rb_select = (RadioButton) convertView.findViewById(R.id.rb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayWayBody wayBody = mPayWays.get(position);
        holder.tvPayway.setText(wayBody.getChannelName());
        // The shared layout includes a radio button, which this list hides on every bind.
        holder.rb_select.setVisibility(View.GONE);
        // The icon loads asynchronously from the record's URL, and each bind gives a recycled row
        // its new URL.
        ImageLoader.getInstance().displayImage(wayBody.getPayIconUrl(), holder.ivPayWayIcon);

        return convertView;
    }


    class ViewHolder {
        ImageView ivPayWayIcon;
        TextView tvPayway;
        RadioButton rb_select;
    }

}
