/*
 * Feeds an expandable list with one group per direction string and, under each group, the line
 * entries heading that way. groupArray and childArray are parallel lists, so index g of one must
 * match index g of the other. Each row builder inflates its layout once, keeps the looked-up views
 * in the row's tag, and on reuse only rebinds text and icons. Child rows turn each entity's
 * remaining-stop code into a status message.
 */
package com.oblaria.activities.app.stop;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevo.wbus.R;

import java.util.ArrayList;
import java.util.List;

public class StopDetailAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * These hold the cache of whichever row was bound last. Each view call reassigns them before
	 * use, so they carry no state from one call to the next.
	 */
	private GroupViewCache groupViewCache;
	private ChildViewCache childViewCache;
	private List<String> groupArray = new ArrayList<String>();

	private List<List<StopDetailEntity>> childArray = new ArrayList<List<StopDetailEntity>>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param groupArray
	 * @param childArray
	 */
	public StopDetailAdapter(Context context, List<String> groupArray,
			List<List<StopDetailEntity>> childArray) {
		this.mContext = context;
		// The context must be an Activity, because the inflater is taken through this cast; any
		// other Context throws ClassCastException here.
		this.mInflater = ((Activity) mContext).getLayoutInflater();
		this.groupArray = groupArray;
		this.childArray = childArray;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions, not derived from the data, which matches hasStableIds returning
	 * false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// 条目布局
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_stop_detail_child, null);
			childViewCache = new ChildViewCache();

			childViewCache.nameView = (TextView) convertView
					.findViewById(R.id.name_text);
			childViewCache.startView = (TextView) convertView
					.findViewById(R.id.start_text);
			childViewCache.destView = (TextView) convertView
					.findViewById(R.id.dest_text);
			childViewCache.leftView = (TextView) convertView
					.findViewById(R.id.left_num_text);

			// Storing the cache in the tag lets a recycled row skip the findViewById lookups on
			// later calls.
			convertView.setTag(childViewCache);
		} else {
			childViewCache = (ChildViewCache) convertView.getTag();
		}

		StopDetailEntity entity = childArray.get(groupPosition).get(childPosition);
		
		childViewCache.nameView.setText(entity.getName());
		childViewCache.startView.setText(entity.getStartStopName());
		childViewCache.destView.setText(entity.getEndStopName());
		
		String tempText;
		// The branches test leftStopNum: -2, -1, 1 and 0 each get their own text. Any other value
		// shows getRealNum, so a leftStopNum of 4 displays 3 stations.
		if (entity.isNoData()) {
			tempText = "暂无车辆数据";
		} else if (entity.isNoBus()){
			tempText = "尚未发车";
		} else if (entity.isComing()) {
			tempText = "最近一辆车距离：即将到达";
		} else if (entity.isArrival()) {
			tempText = "最近一辆车距离：已到站";
		} else {
			tempText = "最近一辆车距离：" + entity.getRealNum() + "站";
		}
		childViewCache.leftView.setText(tempText);
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// 条目布局
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_stop_detail_group, null);
			groupViewCache = new GroupViewCache();

			groupViewCache.indicatorImg = (ImageView) convertView
					.findViewById(R.id.indicator_img);
			groupViewCache.nextView = (TextView) convertView
					.findViewById(R.id.next_text);
			groupViewCache.numberView = (TextView) convertView
					.findViewById(R.id.number_text);

			convertView.setTag(groupViewCache);
		} else {
			groupViewCache = (GroupViewCache) convertView.getTag();
		}
		
		// Html.fromHtml turns the font tag into a coloured span around the direction name.
		groupViewCache.nextView.setText(Html.fromHtml("开往 <font color=\"#ff8400\">" + groupArray.get(groupPosition) + "</font> 方向"));
		// The count is the size of this group's child list, the same number getChildrenCount
		// reports.
		groupViewCache.numberView.setText("共" + childArray.get(groupPosition).size() + "公交线路经过");
		// The indicator image follows isExpanded, which the list passes in each time it redraws
		// after an expand or collapse.
		if (isExpanded) {
			groupViewCache.indicatorImg.setBackgroundResource(R.drawable.yg_ic_group_down);
		} else {
			groupViewCache.indicatorImg.setBackgroundResource(R.drawable.yg_ic_group_up);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds the three views of a group row so they are looked up only once per inflated row.
	 */
	class GroupViewCache {

		public ImageView indicatorImg;

		public TextView nextView;
		
		public TextView numberView;
	}
	
	class ChildViewCache {
		public TextView nameView;
		
		public TextView startView;

		public TextView destView;
		
		public TextView leftView;
	}
}
