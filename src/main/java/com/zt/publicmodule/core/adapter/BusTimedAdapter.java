/*
 * Shows bus departure times and puts a dot on the nearest time still to come. The constructor
 * reads the current clock and turns it and each entry into minutes since midnight with getHHmm. It
 * stores the index of the closest later entry in nextTimeIndex, which getView compares against
 * each row's position. The index is worked out once, so the dot does not move while the adapter is
 * alive.
 */
package com.zt.publicmodule.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.DateUtils;

import java.util.Date;

public class BusTimedAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private String[] data;
    private Context mContext;
    /**
     * Index of the nearest later departure, or -1 when none is later than now; -1 matches no
     * position, so every dot stays hidden.
     */
    private int nextTimeIndex = -1;

    public BusTimedAdapter(Context context, String[] data) {
        this.mContext = context;
        this.data = data;
        // Runs before the inflater is set. With an empty array the scan finds nothing,
        // nextTimeIndex stays -1 and no row gets a dot.
        handlerTime();
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        this.mInflater = ((Activity) mContext).getLayoutInflater();
    }

    private void handlerTime() {
        try {
            Date now = TimeUtils.getNowDate();
            // Falls back to the system clock when TimeUtils gives no date, so now is turned into
            // minutes in the same way as the entries.
            String nowStr = DateUtils.getStringDateWithHHmm(now == null ? new Date(System.currentTimeMillis()) : now);
            int nowHHmm = getHHmm(nowStr);
            // The search starts with no bound. Only entries later than
            // now can be chosen, and because of <= a tie goes to the later index.
            int minGapTime = Integer.MAX_VALUE;
            for (int i = 0; i < data.length; i++) {
                try {
                    int busHHmm = getHHmm(data[i]);
                    int gapTime = Math.abs(nowHHmm - busHHmm);
                    // Example: now 08:10 (490) with entries 08:00, 08:30 and 09:00. 08:00 is
                    // skipped as not later, 08:30 is taken with gap 20, and 09:00 is rejected
                    // because 50 exceeds 20. After the last departure nothing qualifies.
                    if (gapTime <= minGapTime) {
                        if (nowHHmm < busHHmm) {
                            minGapTime = gapTime;
                            nextTimeIndex = i;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads hours from characters 0-1 and minutes from 3-4, so "07:05" gives 7*60+5 = 425. Shorter
     * strings or non-digits throw, and handlerTime catches that for each entry and skips it.
     */
    int getHHmm(String time) {
        String hourStr = time.substring(0, 1).equals("0") ? time.substring(1, 2) : time.substring(0, 2);
        String minStr = time.substring(3, 4).equals("0") ? time.substring(4, 5) : time.substring(3, 5);
        return Integer.valueOf(hourStr) * 60 + Integer.valueOf(minStr);
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_bustime_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mDot = (ImageView) convertView
                    .findViewById(R.id.bustime_dot);
            viewHolder.mContent = (TextView) convertView
                    .findViewById(R.id.bustime_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mContent.setText(data[position]);
        // Visibility is set in both branches because a recycled row may still carry the dot from
        // its old position.
        if (position == nextTimeIndex) {
            viewHolder.mDot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDot.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    protected class ViewHolder {
        private TextView mContent;
        private ImageView mDot;
    }
}
