/*
 * Shows a list of score records, drawing each row in one of two forms chosen by the record's type.
 * Type 1 shows a text block with name, creation time and a small icon; every other type hides that
 * block and shows only a full image. Images are fetched with Volley's ImageLoader over the ad
 * request queue, backed by the shared ImageCacheManager. Each row keeps its pending request in its
 * ViewHolder so the request can be cancelled when the row is reused.
 */
package com.zt.wbus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.model.ScoreAction;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.wbus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 	积分记录
 */
public class ScoreActionsAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	/**
	 * Starts empty. setData replaces it with the caller's list, which may be null, without
	 * notifying, so the caller must call notifyDataSetChanged afterwards.
	 */
	private List<ScoreAction> list = new ArrayList<ScoreAction>();
	private ImageCacheManager imageCacheManager;
	ViewHolder holder = null;

	public ScoreActionsAdapter(Context context) {

		inflater = LayoutInflater.from(context);
		imageCacheManager = ImageCacheManager.getInstance();
	}

	public void setData(List<ScoreAction> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reads as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public ScoreAction getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.adapter_score_action, null);
			holder = new ViewHolder();
			holder.actionTextLayout = (RelativeLayout) convertview.findViewById(R.id.score_action_text_layout);
			holder.actionImageLayout = (ImageView) convertview.findViewById(R.id.score_action_image_layout);
			holder.image = (ImageView) convertview.findViewById(R.id.score_action_image);
			holder.actionName = (TextView) convertview.findViewById(R.id.score_action_name);
			holder.actionDate = (TextView) convertview.findViewById(R.id.score_action_date);

			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		if (list != null) {
			final ScoreAction action = list.get(position);
			// A recycled row may still be loading the image for its previous position. Cancelling
			// that request keeps a late image from landing on this row.
			if (holder.imageContainer != null) {
				holder.imageContainer.cancelRequest();
			}
			if (action.getType() == 1) {
				holder.actionTextLayout.setVisibility(View.VISIBLE);
				holder.actionImageLayout.setVisibility(View.GONE);

				holder.actionName.setText(action.getName());
				holder.actionDate.setText(action.getCreateTime());
				
			
				// A new ImageLoader and cache adapter are built on every bind, but both read and
				// write the one ImageCacheManager instance, so a bitmap loaded once is served from
				// that cache afterwards.
				ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
					public void putBitmap(String url, Bitmap bitmap) {
						imageCacheManager.putBitmap(url, bitmap);
					}

					public Bitmap getBitmap(String url) {
						return imageCacheManager.getBitmap(url);
					}
				};
				ImageLoader imageLoader = new ImageLoader(NetApi.getAdRequestQueue(), imageCache);
				// The default image serves both as the placeholder while loading and as the image
				// shown on error.
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.image, R.drawable.defult_image, R.drawable.defult_image);
				holder.imageContainer = imageLoader.get(action.getIco(), listener);

			} else {
				holder.actionTextLayout.setVisibility(View.GONE);
				holder.actionImageLayout.setVisibility(View.VISIBLE);

				ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
					public void putBitmap(String url, Bitmap bitmap) {
						imageCacheManager.putBitmap(url, bitmap);
					}

					public Bitmap getBitmap(String url) {
						return imageCacheManager.getBitmap(url);
					}
				};
				ImageLoader imageLoader = new ImageLoader(NetApi.getAdRequestQueue(), imageCache);
				// Passing 0 for both resources sets no placeholder and no error image, so until
				// the image arrives, and on error, the view is left as it was.
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.actionImageLayout, 0, 0);
				holder.imageContainer = imageLoader.get(action.getImagePath(), listener);

			}
		}
		return convertview;
	}

	class ViewHolder {
		public RelativeLayout actionTextLayout;
		public ImageView actionImageLayout;
		public TextView actionName;
		public ImageView image;
		public TextView actionDate;
		/**
		 * Set on every bind and cancelled at the start of the next bind of the same row.
		 */
		public ImageLoader.ImageContainer imageContainer;
	}

}
