/*
 * Shows a list of BaseEntity items as rows with an optional order label and the entity's name, in
 * the adapter_base_pair layout. Each row keeps an AdapterCache in its tag, so a recycled row
 * reuses its child views. Whether the order column appears is fixed when the adapter is built.
 */
package com.oblaria.activities.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblaria.activities.app.common.BaseEntity;
import com.pelbevo.wbus.R;

import java.util.List;

public class BasePairAdapter<T extends BaseEntity> extends ArrayAdapter<T> {

	private Context mContext;
	private LayoutInflater mInflater;
	private boolean showOrder=true;
	
	public BasePairAdapter(Context _context,List<T> list, boolean showOrder) {
		super(_context, 0, list);
		mContext = _context;
		// The context must be an Activity, since its layout inflater is obtained through a cast.
		mInflater=((Activity)mContext).getLayoutInflater();
		this.showOrder=showOrder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
        AdapterCache viewCache;
		
        if (rowView == null) {
        	rowView = mInflater.inflate(R.layout.adapter_base_pair, null);
        	viewCache = new AdapterCache(rowView);
        	rowView.setTag(viewCache);
        } else {
        	viewCache = (AdapterCache) rowView.getTag();
        }
        
        T entity=this.getItem(position);
        
        // Both branches set the visibility explicitly, so the order label's state never depends on
        // the layout default.
        if(showOrder){
        	viewCache.getOrderView().setText(getOrder(position));
    		viewCache.getOrderView().setVisibility(View.VISIBLE);
        }else{
        	viewCache.getOrderView().setVisibility(View.GONE);
        }
        
        viewCache.getNameView().setText(entity.getName());
        
        return rowView;
	}
	
	/**
	 * One-based numbering with a trailing dot: position 0 gives "1." and position 9 gives "10.".
	 */
	private String getOrder(int position){
		return new StringBuilder(String.valueOf(position+1)).append(".").toString();
	}
	
	/**
	 * Each child view is looked up on first access and then kept, so a row calls findViewById at
	 * most once per child.
	 */
	class AdapterCache {
		private View baseView;
		private TextView orderView;
		private TextView nameView;

		public AdapterCache(View view) {
			this.baseView = view;
		}

		public TextView getOrderView() {
			if (orderView == null) {
				orderView = (TextView) baseView.findViewById(R.id.order_text);
			}
			return orderView;
		}
		
		public TextView getNameView() {
			if (nameView == null) {
				nameView = (TextView) baseView.findViewById(R.id.content_text);
			}
			return nameView;
		}		
		
	}

}
