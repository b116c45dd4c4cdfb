/*
 * News screen whose back button toggles the BaseActivity menu and whose back key leads to
 * QueryLineActivity.
 */
package com.oblaria.activities.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.oblaria.activities.app.base.BaseActivity;
import com.pelbevo.wbus.R;

public class BusNewsActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_news_layout);
		
		//返回上一层界面
		Button tobackButton = (Button) findViewById(R.id.back_news_list);
		tobackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle comes from BaseActivity and is the only action of the on-screen back
				// button.
				toggle();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts QueryLineActivity and finishes this screen instead of returning to the
		// previous one; super is skipped for this key.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,QueryLineActivity.class);  
			startActivity(intent);
			finish();
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}	
	}
}
