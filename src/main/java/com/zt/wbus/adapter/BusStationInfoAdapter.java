/*
 * Binds a list of BusStationDetail records to rows of a ListView, one row per line at a station.
 * Each row uses one of two layouts: a two-direction block when both the up and down line ids are
 * non-empty, or a single block otherwise. Each direction's stop count goes through setBusDistance
 * to become a status label. Taps on the two-direction block's on and off areas are passed, with
 * the row's record, to the LayoutClickListener given to the constructor. refreshData replaces the
 * list wholesale, and getView reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.publicmodule.core.model.BusStationDetail;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

public class BusStationInfoAdapter extends BaseAdapter {
    private static final String TAG = BusStationInfoAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before any data arrives. refreshData may set it to null,
     * which getCount also treats as 0.
     */
    private List<BusStationDetail> stationDetailGroups = new ArrayList<BusStationDetail>();
    private LayoutClickListener listener;

    public BusStationInfoAdapter(Context context, LayoutClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Empties the current list and then keeps a reference to the caller's list rather than copying
     * it, so later changes to that list show up in the adapter. It does not call
     * notifyDataSetChanged, so the caller must trigger the redraw.
     */
    public void refreshData(List<BusStationDetail> data) {
        if (stationDetailGroups != null) {
            stationDetailGroups.clear();
        }
        stationDetailGroups = data;
    }

    @Override
    public int getCount() {
        return stationDetailGroups == null ? 0 : stationDetailGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return stationDetailGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the row's position.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        // Inflation and view lookups happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_bus_station_info, null);
            holder.nearbyItemOnRelative = (RelativeLayout) view.findViewById(R.id.nearby_item_on_relative);
            holder.nearbyItemOffRelative = (RelativeLayout) view.findViewById(R.id.nearby_item_off_relative);
            holder.nearbyItemLinearLayout = (LinearLayout) view.findViewById(R.id.nearby_line_item_layout);
            holder.lineNameTv = (TextView) view.findViewById(R.id.nearby_item_line_name);
            holder.upLineNextStationTv = (TextView) view.findViewById(R.id.upline_stopName_tv);
            holder.upLineDistanceTv = (TextView) view.findViewById(R.id.upLine_bus_distance_tv);
            holder.downLineNextStation = (TextView) view.findViewById(R.id.downline_stopName_tv);
            holder.downLineDistanceTv = (TextView) view.findViewById(R.id.downLine_bus_distance_tv);

            holder.nearbyItemSingleRelative = (LinearLayout) view.findViewById(R.id.nearby_item_single_relative);
            holder.lineName = (TextView) view.findViewById(R.id.single_line_name);
            holder.nextStation = (TextView) view.findViewById(R.id.single_stopName_tv);
            holder.distance = (TextView) view.findViewById(R.id.single_bus_distance_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final BusStationDetail stationDetail = (BusStationDetail) getItem(position);
        // Both ids present means the line serves this station in both directions, so the
        // two-direction block is shown and the single block is hidden. Both visibilities are set
        // on every bind because a recycled row may be in either state.
        if (ValidateUtils.isNotEmpty(stationDetail.getUpLineId()) && ValidateUtils.isNotEmpty(stationDetail.getDownLineId())) {
            holder.nearbyItemLinearLayout.setVisibility(View.VISIBLE);
            holder.nearbyItemSingleRelative.setVisibility(View.GONE);
            // Registers the click listeners again so they carry this row's record, not the record
            // a recycled view was last bound to.
            holder.myOnClickListener(stationDetail);
            holder.lineNameTv.setText(stationDetail.getLineName());
            holder.upLineNextStationTv.setText("开往-" + stationDetail.getUpLineNextStationName());
            setBusDistance(holder.upLineDistanceTv, stationDetail.getUpLineDistance());
            holder.downLineNextStation.setText("开往-" + stationDetail.getDownLineNextStationName());
            setBusDistance(holder.downLineDistanceTv, stationDetail.getDownLineDistance());
        } else {
            holder.nearbyItemLinearLayout.setVisibility(View.GONE);
            holder.nearbyItemSingleRelative.setVisibility(View.VISIBLE);
            holder.lineName.setText(stationDetail.getLineName());

            // When exactly one id is present, this picks that direction's next stop and distance.
            // When both ids are empty, neither branch runs and only the line name is set.
            if (ValidateUtils.isNotEmpty(stationDetail.getUpLineId()) && ValidateUtils.isEmpty(stationDetail.getDownLineId())) {
                holder.nextStation.setText("开往-" + stationDetail.getUpLineNextStationName());
                setBusDistance(holder.distance, stationDetail.getUpLineDistance());
            } else if (ValidateUtils.isEmpty(stationDetail.getUpLineId()) && ValidateUtils.isNotEmpty(stationDetail.getDownLineId())) {
                holder.nextStation.setText("开往-" + stationDetail.getDownLineNextStationName());
                setBusDistance(holder.distance, stationDetail.getDownLineDistance());
            }
        }

        return view;
    }

    /**
     * Maps a stop count to a label. -2 shows not departed and -3 shows no data. -1 (about to
     * arrive) and 0 (arrived) are both set in orange through an HTML font tag. Any other value is
     * shown as that number followed by 站, so 3 gives 3站.
     */
    private void setBusDistance(TextView textView, int buDistance) {
        if (buDistance == -2) {
            textView.setText("未发车");
        } else if (buDistance == -3) {
            textView.setText("无数据");
        } else if (buDistance == -1) {
            textView.setText(Html.fromHtml("<font color=#ff5e0d>" +"将至" + "</font>"));
        } else if (buDistance == 0) {
            textView.setText(Html.fromHtml("<font color=#ff5e0d>" +"已到" + "</font>"));
        } else {
            textView.setText(Html.fromHtml("<font color=#33333> " +buDistance +"站" + "</font>"));
        }
    }

    /**
     * Non-static so its click handlers can read the adapter's listener field. The on and off
     * relatives belong to the two-direction block, and the last three views belong to the single
     * block.
     */
    class ViewHolder {
        RelativeLayout nearbyItemOnRelative;
        RelativeLayout nearbyItemOffRelative;
        LinearLayout nearbyItemLinearLayout;
        TextView lineNameTv;
        TextView upLineNextStationTv;
        TextView upLineDistanceTv;
        TextView downLineNextStation;
        TextView downLineDistanceTv;

        LinearLayout nearbyItemSingleRelative;
        TextView lineName;
        TextView nextStation;
        TextView distance;

        /**
         * Called only for two-direction rows. Each click checks for a null listener, so an adapter
         * built without a listener ignores taps.
         */
        public void myOnClickListener(final BusStationDetail stationDetail) {
            nearbyItemOnRelative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLayoutOnListener(stationDetail);
                    }
                }
            });

            nearbyItemOffRelative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLayoutOffListener(stationDetail);
                    }
                }
            });
        }
    }

    /**
     * Receives the record of the row whose on area or off area was tapped.
     */
    public interface LayoutClickListener {
        void onLayoutOnListener(BusStationDetail stationDetail);

        void onLayoutOffListener(BusStationDetail stationDetail);
    }
}
