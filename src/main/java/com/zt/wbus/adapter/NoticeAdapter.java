/*
 * Binds each Notice from the XListAdapter's data to a row showing its topic, publish date and
 * summary text.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.publicmodule.core.model.Notice;
import com.zt.wbus.R;

/**
 * 消息公告列表：每行显示标题、发布日期和摘要
 */
public class NoticeAdapter extends XListAdapter<Notice> {

	private LayoutInflater mInflater;

	public NoticeAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their text views cached in a ViewHolder tag. Recycled rows
		// reuse the holder, so only the text is set on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_notice_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.notice_title);
			holder.date = (TextView) convertView.findViewById(R.id.notice_date);
			holder.content = (TextView) convertView.findViewById(R.id.notice_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Notice notice = getData(position);
		holder.title.setText(notice.getTopic());
		holder.date.setText(notice.getPublishDate());
		holder.content.setText(notice.getSimpleText());
		return convertView;
	}

	/**
	 * Caches a row's three text views, so each is looked up only once per inflated view.
	 */
	class ViewHolder {
		TextView title;
		TextView date;
		TextView content;
	}
}
