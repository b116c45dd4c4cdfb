/*
 * Lists payment channels from ChannelInfoBody records in item_pay_mode rows. Each row shows the
 * channel name, an opened or not-opened label from the agent flag, and an icon loaded from the
 * channel's URL through Universal Image Loader. Rows are recycled through a ViewHolder kept in the
 * view tag. Binding a row for a channel that is not opened also writes an empty value to the
 * PayPreferences after-pay channel setting.
 */
package com.zt.paymodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaoma.TQR.accountcodelib.model.body.ChannelInfoBody;
import com.zt.paymodule.R;
import com.zt.paymodule.util.PayPreferences;

import java.util.List;

public class PayModeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChannelInfoBody> channelInfoBodyList;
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

    public PayModeAdapter(Context context, List<ChannelInfoBody> channelInfoBodies) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        channelInfoBodyList = channelInfoBodies;
    }

    @Override
    public int getCount() {
        return channelInfoBodyList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelInfoBodyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row gets its holder from the tag, and a new row is inflated and tagged once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay_mode, null);
            holder = new ViewHolder();
            holder.pay_name = (TextView) convertView.findViewById(R.id.paymode_name);
            holder.acName = (TextView) convertView.findViewById(R.id.acName);
            holder.payImage = (ImageView) convertView.findViewById(R.id.paymode_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChannelInfoBody channelInfoBody = channelInfoBodyList.get(position);
        holder.pay_name.setText(channelInfoBody.getChannelName());
        // Flag "1" means opened, and any other value means not opened. getAgentFlg must be
        // non-null because equals is called on it.
        if (channelInfoBody.getAgentFlg().equals("1")){//开通
            holder.acName.setText("已开通");
        }else { //未开通
            holder.acName.setText("未开通");
            // Runs on every bind of a not-opened row, rebinds while scrolling included, and clears
            // the stored value whichever channel it named.
            PayPreferences.getInstance(mContext).setPayAfterChaanel("");
        }

        // The loader fetches the icon into the ImageView asynchronously, so a recycled row gets
        // its new URL on every bind.
        ImageLoader.getInstance().displayImage(channelInfoBody.getPayIconUrl(), holder.payImage);

        return convertView;
    }

    class ViewHolder {
        ImageView payImage;
        TextView pay_name, acName;
    }

}
