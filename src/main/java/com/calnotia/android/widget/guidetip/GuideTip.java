/*
 * Shows white text inside a given GuideBg bubble as a popup window. The constructor first adds a
 * text view to the bubble and then makes the bubble the popup's content, so setTipText works right
 * after construction; showing the popup is left to the caller.
 */
package com.calnotia.android.widget.guidetip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GuideTip extends PopupWindow {
	
	private Context context;
	private GuideBg backGroundLayout;
	private TextView textTip;
	
	public GuideTip(Context context,GuideBg bgLayout) {
		super(context);
		this.context=context;
		backGroundLayout=bgLayout;
		initLayout();
		initTip();
	}
	
	private void initLayout(){
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textTip=new TextView(context);
		textTip.setLayoutParams(param);
		textTip.setTextSize(20);
		textTip.setTextColor(Color.WHITE);
		backGroundLayout.addView(textTip);
	}
	
	private void initTip(){
		setContentView(backGroundLayout);
		
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The width is fixed at 300 pixels, while the height follows the bubble's content.
		this.setWidth(300);
		this.setFocusable(true);
		// Color 0 is fully transparent, so only the shape painted by the GuideBg is visible.
		this.setBackgroundDrawable(new ColorDrawable(0));
	}
	
	public void setTipText(String string){
		textTip.setText(string);
	}
}
