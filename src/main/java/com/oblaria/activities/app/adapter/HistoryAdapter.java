/*
 * Lists history entries, choosing an icon and the name text from each entry's type: a line, a
 * stop, or a from-to pair. getView stores the row's AdapterCache in the viewCache field, and
 * renderView reads it back from there. The two must therefore run in that order for each row.
 */
package com.oblaria.activities.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaria.activities.app.history.HistoryEntity;
import com.pelbevo.wbus.R;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<HistoryEntity> {

	private Context mContext;
	private LayoutInflater mInflater;
	private AdapterCache viewCache;
	
	public HistoryAdapter(Context _context,List<HistoryEntity> list) {
		super(_context, 0, list);
		mContext = _context;
		// The context must be an Activity, since its layout inflater is obtained through a cast.
		mInflater=((Activity)mContext).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
        
        if (rowView == null) {
        	rowView = mInflater.inflate(R.layout.adapter_history, null);
        	viewCache = new AdapterCache(rowView);
        	rowView.setTag(viewCache);
        } else {
        	viewCache = (AdapterCache) rowView.getTag();
        }
        
        HistoryEntity entity=this.getItem(position);
        
        renderView(entity);
        
        return rowView;
	}
	
	private void renderView(HistoryEntity item){
		
		// getType must be non-null. Types "0" and "1" show field_2 alone, with the line or stop
		// icon, and any other type is drawn as a from-to pair.
		if(item.getType().equals("0")){
			viewCache.getTypeImg().setBackgroundResource(R.drawable.yg_ic_hist_type_line);
			viewCache.getNameView().setText(item.getField_2());
		}else if(item.getType().equals("1")){
			viewCache.getTypeImg().setBackgroundResource(R.drawable.yg_ic_hist_type_stop);
			viewCache.getNameView().setText(item.getField_2());
		}else{
			viewCache.getTypeImg().setBackgroundResource(R.drawable.yg_ic_hist_type_trans);
			// Builds field_1, a grey "到" and field_2 as HTML. For fields "A" and "B" this renders
			// A 到 B with only the middle word grey, and markup inside either field is rendered
			// too.
			viewCache.getNameView().setText(Html.fromHtml(new StringBuilder(String.valueOf(item.getField_1())).append(" <font color=\"#a6a6a6\">到</font> ").append(item.getField_2()).toString()));
		}
		
	}
	
	/**
	 * Each child view is looked up once on first access and reused for later binds of the same
	 * row.
	 */
	class AdapterCache {
		private View baseView;
		private ImageView typeImg;
		private TextView nameView;

		public AdapterCache(View view) {
			this.baseView = view;
		}

		public ImageView getTypeImg() {
			if (typeImg == null) {
				typeImg = (ImageView) baseView.findViewById(R.id.icon_type_img);
			}
			return typeImg;
		}
		
		public TextView getNameView() {
			if (nameView == null) {
				nameView = (TextView) baseView.findViewById(R.id.name_text);
			}
			return nameView;
		}
	}

}
