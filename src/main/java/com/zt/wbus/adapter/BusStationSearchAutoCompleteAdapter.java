/*
 * Supplies station-name suggestions for an auto-complete text field by looking names up in the
 * local bus database as the user types. DBFilter runs the query on Filter's worker thread and
 * sends the typed text to a Handler, which sets inputString on the thread that built the adapter.
 * It then publishes the results into the shared list. getView shows each station name in upper
 * case, with the typed text picked out in a second colour. setListData and clearListData let
 * callers replace or empty the list directly.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

public class BusStationSearchAutoCompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * Created in the constructor, so messages are handled on the looper of the thread that built
     * the adapter. It only copies a typed string into inputString.
     */
    public Handler handler = null;
    /**
     * The last text sent by DBFilter. getView uses it to choose which part of each name to
     * highlight; a null or empty value means no highlighting.
     */
    public String inputString;
    protected LayoutInflater inflater;
    private DBFilter filter;
    private List<BusEntity> list = new ArrayList<>();
    private DatabaseHelper databaseHelper;
    private Drawable drawableStop;
    private Drawable drawableLine;
    /**
     * Width cap in pixels for the start and end stop labels, computed once in the constructor.
     */
    private int maxWidth;

    public BusStationSearchAutoCompleteAdapter(Context context,DatabaseHelper helper) {
        inflater = LayoutInflater.from(context);
        this.databaseHelper= helper;
        // Half of what is left of the screen width after 40 dp. For example, a screenWidth of 1080
        // and a dp2Px result of 120 give (1080 - 120) / 2 = 480.
        maxWidth = (int) ((DeviceParams.screenWidth(context)- PubFun.dp2Px(context,40f)) / 2f);
        drawableStop = context.getResources().getDrawable(R.drawable.bus_icon_orange);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized here to its own
        // minimum size.
        drawableStop.setBounds(0, 0, drawableStop.getMinimumWidth(), drawableStop.getMinimumHeight());
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg != null) {
                    inputString = (String) msg.obj;
                }
            }
        };
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public BusEntity getItem(int position) {

        // Returns null when the list is empty or when position equals the size. Any other
        // out-of-range position still reaches list.get.
        if (list.size() > 0 && list.size() != position)
            return list.get(position);

        return null;
    }

    public void setListData(List<BusEntity> routeEntityList) {
        // Keeps the caller's list object itself; publishResults later clears and refills this same
        // object.
        list = routeEntityList;
        notifyDataSetChanged();
    }

    public void clearListData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reads the list directly, so position must lie between 0 and size - 1.
        BusEntity pointResult = list.get(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_bus_line, null);
            viewHolder = new ViewHolder();
            viewHolder.busLineName = (TextView) convertView.findViewById(R.id.bus_line_name);
            viewHolder.busLineStartStopName = (TextView) convertView.findViewById(R.id.bus_line_start_stop_name);
            viewHolder.busLineEndStopName = (TextView) convertView.findViewById(R.id.bus_line_end_stop_name);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.bus_line_direction);
            viewHolder.busLineStartStopName.setMaxWidth(maxWidth);
            viewHolder.busLineEndStopName.setMaxWidth(maxWidth);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String name = pointResult.getName().toUpperCase();
        Spanned spanned = null;
        try {
            // Name and input are both upper-cased, so the match ignores case. With name GUANGGU
            // and input gu, preIndex is 0 and the three parts are empty, GU and ANGGU. If the
            // input is not in the name, indexOf returns -1, substring throws, and the catch leaves
            // spanned null, so the plain name is shown.
            if (!"".equals(inputString) && inputString != null) {
                String inputUper = inputString.toUpperCase();
                int preIndex = name.indexOf(inputUper);
                spanned = Html.fromHtml("<font color='#333333'>" + name.substring(0, preIndex)
                        + "</font><font color='#f99120'>" + name.substring(preIndex, (inputUper.length() + preIndex))
                        + "</font><font color='#333333'>" + name.substring(preIndex + inputUper.length())
                        + "</font>");
            }
        } catch (Exception e) {
            // input not found in the name: show the name without highlighting
        }
        viewHolder.busLineName.setCompoundDrawables(drawableStop, null, null, null);
        viewHolder.busLineName.setCompoundDrawablePadding(10);
        if (spanned != null)
            viewHolder.busLineName.setText(spanned);
        else
            viewHolder.busLineName.setText(name);
        viewHolder.busLineName.setTextSize(16f);
        // The direction image and the start and end stop labels in this layout are hidden, leaving
        // only the name and its icon.
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.busLineStartStopName.setVisibility(View.GONE);
        viewHolder.busLineEndStopName.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 自定义Filter 用于和EditText配合使用
     */
    @Override
    public Filter getFilter() {
        // Created on the first call and reused, so later calls return the same filter.
        if (filter == null) {
            filter = new DBFilter();
        }
        return filter;
    }

    class ViewHolder {
        public TextView busLineName;
        public TextView busLineStopName;
        public TextView busLineStartStopName;
        public TextView busLineEndStopName;
        public ImageView image;
    }

    private class DBFilter extends Filter {

        @Override
        protected FilterResults performFiltering(final CharSequence typeKey) {
            final FilterResults filterResults = new FilterResults();
            // An empty key skips the query and returns results with null values and a count of 0.
            // publishResults turns that into an empty list.
            if (!"".equals(typeKey.toString())) {
                List<BusEntity> routeEntityList = BusDbHelper.queryBusStationData(databaseHelper,Constant.CITY_CODE,typeKey.toString());
                // Sends the key to the handler instead of writing inputString here, so the field
                // is written on the handler's thread.
                Message msg = new Message();
                msg.obj = typeKey.toString();
                handler.sendMessage(msg);
                filterResults.values = routeEntityList;
                filterResults.count = routeEntityList.size();
            }
            return filterResults;
        }

        @Override
        public CharSequence convertResultToString(final Object value) {
            final BusEntity route = (BusEntity) value;
            // When a suggestion is picked, the station name is the text placed in the field.
            return route.getName();
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            final List<BusEntity> resultList = (List<BusEntity>) results.values;
            // Clears and refills the existing list object in place rather than replacing the
            // reference.
            list.clear();
            if (resultList != null && resultList.size() > 0) {
                list.addAll(resultList);
            }
            notifyDataSetChanged();
        }

    }
}
