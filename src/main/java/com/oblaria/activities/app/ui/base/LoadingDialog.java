/*
 * Modal loading dialog styled with yg_dialog that shows the yg_dialog_loading layout with a
 * changeable message. Touches outside the dialog do not close it, and its window is centred with
 * no dimming behind it.
 */
package com.oblaria.activities.app.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbevo.wbus.R;

public class LoadingDialog extends Dialog {
	
	private Context mContext;
	private TextView loadtext;
	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;

	public LoadingDialog(Context context) {
		super(context, R.style.yg_dialog);
		mContext = context;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.yg_dialog_loading,null);
		loadtext = (TextView)layout.findViewById(R.id.loading_text);
		this.setContentView(layout);
		this.setCanceledOnTouchOutside(false);
		/*
		 * 这两个参数 android:gravity  android:layout_gravity 无法定位dialog中心
		 * */
		lp = this.getWindow().getAttributes(); 
		lp.gravity = Gravity.CENTER;
		// A dimAmount of 0 leaves the screen behind undimmed, and an alpha of 1 keeps the dialog
		// fully opaque.
		lp.dimAmount = 0.0f;
		lp.alpha = 1.0f;
		// The attributes must be set back on the window for these changes to take effect.
		this.getWindow().setAttributes(lp);
	}
	
	public void setLoadText(String content){
		loadtext.setText(content);
	}
	
	

}
