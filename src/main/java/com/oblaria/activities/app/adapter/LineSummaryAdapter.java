/*
 * Expandable-list adapter in which group i shows summaries.get(i) by its display name and its
 * children are the strings in stopNames.get(i). Both lists are kept by reference, so they must
 * stay the same length and in the same group order. A group index with no entry in stopNames
 * throws when the list asks for its children. Row views are inflated only when convertView is
 * null, and their text is reset on every call.
 */
package com.oblaria.activities.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.oblaria.activities.app.newline.BuslineSummary;
import com.pelbevo.wbus.R;

import java.util.List;

/**
 * 线路两个方向各为一组，组下列出该方向的各站名。两个列表按组一一对应。
 */
public class LineSummaryAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    private final List<BuslineSummary> summaries;
    /**
     * Entry i holds the stops of group i, and its size is that group's child count.
     */
    private final List<List<String>> stopNames;

    public LineSummaryAdapter(Context context, List<BuslineSummary> summaries, List<List<String>> stopNames) {
        mInflater = LayoutInflater.from(context);
        this.summaries = summaries;
        this.stopNames = stopNames;
    }

    @Override
    public int getGroupCount() {
        return summaries.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return stopNames.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return summaries.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return stopNames.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions inside a group, so different groups repeat the same ids.
        // hasStableIds returns false, so the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_line_summary_group, parent, false);
        }
        ((TextView) view.findViewById(R.id.summary_text)).setText(summaries.get(groupPosition).getDisplayName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_line_summary_child, parent, false);
        }
        ((TextView) view.findViewById(R.id.stop_name_text)).setText(stopNames.get(groupPosition).get(childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
