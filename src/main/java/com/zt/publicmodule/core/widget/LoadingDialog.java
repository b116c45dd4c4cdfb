/*
 * A full-screen loading dialog with the loading_notification style that shows load_layout. The
 * constructor sizes the window to the screen, turns off background dimming and sets the window
 * almost fully opaque (alpha 0.99).
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.DeviceParams;

/**
 * 加载中样式的对话框
 */
public class LoadingDialog extends Dialog {

	/**
	 * Field initializers run after Dialog's constructor, so getWindow() already exists; the
	 * constructor then edits these attributes and applies them again.
	 */
	private WindowManager.LayoutParams lp=getWindow().getAttributes();

	public LoadingDialog(Context context) {
		super(context, R.style.loading_notification);
		lp.height = DeviceParams.screenHeight(context);
		lp.width = DeviceParams.screenWidth(context);
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;
		lp.alpha = 0.99f;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_layout);
	}

}
