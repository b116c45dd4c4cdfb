/*
 * Shows saved bus lines as rows with the line name, the current stop name, an arrival status built
 * from the stop count, and a reminder clock icon that reflects whether the service is open.
 * Tapping the clock hands the row's entry and the clock view to the GroupImageOnClickListener
 * given at construction. setList copies entries into the adapter's own list and refreshes the
 * view, while getList exposes that same list.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.AppCompatImageView;

import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

public class BusCollectedAdapter extends BaseAdapter {
    public static final String TAG = "BusCollectedAdapter";

    private List<BusLineCollected> list = new ArrayList<BusLineCollected>();

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Of these callbacks, only onImageListener is invoked by this adapter.
     */
    public interface GroupImageOnClickListener {
        void onImageListener(BusLineCollected collect, ImageView imageView);

        void onSetOnClickListener(BusLineCollected collect);

        void onDelOnClickListener(BusLineCollected collect);
    }

    private GroupImageOnClickListener listener;

    public BusCollectedAdapter(Context context, GroupImageOnClickListener listener) {
        this.mContext = context;
        this.listener = listener;
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        mInflater = ((Activity) mContext).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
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
        final BusLineCollected collected = list.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_bus_favorite, null);
            viewHolder = new ViewHolder();
            viewHolder.lineName = (TextView) convertView.findViewById(R.id.collect_line_name);
            viewHolder.endStop = (TextView) convertView.findViewById(R.id.collect_end_stop_name);
            viewHolder.stop = (TextView) convertView.findViewById(R.id.collect_stop_name);
            viewHolder.clockImage = (ImageView) convertView.findViewById(R.id.collect_clock_image);
            viewHolder.stopNum = (TextView) convertView.findViewById(R.id.collect_stop_counts);
            // This view's drawable is later cast to AnimationDrawable and started on every bind,
            // so the layout must give it an AnimationDrawable.
            viewHolder.secondSignal = (AppCompatImageView) convertView.findViewById(R.id.secondSignal);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ((AnimationDrawable) viewHolder.secondSignal.getDrawable()).start();

        // The clock listener is rebound on every bind, so a recycled row reports its current entry
        // rather than the one it was created for.
        viewHolder.initImageOnClickListener(collected);
        // When the name is empty, the TextView keeps whatever text the recycled row last showed.
        if (!TextUtils.isEmpty(collected.getLineName())) {
            viewHolder.lineName.setText(collected.getLineName());
        }
        if (!TextUtils.isEmpty(collected.getCurrentStopName())) {
            viewHolder.endStop.setText(collected.getCurrentStopName());
        }
        viewHolder.stop.setText(collected.getCurrentStopName());
        // The stop count is a string: the sentinels "-2", "-4" and "-3" each map to a fixed status
        // label, and a null count throws because equals is called on it.
        if (collected.getStopNum().equals("-2")) {
            viewHolder.stopNum.setText("未发车");
        } else if (collected.getStopNum().equals("-4")) {
            viewHolder.stopNum.setText("加载中");
        } else if (collected.getStopNum().equals("-3")) {
            viewHolder.stopNum.setText("无数据");
        } else {
            // "-1" and "0" get their own labels in the #ff5e0d colour; any other value, such as
            // "3", is shown as " 3" plus a suffix in #333333.
            if (collected.getStopNum().equals("-1")) {
                viewHolder.stopNum.setText(Html.fromHtml("<font color=" + "#ff5e0d" + ">" + "将至" + "</font>"));
            } else if (collected.getStopNum().equals("0")) {
                viewHolder.stopNum.setText(Html.fromHtml("<font color=" + "#ff5e0d" + ">" + "已到" + "</font>"));
            } else {
                viewHolder.stopNum.setText(Html.fromHtml("<font color=" + "#333333" + ">" + " " + collected.getStopNum() + "站" + "</font>"));
            }
        }
        Log.e(TAG, "getView collected " + collected.isOpenService() + " position " + position);
        // Both branches set an image, so a recycled row never keeps the previous entry's reminder
        // icon.
        if (collected.isOpenService()) {
            viewHolder.clockImage.setImageResource(R.drawable.remind_on);
        } else {
            viewHolder.clockImage.setImageResource(R.drawable.remind_off);
        }

        return convertView;
    }

    protected class ViewHolder {
        private TextView lineName, endStop, stop, stopNum;

        private ImageView clockImage;

        AppCompatImageView secondSignal;

        public void initImageOnClickListener(final BusLineCollected collect) {
            clockImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onImageListener(collect, clockImage);
                    }
                }
            });
        }
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter until
     * setList runs again; a null argument throws from addAll.
     */
    public void setList(List<BusLineCollected> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so edits made through it appear only after
     * notifyDataSetChanged is called.
     */
    public List<BusLineCollected> getList() {
        return list;
    }
}
