/*
 * Binds notice records to rows showing the title, creation date and Android content. Rows are
 * reused through a ViewHolder held in the view tag.
 */
package com.zt.cbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.NoticeData;

import java.util.List;

/**
 * 行业公告数据适配器
 */
public class ServerBulletinsListAdapter extends BaseAdapter {
	private List<NoticeData> data;
	private Context mContext;

	public ServerBulletinsListAdapter(Context mContext, List<NoticeData> list) {
		this.mContext = mContext;
		this.data = list;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Returns the position it is given as the id.
	 */
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Inflates and tags a row only when convertView is null; otherwise it reuses the row's tagged
	 * holder.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_serverbull_item, null);
			h = new ViewHolder();
			h.title = (TextView) convertView.findViewById(R.id.notice_title);
			h.createTime = (TextView) convertView.findViewById(R.id.notice_date);
			h.content = (TextView) convertView.findViewById(R.id.notice_content);
			convertView.setTag(h);
		
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// Each field that is null skips its setText, leaving the layout's text or, on a recycled
		// row, the previous notice's text.
		String title = data.get(position).getName();
		String time =  data.get(position).getCreateDate();
		String content = data.get(position).getAndroidContent();
		
		if (title != null) { 
			h.title.setText(title);
		}
		if (time != null) { 
			h.createTime.setText(time);
		}
		if (content != null) { 
			h.content.setText(content);
		}
		
		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public TextView createTime;
		public TextView content;
	}
}
