/*
 * Shows ship service entries, each with a network picture, a service name and an introduction.
 * Each instance builds a Volley ImageLoader over NetApi's request queue and the ImageCacheManager
 * singleton. getView binds every row's NetworkImageView to that loader with the item's URL. Rows
 * are recycled through a ViewHolder kept in the tag.
 */
package com.zt.jhcz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.jhcz.R;
import com.zt.jhcz.model.ShipServiceEntity;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.wbus.adapter.XListAdapter;

public class ShipServiceAdapter extends XListAdapter<ShipServiceEntity>{
	
	private Context mContext;
	private ImageCacheManager imageCacheManager;//图片cache管理
	private ImageLoader imageLoader;			//图片加载管理
	
	public ShipServiceAdapter(Context context) {
		super(context);
		mContext = context;
		imageCacheManager = ImageCacheManager.getInstance();
		// Pictures for this adapter go through the same queue and cache as the other adapters
		// built on this pair.
		imageLoader = new ImageLoader(NetApi.getAdRequestQueue(),imageCacheManager);
	}

	/**
	 * Holds the picture and the two text views found when the row was first inflated.
	 */
	class ViewHolder{
		private NetworkImageView imageView;
		private TextView themeTextView;
		private TextView introduceTextView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_ship_service_layout, null);
			holder = new ViewHolder();
			holder.imageView = (NetworkImageView) convertView.findViewById(R.id.ship_service_imageView);
			holder.themeTextView = (TextView) convertView.findViewById(R.id.ship_service_theme_textView);
			holder.introduceTextView = (TextView) convertView.findViewById(R.id.ship_service_introduce_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The item is read from the base class by position before any view is bound.
		ShipServiceEntity shipServiceEntity = getData(position);
		
		// Default and error images are reset on every bind so a recycled row never keeps the
		// previous item's picture while the new one loads.
		holder.imageView.setDefaultImageResId(R.drawable.defult_image);
		holder.imageView.setErrorImageResId(R.drawable.defult_image);
		holder.imageView.setImageUrl(shipServiceEntity.getImageUrl(), imageLoader);
		holder.themeTextView.setText(shipServiceEntity.getServiceName());
		holder.introduceTextView.setText(shipServiceEntity.getIntroduce());
		return convertView;
	}

}
