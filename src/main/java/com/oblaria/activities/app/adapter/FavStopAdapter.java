/*
 * Shows saved favourite stops with their current and next text, and a clear button on each row.
 * The button deletes the favourite through AppContext, removes it from the adapter's list and
 * refreshes the list. The row cache stays local to getView and is passed to renderView, so
 * rendering depends on no adapter-level state.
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
import com.oblaria.activities.app.fav.FavStopEntity;
import com.oblaria.activities.app.tools.UIHelper;
import com.pelbevo.wbus.R;

import java.util.List;

public class FavStopAdapter extends ArrayAdapter<FavStopEntity> {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * This is the same list object given to super, so removing an item here removes its row once
	 * notifyDataSetChanged runs.
	 */
	private List<FavStopEntity> list;
	private AppContext appContext;
	
	public FavStopAdapter(AppContext appContext,Context _context, List<FavStopEntity> list) {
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
        AdapterCache viewCache;
        final int position_b=position;
		
        if (rowView == null) {
        	rowView = mInflater.inflate(R.layout.adapter_fav_stop, null);
        	viewCache = new AdapterCache(rowView);
        	rowView.setTag(viewCache);
        } else {
        	viewCache = (AdapterCache) rowView.getTag();
        }
        
        final FavStopEntity entity=this.getItem(position);
        
        renderView(viewCache,entity);
        
        // The listener is replaced on every bind, so a recycled row's button acts on the item it
        // now shows.
        viewCache.getFavClearBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appContext.deleteFavStop(entity);
				// Removes by the position captured at bind time; the refresh then rebinds the
				// remaining rows with new positions and new listeners.
				list.remove(position_b);
				FavStopAdapter.this.notifyDataSetChanged();
				UIHelper.showTip(mContext, "删除收藏");
			}
		});
        
        return rowView;
	}
	
	private void renderView(AdapterCache viewCache,FavStopEntity entity){
		
		viewCache.getCurrentView().setText(entity.getCurrent());
		viewCache.getNextView().setText(entity.getNext());
		
	}
	
	/**
	 * Each child view is looked up once on first access and reused for later binds of the same
	 * row.
	 */
	class AdapterCache {
		private View baseView;
		private TextView currentView;
		private TextView nextView;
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
		
		public TextView getNextView() {
			if (nextView == null) {
				nextView = (TextView) baseView.findViewById(R.id.next_text);
			}
			return nextView;
		}
		
		public Button getFavClearBtn(){
			if(favClearBtn==null){
				favClearBtn=(Button)baseView.findViewById(R.id.clear_btn);
			}
			return favClearBtn;
		}
	}

}
