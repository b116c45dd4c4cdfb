/*
 * Shows category headers and line rows in one list. An item whose getOpenedLineItemBean is null is
 * a header showing getCatalog; otherwise it is a line showing name, price and departure times.
 * Both kinds use the adapter_opened_line layout and switch which TextViews are visible.
 * getItemViewType and isEnabled share the same null test, so headers can't be clicked.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.OpenLineItemBean;
import com.zt.publicmodule.core.model.OpenedLineItemBean;
import com.zt.publicmodule.core.model.OpenedLineItemPlanBean;

import java.util.List;

/**
 * 线路列表（已开线路、新线招募、职工专线）适配器。分类标题行只显示分类名，线路行显示线路名、票价和班次时间。
 */
public class BookAdapter extends BaseAdapter {

	private static final int TYPE_CATALOG = 0;
	private static final int TYPE_LINE = 1;

	private Context mContext;
	private List<OpenLineItemBean> data;

	public BookAdapter(Context context, List<OpenLineItemBean> data) {
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two kinds, TYPE_CATALOG 0 and TYPE_LINE 1; view type values must stay below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A header is any item without a line bean; this same test picks the branch in getView.
		return data.get(position).getOpenedLineItemBean() == null ? TYPE_CATALOG : TYPE_LINE;
	}

	/**
	 * 分类标题行不可点击
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_LINE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Both row kinds inflate the same layout, so a row differs only by which views are
			// visible.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_opened_line, null);
			holder = new ViewHolder();
			holder.openedline_catlog = (TextView) convertView.findViewById(R.id.openedline_catlog);
			holder.openedline_name = (TextView) convertView.findViewById(R.id.openedline_name);
			holder.openedline_price = (TextView) convertView.findViewById(R.id.openedline_price);
			holder.openedline_km = (TextView) convertView.findViewById(R.id.openedline_km);
			holder.openedline_timestamp = (TextView) convertView.findViewById(R.id.openedline_timestamp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OpenLineItemBean item = data.get(position);
		OpenedLineItemBean line = item.getOpenedLineItemBean();
		// 线路没有里程数据
		holder.openedline_km.setVisibility(View.GONE);
		// Each branch sets every visibility it uses, so the row looks right whatever state its
		// recycled view had.
		if (line == null) {
			holder.openedline_catlog.setVisibility(View.VISIBLE);
			holder.openedline_catlog.setText(item.getCatalog());
			holder.openedline_name.setVisibility(View.GONE);
			holder.openedline_price.setVisibility(View.GONE);
			holder.openedline_timestamp.setVisibility(View.GONE);
		} else {
			holder.openedline_catlog.setVisibility(View.GONE);
			holder.openedline_name.setVisibility(View.VISIBLE);
			holder.openedline_price.setVisibility(View.VISIBLE);
			holder.openedline_timestamp.setVisibility(View.VISIBLE);
			holder.openedline_name.setText(line.getLineName());
			// For example a price of 5 shows as ￥5.
			holder.openedline_price.setText("￥" + line.getPrice());
			holder.openedline_timestamp.setText(getDepartTimes(line.getPlans()));
		}
		return convertView;
	}

	/**
	 * 各班次的发车时间，如“07:30 08:00”
	 */
	private String getDepartTimes(List<OpenedLineItemPlanBean> plans) {
		// Joins non-empty departure times with single spaces: "07:30", "", "08:00" gives "07:30
		// 08:00"; null or empty plans give an empty string.
		StringBuilder sb = new StringBuilder();
		if (plans != null) {
			for (OpenedLineItemPlanBean plan : plans) {
				if (!TextUtils.isEmpty(plan.getDepartTime())) {
					// A space goes only between entries, never before the first.
					if (sb.length() > 0) {
						sb.append(" ");
					}
					sb.append(plan.getDepartTime());
				}
			}
		}
		return sb.toString();
	}

	class ViewHolder {
		TextView openedline_catlog;
		TextView openedline_name;
		TextView openedline_price;
		TextView openedline_km;
		TextView openedline_timestamp;
	}
}
