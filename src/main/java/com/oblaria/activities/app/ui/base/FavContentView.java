/*
 * List panel for saved or history lines. The attrs constructor inflates a layout holding a
 * ListView, an empty-state image and an ad view. setListViewAdapter then binds the caller's
 * adapter and initialises the ad for the current city. The one-argument constructor builds no
 * child views, so the other methods work only on instances made with attributes.
 */
package com.oblaria.activities.app.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.oblaria.activities.app.application.AppContext;
import com.pelbevo.wbus.R;
import com.yg.calnotia.ad.AdManager;
import com.yg.calnotia.ad.ui.YG_AdView;

public class FavContentView extends RelativeLayout{
	
	private BaseAdapter adapter;
	private ListView favListView;
	private ImageView defaultImg;
	private LayoutInflater mInflater;
	private AppContext app;
	
	
	public FavContentView(Context context) {
		super(context);
	}
	
	public FavContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		app = AppContext.getContext(context);
		initView();
	}
	
	private void initView(){
		View view = mInflater.inflate(R.layout.yg_fav_content_view, this,true);
		defaultImg = (ImageView)view.findViewById(R.id.default_img);
		favListView = (ListView)view.findViewById(R.id.fav_listview);
		// The image is shown in place of the list whenever the adapter has no items.
		favListView.setEmptyView(defaultImg);
	}
	
	public void setListViewAdapter(BaseAdapter adapter,String type){
		this.adapter = adapter;
		YG_AdView flipper_1 = (YG_AdView)findViewById(R.id.ad_flipper_1);
		//---Hardcode type
		if(type.equals("favLine")){
			AdManager.initAdView(flipper_1, "000", app.getCityId());//收藏线路
		}else{
			AdManager.initAdView(flipper_1, "003", app.getCityId());	//历史线路
		}
		favListView.setAdapter(adapter);
	}
	
	public void setOnListViewItemClickListener(AdapterView.OnItemClickListener l){
		favListView.setOnItemClickListener(l);
	}
	
	/**
	 * Requires setListViewAdapter to have been called first, since adapter is set only there.
	 */
	public void notifyDataChanged(){
		adapter.notifyDataSetChanged();
	}
	
	
}
