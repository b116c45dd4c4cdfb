/*
 * Shows a splash image for two seconds, then opens QueryLineActivity and finishes itself so that
 * Back does not return here. The image is loaded from a file on storage when that file exists;
 * otherwise the ImageView keeps whatever the layout gives it.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.oblaria.activities.app.application.AppConfig;
import com.oblaria.activities.app.utils.BusUtil;
import com.pelbevo.wbus.R;

import java.io.File;

public class WelcomeImageActivity extends Activity {

	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome_image_layout);
		initView();
		initialize();

	}

	public void initView() {

		imageView = (ImageView) findViewById(R.id.welcome_image_id);
	}

	/**
	 * 设置图片到界面上
	 */
	private void initialize() {

		File file = new File(AppConfig.SD_PATH_IMG + "lunch_image.png");
		// The check is on the file path, but the drawable is loaded by name through BusUtil; a
		// null result keeps the default image.
		if (file.exists()) {

			Drawable drawable = BusUtil.getBitmap("lunch_image");
			if (drawable != null) {

				imageView.setImageDrawable(drawable);
			}
		}

		delayDisplay();
	}

	/**
	 * 延迟显示
	 */
	public void delayDisplay() {

		// Posted on the main thread; after 2000 ms the next screen starts and this one finishes.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mainIntent = new Intent(WelcomeImageActivity.this,
						QueryLineActivity.class);
				WelcomeImageActivity.this.startActivity(mainIntent);
				WelcomeImageActivity.this.finish();
			}
		}, 2000);

	}
}
