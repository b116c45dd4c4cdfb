/*
 * Shows cruise line entries, each with a network picture, the line name, its price and the number
 * sold. Every instance creates a Volley ImageLoader over NetApi's request queue and the shared
 * ImageCacheManager. Each row's NetworkImageView gets that loader with the item's image URL. Rows
 * are recycled through a ViewHolder kept in the view's tag.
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
import com.zt.jhcz.model.ShipLineEntity;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.wbus.adapter.XListAdapter;

public class ShipLineAdapter extends XListAdapter<ShipLineEntity>{

	private Context mContext;
	private ImageCacheManager imageCacheManager;//图片cache管理
	private ImageLoader imageLoader;			//图片加载管理
	
	public ShipLineAdapter(Context context) {
		super(context);
		mContext = context;
		imageCacheManager=ImageCacheManager.getInstance();
		imageLoader = new ImageLoader(NetApi.getAdRequestQueue(),imageCacheManager);
	}

	/**
	 * Caches the row's four child views; it is created only when a row is inflated and read back
	 * from the tag afterward.
	 */
	class ViewHolder{
		private NetworkImageView imageView;
		private TextView lineNametTextView;
		private TextView priceTextView;
		private TextView soldNumTextView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_ship_line_item_layout, null);
			holder.imageView = (NetworkImageView) convertView.findViewById(R.id.ship_line_item_imageView);
			holder.lineNametTextView = (TextView) convertView.findViewById(R.id.ship_line_name_textView);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.ship_line_price_textView);
			holder.soldNumTextView = (TextView) convertView.findViewById(R.id.ship_line_sold_num_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShipLineEntity lineEntity = getData(position);
		// The placeholder is reassigned on every bind so a reused row shows it while the current
		// item's picture loads or after a failed load.
		holder.imageView.setDefaultImageResId(R.drawable.defult_image);
		holder.imageView.setErrorImageResId(R.drawable.defult_image);
		// Called on every bind so a reused row requests the current item's picture instead of
		// keeping the previous one.
		holder.imageView.setImageUrl(lineEntity.getImageUrl(),imageLoader);
		holder.lineNametTextView.setText(lineEntity.getLineName());
		// The price value is shown exactly as returned, with no unit or formatting added here.
		holder.priceTextView.setText(lineEntity.getPrice());
		// Appending an empty string turns the sold count into text before setText, whatever type
		// the getter returns.
		holder.soldNumTextView.setText(lineEntity.getSoldNum()+"");
		
		return convertView;
	}

}
