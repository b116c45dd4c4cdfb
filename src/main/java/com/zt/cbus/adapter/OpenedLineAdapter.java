/*
 * Shows a list of OpenedLineBean rows from a list supplied at construction and held by reference.
 * Each row is inflated from adapter_opened_line using the parent's context. Its text views are
 * cached in a ViewHolder, and the bean's catalog is written into the first of them.
 */
package com.zt.cbus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.OpenedLineBean;

import java.util.List;

public class OpenedLineAdapter extends BaseAdapter {

	private  List<OpenedLineBean> data;

	public OpenedLineAdapter(List<OpenedLineBean> data) {
		this.data = data;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Returns null for every position, so code that needs a bean reads it from the list it passed
	 * in rather than through the adapter.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The context comes from the parent ViewGroup because the adapter keeps none of its
			// own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_opened_line, null);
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

		// position indexes the list directly, so it must be below data.size().
		OpenedLineBean bean = data.get(position);

		holder.openedline_catlog.setText(bean.getCatalog());
		return convertView;
	}

   /**
    * Cached references to the row's five text views, looked up once when the row is inflated.
    */
   class ViewHolder {
	   public TextView openedline_catlog; 
	   public TextView openedline_name;
	   public TextView openedline_price;
	   public TextView openedline_km;
	   public TextView openedline_timestamp;
   } 

  
}
