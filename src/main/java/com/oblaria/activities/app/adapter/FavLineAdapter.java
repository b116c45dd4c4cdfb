/*
 * Shows saved favourite lines with a "路" suffix on the name, plus start, destination and current
 * text, and a clear button on each row. The button deletes the favourite through AppContext and
 * drops it from the list. getView creates or fetches the row's AdapterCache and stores it in the
 * shared viewCache field. renderView then fills the row from that field, so it depends on getView
 * having just set it.
 */
package com.oblaria.activities.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.fav.FavLineEntity;
import com.oblaria.activities.app.tools.UIHelper;
import com.pelbevo.wbus.R;

import java.util.List;

public class FavLineAdapter extends ArrayAdapter<FavLineEntity> {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * This is the same list object given to super, so removing an item here removes its row once
	 * notifyDataSetChanged runs.
	 */
	private List<FavLineEntity> list;
	private AppContext appContext;
	/**
	 * Points at the cache of whichever row getView is currently binding; every call overwrites it.
	 */
	private AdapterCache viewCache;
	
	public FavLineAdapter(AppContext appContext,Context _context,List<FavLineEntity> list) {
		super(_context, 0, list);
		this.list=list;
		this.appContext=appContext;
		mContext = _context;
		// The context must be an Activity, since its layout inflater is obtained through a cast.
		mInflater=((Activity)mContext).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final int position_b=position;
        
        if (rowView == null) {
        	rowView = mInflater.inflate(R.layout.adapter_fav_line, null);
        	viewCache = new AdapterCache(rowView);
        	rowView.setTag(viewCache);
        } else {
        	viewCache = (AdapterCache) rowView.getTag();
        }
        
        final FavLineEntity entity=this.getItem(position);
        
        renderView(entity);
        
        // A new listener is set on every bind, replacing the one left on a recycled row, so the
        // button always acts on the row's current entity and position.
        viewCache.getFavClearBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps run in this order: delete from storage through AppContext, remove from the
				// in-memory list at the bound position, refresh the list, then show the tip.
				appContext.deleteFavLine(entity);
				list.remove(position_b);
				FavLineAdapter.this.notifyDataSetChanged();
				UIHelper.showTip(mContext, "删除成功");
			}
		});
        
        return rowView;
	}
	
	private void renderView(FavLineEntity item){
		// For example, a name of "12" is shown as "12路".
		viewCache.getNameView().setText(new StringBuilder(String.valueOf(item.getName())).append("路").toString());
		viewCache.getStartView().setText(item.getStart());
		viewCache.getDestView().setText(item.getDest());
		viewCache.getCurrentView().setText(item.getCurrent());
	}
	
	class AdapterCache {
		private View baseView;
		private TextView currentView;
		private TextView nameView;
		private TextView startView;
		private TextView destView;
		private Button favClearBtn;

		public AdapterCache(View view) {
			this.baseView = view;
		}

		public TextView getCurrentView() {
			if (currentView == null) {
				currentView = (TextView) baseView.findViewById(R.id.current_text);
			}
			return currentView;
		}
		
		public TextView getNameView() {
			if (nameView == null) {
				nameView = (TextView) baseView.findViewById(R.id.name_text);
			}
			return nameView;
		}
		
		public TextView getStartView() {
			if (startView == null) {
				startView = (TextView) baseView.findViewById(R.id.start_text);
			}
			return startView;
		}	
		
		public TextView getDestView() {
			if (destView == null) {
				destView = (TextView) baseView.findViewById(R.id.dest_text);
			}
			return destView;
		}	
		
		public Button getFavClearBtn(){
			if(favClearBtn==null){
				favClearBtn=(Button)baseView.findViewById(R.id.clear_btn);
			}
			return favClearBtn;
		}
		
	}

}
