/*
 * Lists the stops of a cruise line, showing each stop's number and name. Taps are reported to the
 * Handler given to the constructor rather than to a listener interface. A tap sends a Message
 * whose obj is the tapped row's position, for the Handler's owner to map back to a stop.
 * setOrderList replaces the data list wholesale.
 */
package com.zt.jhcz.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.jhcz.R;
import com.zt.jhcz.model.CruiseStopInfo;

import java.util.ArrayList;
import java.util.List;

public class CruiseLineDetailAdapter extends BaseAdapter {

    private List<CruiseStopInfo> stopList = new ArrayList<CruiseStopInfo>();

    private LayoutInflater mInflater;
    
    private Handler mHandler;

    /**
     * The context must be an Activity, because its layout inflater is reached through a cast; any
     * other Context throws ClassCastException.
     */
    public CruiseLineDetailAdapter(Context context,Handler mHandler) {
        this.mInflater = ((Activity) context).getLayoutInflater();
        this.mHandler=mHandler;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show through here;
     * getCount treats a null list as empty.
     */
    public void setOrderList(List<CruiseStopInfo> dataList) {
        stopList = dataList;
    }

    @Override
    public int getCount() {
        return stopList == null ? 0 : stopList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must look up the stop by index in their own
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_cruise_line_detail, null);
            holder.stopNumber = (TextView) convertView.findViewById(R.id.stop_number);        
            holder.stopName = (TextView) convertView.findViewById(R.id.stop_name);
            holder.cruiseStopLinear = (LinearLayout) convertView.findViewById(R.id.cruise_stop_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call so recycled rows report their current position
        holder.cruiseStopLinear.setOnClickListener(new View.OnClickListener(){
            
        @Override
        public void onClick(View v) {
            // Message.obj is an Object, so the int position is boxed to an Integer, which the
            // Handler has to unbox.
            Message message=new Message();
            message.obj=position;
            mHandler.sendMessage(message);
        }
        });
        final CruiseStopInfo stopInfo = stopList.get(position);
        holder.stopName.setText(stopInfo.getStopName());
        holder.stopNumber.setText(stopInfo.getStopNumber());
        return convertView;
    }

    class ViewHolder {
        private TextView stopNumber;
        private TextView stopName;
        private LinearLayout cruiseStopLinear;
    }
}
