/*
 * Lets the user pick manual refresh or one of two automatic settings, stored as 10 and 15, and
 * saves the choice through SettingPreference. Each option row carries its value (0, 10 or 15) as
 * its view tag. One onClick reads that tag, saves it and shows the matching image, and initData
 * shows the saved choice when the screen opens.
 */
package com.zt.wbus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.wbus.R;

public class RefreshSettingActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView manualImage;
	private ImageView autoImage10;
	private ImageView autoImage15;
	
	private RelativeLayout manualText;
	private RelativeLayout autoText10;
	private RelativeLayout autoText15;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_refresh_setting_layout, false);
		setTitle("设置");
		
		initView();
		initData();
	}

	
	public void initView(){
		manualText = (RelativeLayout) findViewById(R.id.set_manual);
        // onClick casts the tag back to Integer, so every view using this listener needs an
        // Integer tag.
        manualText.setTag(0);
        manualText.setOnClickListener(RefreshSettingActivity.this);
        
        autoText10 = (RelativeLayout) findViewById(R.id.set_auto_10);
        autoText10.setTag(10);
        autoText10.setOnClickListener(RefreshSettingActivity.this);
        
        autoText15 = (RelativeLayout) findViewById(R.id.set_auto_15);
        autoText15.setTag(15);
        autoText15.setOnClickListener(RefreshSettingActivity.this);
        
        manualImage = (ImageView) findViewById(R.id.set_manual_image);
        autoImage10 = (ImageView) findViewById(R.id.set_auto_10_image);
        autoImage15 = (ImageView) findViewById(R.id.set_auto_15_image);
	}
	
	public void initData(){
		// databaseHelper comes from BaseActivity, and each read and each write builds a new
		// SettingPreference over it.
		SettingPreference settingPreference = new SettingPreference(databaseHelper);
		int autoSettingStyle = settingPreference.getAutoSetting();
		displayStyle(autoSettingStyle);
	}
	
	@Override
	public void onClick(View v) {
		int autoSettingStyle = (Integer) v.getTag();
		SettingPreference settingPreference = new SettingPreference(databaseHelper);
		settingPreference.autoSetting(autoSettingStyle);
		displayStyle(autoSettingStyle);
	}
	
	/**
	 * Any value other than 0, 10 or 15 changes no image, so all three keep their layout
	 * visibility.
	 */
	public void displayStyle(int style){
		if (style == 0) {
			manualImage.setVisibility(View.VISIBLE);
			autoImage10.setVisibility(View.GONE);
			autoImage15.setVisibility(View.GONE);
		}else if (style == 10) {
			manualImage.setVisibility(View.GONE);
			autoImage10.setVisibility(View.VISIBLE);
			autoImage15.setVisibility(View.GONE);
		}else if (style == 15) {
			manualImage.setVisibility(View.GONE);
			autoImage10.setVisibility(View.GONE);
			autoImage15.setVisibility(View.VISIBLE);
		}
	}

}
