/*
 * Feeds an ExpandableListView with stop groups: each group is titled by its next stop, and its
 * children are the BusOnline lines listed in it. refreshData copies in only the groups that have
 * at least one line, so each group it keeps has a child. Each child row shows the line's name, its
 * start and end stops, and how far away the nearest bus is. Special negative codes and zero are
 * turned into status text. Group and child views reuse recycled rows through two holder classes
 * kept in the view tags.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.publicmodule.core.model.BusOnline;
import com.zt.publicmodule.core.model.StopGroup;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交站点详情adapter
 */
public class BusStopDetailAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Not null in this code: it is created here, and refreshData only clears and refills it.
     */
    private List<StopGroup> stopGroups = new ArrayList<StopGroup>();

    public BusStopDetailAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return stopGroups == null ? 0 : stopGroups.size();
    }

    //刷新数据
    public void refreshData(List<StopGroup> data) {
        // Copies qualifying groups into the adapter's own list, so the caller's list is not kept.
        // A null argument leaves the list empty. This method does not notify the view itself.
        stopGroups.clear();
        if (data != null) {
            for (StopGroup group : data) {
                // A group with no lines is dropped, so no header appears with a count of 0.
                if (group.getLines().size() > 0) {
                    stopGroups.add(group);
                }
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards the empty case only; a position beyond a non-empty list still throws from get.
        if (getGroupCount() == 0) {
            return 0;
        }
        return stopGroups.get(groupPosition).getLines().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (stopGroups.size() == 0) {
            // Returns the Integer 0 rather than a StopGroup when there are no groups, so callers
            // must not cast the result blindly.
            return 0;
        }
        return stopGroups.get(groupPosition);
    }

    @Override
    public BusOnline getChild(int groupPosition, int childPosition) {
        return stopGroups.get(groupPosition).getLines().get(childPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bus_stop_group, null);
            viewHolder = new ViewHolder();
            viewHolder.stopName = (TextView) convertView.findViewById(R.id.stop_name);
            viewHolder.lineNum = (TextView) convertView.findViewById(R.id.line_num);
            viewHolder.stopGroupFlag = (ImageView) convertView.findViewById(R.id.stop_group_flag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.stopName.setText(stopGroups.get(groupPosition).getNextStop());
        // The count is the number of lines in the group; for example, three lines give 共3条线路.
        viewHolder.lineNum.setText("共" + getChildrenCount(groupPosition) + "条线路");
        // The arrow image follows the expanded state on every bind, because a recycled header may
        // come from a group in the other state.
        if (isExpanded) {
            viewHolder.stopGroupFlag.setImageResource(R.drawable.stop_selected_open);
        } else {
            viewHolder.stopGroupFlag.setImageResource(R.drawable.stop_selected_close);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 二级列表item的内容填充
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bus_stop_detail, null);
            viewHolder = new ViewHolder1();
            viewHolder.lineName = (TextView) convertView.findViewById(R.id.bus_line_name);
            viewHolder.startStop = (TextView) convertView.findViewById(R.id.bus_line_start_stop_name);
            viewHolder.endStop = (TextView) convertView.findViewById(R.id.bus_line_end_stop_name);
            viewHolder.nearestText = (TextView) convertView.findViewById(R.id.bus_line_stop_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder1) convertView.getTag();
        }
        BusOnline detail = getChild(groupPosition, childPosition);
        viewHolder.lineName.setText(detail.getLineName());
        viewHolder.startStop.setText(detail.getStartStopName());
        viewHolder.endStop.setText(detail.getEndStopName());
        // Codes: -2 (not yet departed) and -3 (no vehicle data) are shown in grey, while 0
        // (arrived) and -1 (about to arrive) are shown in orange. Any other value is a stop count;
        // for example, 4 renders as grey text followed by an orange 4 and a grey 站.
        int leftNum = detail.getLeftStopNum();
        if (leftNum == -2) {
            viewHolder.nearestText.setText(Html.fromHtml("<font color=#c0c0c0>" + "尚未发车" + "</font>"));
        } else if (leftNum == -3) {
            viewHolder.nearestText.setText(Html.fromHtml("<font color=#c0c0c0>" + "暂无车辆数据" + "</font>"));
        } else if (leftNum == 0) {
            viewHolder.nearestText.setText(Html.fromHtml("<font color=#f99120>" + "已到站" + "</font>"));
        } else if (leftNum == -1) {
            viewHolder.nearestText.setText(Html.fromHtml("<font color=#f99120>" + "即将到达" + "</font>"));
        } else {
            viewHolder.nearestText.setText(Html.fromHtml("<font color=#c0c0c0>" + "最近一辆" + "</font>" + "<font color=#c0c0c0>" + "还有 " + "</font>" + "<font color=#f99120>" + leftNum + "</font>" + "<font color=#c0c0c0>" + " 站" + "</font>"));
        }
        return convertView;
    }

    class ViewHolder {
        public TextView stopName;
        public TextView lineNum;
        public ImageView stopGroupFlag;
    }

    /**
     * Holder for child rows, kept apart from ViewHolder because child rows inflate a different
     * layout.
     */
    class ViewHolder1 {
        public TextView lineName;
        public TextView startStop;
        public TextView endStop;
        public TextView nearestText;
    }
}
