/*
 * Feeds a two-level expandable list of lines. Each group is a LineListDataEntity showing start and
 * end names and a count of its children. Each child is one entry from that entity's getData()
 * list, showing boarding and alighting stations, first departure time and price. Both levels index
 * straight into dataList, which is held by reference, so group and child positions must lie within
 * the caller's list as it stands. The type string, fixed at construction, decides whether group
 * rows also show a bus line number.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.LineListDataEntity;

import java.util.List;

public class LineListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<LineListDataEntity> dataList;
    /**
     * Compared with "1" in getGroupView, where any other value hides the line number. A null value
     * would throw at that comparison.
     */
    private String type;

    public LineListAdapter(Context context, List<LineListDataEntity> lineListDataEntitie, String type) {
        this.mContext = context;
        this.dataList = lineListDataEntitie;
        this.type=type;
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty dataList reports zero children instead of indexing into it.
        if (dataList.size() == 0) {
            return 0;
        } else {
            return dataList.get(groupPosition).getData().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // With an empty dataList this returns the boxed integer 0 rather than an entity, so a
        // caller casting the result to LineListDataEntity must check the list first.
        if (dataList.size() == 0) {
            return 0;
        } else
            return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: the group index for groups, and the index within its
        // group for children.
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

    /**
     * Caches the group row's views. Child rows use a different layout and so a separate
     * ViewHolder1.
     */
    class ViewHolder {
        public TextView start;
        public TextView end;
        public TextView num;
        public ImageView groupFlag;
        public TextView lineNo;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.adapter_line_item, null);

            holder = new ViewHolder();
            holder.start = (TextView) convertView.findViewById(R.id.stop_start);
            holder.end = (TextView) convertView.findViewById(R.id.stop_end);
            holder.lineNo = (TextView) convertView.findViewById(R.id.line_no);
            holder.num = (TextView) convertView.findViewById(R.id.line_num);
            holder.groupFlag = (ImageView) convertView.findViewById(R.id.group_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(type.equals("1")){
            holder.lineNo.setVisibility(View.VISIBLE);
            holder.lineNo.setText("公交："+dataList.get(groupPosition).getLineNo());
        }else{
            holder.lineNo.setVisibility(View.GONE);
        }
        holder.start.setText(dataList.get(groupPosition).getStartName());
        holder.end.setText(dataList.get(groupPosition).getEndName());
        // Uses getChildrenCount, so a group with three child entries shows "共3条线路".
        holder.num.setText("共" + getChildrenCount(groupPosition) + "条线路");

        // The arrow image follows isExpanded on every bind, so a recycled group row matches its
        // current expand state.
        if (isExpanded) {
            holder.groupFlag.setImageResource(R.drawable.group_open);
        } else {
            holder.groupFlag.setImageResource(R.drawable.arrow_selector);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder1 holder = null;
        if (convertView == null) {
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.adapter_line_item_sub, null);

            holder = new ViewHolder1();
            holder.textViewNum = (TextView) convertView.findViewById(R.id.line_num_sub_bg);
            holder.textViewOnstation = (TextView) convertView.findViewById(R.id.openline_item_sub_onstation);
            holder.textViewOffstation = (TextView) convertView.findViewById(R.id.openline_item_sub_offstation);
            holder.textViewTime = (TextView) convertView.findViewById(R.id.openline_item_sub_starttime);
            holder.textViewPrice = (TextView) convertView.findViewById(R.id.openline_item_sub_price);
            holder.v01 = convertView.findViewById(R.id.v01);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }

        // Children are numbered from 1, so childPosition 0 shows "1".
        int num = childPosition + 1;
        holder.textViewNum.setText(String.valueOf(num));

        holder.textViewOnstation.setText(dataList.get(groupPosition).getData().get(childPosition).getOnStation());
        holder.textViewOffstation.setText(dataList.get(groupPosition).getData().get(childPosition).getOffStation());
        // Only the text before the first comma of getDepartureTime is shown, with "发车" appended:
        // "07:30,08:00" becomes "07:30发车". A value with no comma is shown whole.
        holder.textViewTime.setText(dataList.get(groupPosition).getData().get(childPosition).getDepartureTime().split(",")[0]+"发车");
        holder.textViewPrice.setText(dataList.get(groupPosition).getData().get(childPosition).getPrice());

        // v01 is hidden only under the last child of a group. With three children, childPosition 2
        // hides it while 0 and 1 show it. Both branches set it because rows are recycled across
        // positions.
        if (dataList.get(groupPosition).getData().size() - 1 == childPosition) {
            holder.v01.setVisibility(View.GONE);
        } else {
            holder.v01.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the child row's views, including v01, whose visibility marks the last child in a
     * group.
     */
    class ViewHolder1 {
        public TextView textViewNum;
        public TextView textViewOnstation;
        public TextView textViewOffstation;
        public TextView textViewTime;
        public TextView textViewPrice;
        public View v01;
    }
}
