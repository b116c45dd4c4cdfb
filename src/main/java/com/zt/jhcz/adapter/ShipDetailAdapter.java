/*
 * Shows ship entries, each with a picture loaded over the network, the ship's name and its
 * passenger capacity. Every adapter instance builds its own Volley ImageLoader over the request
 * queue from NetApi and the ImageCacheManager singleton. getView hands each row's NetworkImageView
 * that loader together with the item's URL.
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
import com.zt.jhcz.model.ShipDetailEntity;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.wbus.adapter.XListAdapter;

public class ShipDetailAdapter extends XListAdapter<ShipDetailEntity>{
	
	private ImageCacheManager imageCacheManager;//图片cache管理
	private ImageLoader imageLoader;			//图片加载管理
	private Context mContext;

	public ShipDetailAdapter(Context context) {
		super(context);
		mContext = context;
		imageCacheManager=ImageCacheManager.getInstance();
		// The singleton cache is passed in as the loader's ImageCache, so every adapter built this
		// way reads from and fills the same cache.
		imageLoader = new ImageLoader(NetApi.getAdRequestQueue(),imageCacheManager);
	}

	class ViewHolder{
		private NetworkImageView imageView;
		private TextView shipNameTextView;
		private TextView carryNumTextView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_ship_detail_item_layout, null);
			holder = new ViewHolder();
			holder.imageView = (NetworkImageView) convertView.findViewById(R.id.ship_detail_item_imageView);
			holder.shipNameTextView = (TextView) convertView.findViewById(R.id.ship_detail_shipName_textView);
			holder.carryNumTextView = (TextView) convertView.findViewById(R.id.ship_detail_carry_num_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShipDetailEntity detailEntity = getData(position);
		// Default and error images are set on every bind, so a recycled row shows the placeholder
		// while the new URL loads or when loading fails.
		holder.imageView.setDefaultImageResId(R.drawable.defult_image);
		holder.imageView.setErrorImageResId(R.drawable.defult_image);
		holder.imageView.setImageUrl(detailEntity.getImageUrl(), imageLoader);
		holder.shipNameTextView.setText(detailEntity.getShipName());
		// Wraps the busload value between a fixed label and a person unit, so a busload of 200
		// shows the number 200 between them.
		holder.carryNumTextView.setText("载客量: "+detailEntity.getBusload()+"人");
		return convertView;
	}
}
