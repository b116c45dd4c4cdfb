/*
 * Lists a line's stops by name, with an optional number before each, in the adapter_base_pair row.
 * An AdapterCache is kept as each row's tag. BasePairAdapter binds the same layout, but adds a dot
 * after the number and hides the label when numbering is off.
 */
package com.oblaria.activities.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblaria.activities.app.stop.BaseStopEntity;
import com.pelbevo.wbus.R;

import java.util.List;

@Deprecated
public class LineDetailAdapter extends ArrayAdapter<BaseStopEntity> {

	private Context mContext;
	private LayoutInflater mInflater;
	private boolean isShowOrder = true;
	
	public LineDetailAdapter(Context _context,List<BaseStopEntity> list,boolean isShowOrder) {
		super(_context, 0, list);
		mContext = _context;
		// The context must be an Activity, since its layout inflater is obtained through a cast.
		mInflater=((Activity)mContext).getLayoutInflater();
		this.isShowOrder=isShowOrder;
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
        
        BaseStopEntity entity=this.getItem(position);
        
        // With numbering off, the order view is neither filled nor hidden, so it keeps the
        // layout's own text and visibility.
        if(isShowOrder){
	        viewCache.getOrderView().setText(getOrder(position));
        }
        viewCache.getNameView().setText(entity.getName());
        
        return rowView;
	}
	
	/**
	 * A plain one-based number with no dot: position 0 gives "1" and position 4 gives "5".
	 */
	private String getOrder(int position){
		return new StringBuilder(String.valueOf(position+1)).toString();
	}
	
	/**
	 * Each child view is looked up once on first access and reused for later binds of the same
	 * row.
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
