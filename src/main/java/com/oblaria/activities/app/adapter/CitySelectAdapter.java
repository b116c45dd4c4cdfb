/*
 * Lists cities by name and marks the row whose id equals the code passed to setCurrentCode. Rows
 * are recycled, and each row's child views are cached in an AdapterCache held as the row tag.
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

public class CitySelectAdapter<T extends BaseEntity> extends ArrayAdapter<T> {

	public static final String TAG = "CitySelectAdapter";
	
	private LayoutInflater mInflater;
	private String code;
	
	public CitySelectAdapter(Context context,List<T> list) {
		super(context, 0, list);
		// The context must be an Activity, since its layout inflater is obtained through a cast.
		mInflater=((Activity)context).getLayoutInflater();
	}
	
	/**
	 * The code is only read in getView, so rows already on screen change only when they are drawn
	 * again.
	 */
	public void setCurrentCode(String code){
		this.code=code;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
        AdapterCache viewCache;
		
        if (rowView == null) {
        	rowView = mInflater.inflate(R.layout.adapter_city_select, null);
        	viewCache = new AdapterCache(rowView);
        	rowView.setTag(viewCache);
        } else {
        	viewCache = (AdapterCache) rowView.getTag();
        }
        
        T entity=this.getItem(position);
        
        viewCache.getCityText().setText(entity.getName());
        
        // The marker is set visible or gone on every bind, so a recycled row never keeps the
        // previous city's marker. getId must be non-null, and while code is still null no row
        // matches.
        viewCache.getMarkerText().setVisibility(
        		entity.getId().equals(code)?View.VISIBLE:View.GONE);
        
        return rowView;
	}
	
	/**
	 * Each child view is looked up once on first access and reused for later binds of the same
	 * row.
	 */
	class AdapterCache {
		private View baseView;
		private TextView textCity;
		private TextView textMarker;

		public AdapterCache(View view) {
			this.baseView = view;
		}

		public TextView getCityText() {
			if (textCity == null) {
				textCity = (TextView) baseView.findViewById(R.id.city_name_text);
			}
			return textCity;
		}
		
		public TextView getMarkerText() {
			if (textMarker == null) {
				textMarker = (TextView) baseView.findViewById(R.id.current_marker_text);
			}
			return textMarker;
		}		
		
	}
	
	
	
	
	

}
