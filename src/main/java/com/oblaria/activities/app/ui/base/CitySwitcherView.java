/*
 * Compound title view that inflates comp_city_switcher into itself and exposes setters for its
 * title and city text.
 */
package com.oblaria.activities.app.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevo.wbus.R;

public class CitySwitcherView extends RelativeLayout{
	
	private Context mContext;
	private TextView textTitle,textCity;
	
	public CitySwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflating with this as root attaches the layout's views to this RelativeLayout, so the
		// findViewById calls below search inside it.
		LayoutInflater.from(mContext).inflate(R.layout.comp_city_switcher, this);
		textTitle = (TextView)findViewById(R.id.app_title_city);
		textCity = (TextView)findViewById(R.id.title_city);
		this.setBackgroundResource(R.drawable.yg_city_switcher_bg_selector);
	}
	
	public void setTitle(String title){
		textTitle.setText(title);
	}
	
	public void setCity(String city){
		textCity.setText(city);
	}
	
}
