/*
 * Supplies the fixed rows of the left menu. Each row pairs an icon from sliding_image with the
 * label at the same index of the sliding_array resource. The row at AppConfig.LEFT_POSITON, or a
 * row that is pressed, gets the highlight background. The number of rows comes from the icon array
 * alone.
 */
package com.oblaria.activities.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaria.activities.app.application.AppConfig;
import com.pelbevo.wbus.R;

public class LeftMenuListAdapter extends BaseAdapter {

	/** 图片 */
	int sliding_image[] = { R.drawable.left_home_image, R.drawable.left_yao_image,
			R.drawable.left_setting_image };
	public Context mContext;

	class ViewHolder {
		public ImageView imageView;
		public TextView textView;
		public RelativeLayout relat;
	}

	public LeftMenuListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// There are three rows, so sliding_array must hold at least three strings, because getView
		// indexes it by position.
		return sliding_image.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable resource id of the icon, and the item id is simply the
		// position.
		return sliding_image[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// The labels are read from resources again on every bind.
		String[] sliding_text= mContext.getResources().getStringArray(R.array.sliding_array);;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.list_fragment_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.image);
			holder.textView = (TextView) view.findViewById(R.id.textview);
			holder.relat = (RelativeLayout) view
					.findViewById(R.id.relat_list_left);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.imageView.setImageResource(sliding_image[position]);
		holder.textView.setText(sliding_text[position]);
		// Resetting first clears any highlight a recycled row still carries from its previous
		// position.
		holder.relat.setBackgroundResource(R.color.left_bg_color);
		// 先设默认背景，按下或当前选中的项改用高亮背景
		if (holder.relat.isPressed()) {
			holder.relat.setBackgroundResource(R.drawable.left_item_press_image);
		}
		if (AppConfig.LEFT_POSITON == position) {
			holder.relat.setBackgroundResource(R.drawable.left_item_press_image);
		}
		return view;
	}

}
