/*
 * Lists point-of-interest results from AMap, each row showing the POI's title, with its snippet as
 * the address. setListData and clearPoiResult replace or empty the adapter's own copy and redraw
 * at once. handleMessage shows or hides the progress bar by message code, and mHandler is built
 * with this adapter as its handler. dataUpdate works apart from the rows: it reorders a given list
 * of saved PoiInfo records by query count.
 */
package com.zt.wbus.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.PoiInfo;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

public class TransPoiAdapter extends BaseAdapter implements Filterable, CommonHandler.MessageHandler {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The adapter's own list; setListData copies into it, so the caller's list is not shared.
     */
    private ArrayList<PoiItem> dataList = new ArrayList<PoiItem>();
    Handler mHandler = new CommonHandler(this);

    private ProgressBar bar;


    private DatabaseHelper databaseHelper;

    public TransPoiAdapter(Context mContext, ProgressBar bar, ImageView img, DatabaseHelper databasehelper) {
        this.mContext = mContext;
        this.databaseHelper = databasehelper;
        mInflater = ((Activity) mContext).getLayoutInflater();
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 273 hides the progress bar and 274 shows it; other codes do nothing.
        if (msg.what == 273) {
            bar.setVisibility(View.GONE);
        }
        if (msg.what == 274) {
            bar.setVisibility(View.VISIBLE);
        }
        switch (msg.what) {

        }
    }

    public void setListData(ArrayList<PoiItem> list) {
        this.dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearPoiResult() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public PoiItem getItem(int position) {
        // Returns null when the list is empty or when position equals its size; any other position
        // goes straight to ArrayList.get.
        if (dataList.size() > 0 && dataList.size() != position) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_search_aout_complete, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.bus_search_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.bus_search_address);
            // Made visible once when the row is created, since every row shows a snippet.
            holder.addressView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(dataList.get(position).getTitle());
        holder.addressView.setText(dataList.get(position).getSnippet());
        return convertView;
    }

    class ViewHolder {
        private TextView nameView;
        private TextView addressView;
    }

    /**
     * Moves the record with the highest query count to index 0 and the next highest to index 1,
     * leaving the rest in their order. The comparison is strict, so among equal counts the
     * earliest entry wins. For counts [3, 7, 5], the first pass gives [7, 3, 5] and the second
     * gives [7, 5, 3]. The list passed in is changed in place and also returned; a null list, or
     * one with fewer than two entries, comes back unchanged.
     */
    public List<PoiInfo> dataUpdate(List<PoiInfo> list) {
        if (list != null && list.size() >= 2) {
            PoiInfo max = null;
            for (PoiInfo poiInfo : list) {
                if (max == null || max.getQueryTimes() < poiInfo.getQueryTimes()) {
                    max = poiInfo;
                }
            }
            list.remove(max);
            list.add(0, max);
            PoiInfo max1 = null;
            for (PoiInfo poiInfo : list) {
                // Compared with max by identity, so the second pass never picks the record already
                // moved to the front.
                if ((poiInfo != max) && (max1 == null || max1.getQueryTimes() < poiInfo.getQueryTimes())) {
                    max1 = poiInfo;
                }
            }
            list.remove(max1);
            list.add(1, max1);
        }

        return list;
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
