/*
 * A linear layout that holds one white 18sp label on a pop background and serves as a map bubble.
 * Alongside the label it carries a snippet and a longitude/latitude pair that callers store and
 * read back, so a click handler can tell which point the bubble shows.
 */
package com.oblaria.activities.app.map;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaria.activities.app.tools.DensityUtil;
import com.pelbevo.wbus.R;

public class PopView1 extends LinearLayout {
	public interface OnPopClickListener {
		public void execute(PopView1 popView);
	}

	private TextView tv;
	private String snippet = "";
	private double lng, lat;

	public PopView1(Context context) {
		super(context);
		tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.yg_map_pop_h));
		tv.setPadding(5, 5, 5, 10);
		LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The bottom margin uses DensityUtil.px2dip applied to 60, which lifts the label away from
		// its anchor.
		ll.setMargins(0, 0, 0,
				DensityUtil.px2dip(getContext(), 60));
		addView(tv, ll);
	}

	public void setText(String text) {
		tv.setText(text);
	}
	
	/**
	 * Reads the text back from the TextView, so it returns whatever setText last set.
	 */
	public String getText() {
		return tv.getText().toString();
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getSnippet() {
		return snippet;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setPopViewOnClickListener(OnPopClickListener listener) {
		listener.equals(this);// 这里没有实质上的用处
	}
}
