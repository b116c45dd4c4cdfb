/*
 * Binds SpecialInfo rows to the special_list_item layout: the name, the price with a "元" suffix,
 * and a picture loaded through Volley. One ImageLoader is built per adapter, on NetApi's ad
 * request queue with the shared ImageCacheManager cache. Row views are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.zt.dbus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.dbus.R;
import com.zt.dbus.model.SpecialInfo;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.wbus.adapter.XListAdapter;

public class SpecialListAdapter extends XListAdapter<SpecialInfo> {

	private Context mContext;
	private LayoutInflater inflater;
	
	// 图片缓存
	private ImageCacheManager imageCacheManager;
	private ImageLoader imageLoader;
	
	public SpecialListAdapter(Context context) {
		super(context);
		mContext=context;
		inflater=LayoutInflater.from(context);
		
		imageCacheManager = ImageCacheManager.getInstance();
		// The loader is created once and reused for every row, so all pictures share one queue and
		// one cache.
		imageLoader = new ImageLoader(NetApi.getAdRequestQueue(), imageCacheManager);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Inflates only for a new row view; recycled views carry their holder in the tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.special_list_item, null);
			
			holder=new ViewHolder();
			holder.specialName=(TextView) convertView.findViewById(R.id.special_name);
			holder.specialPrice=(TextView) convertView.findViewById(R.id.special_price);
			holder.pic=(NetworkImageView) convertView.findViewById(R.id.pic);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		SpecialInfo info=getData(position);
		
		holder.specialName.setText(info.getName());
		// The price gets a "元" suffix, for example "50" becomes "50元".
		holder.specialPrice.setText(info.getPrice()+"元");
		
		// 加载图片
		holder.pic.setDefaultImageResId(R.drawable.defult_image);
		holder.pic.setErrorImageResId(R.drawable.defult_image);
		holder.pic.setImageUrl(info.getPic(), imageLoader);
		
		return convertView;
	}

	/**
	 * Caches the name, price and picture views of one row.
	 */
	class ViewHolder{
		TextView specialName;
		TextView specialPrice;
		NetworkImageView pic;
	}
}
