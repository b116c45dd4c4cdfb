/*
 * Settings screen whose click targets open the about, share and contact screens, Umeng feedback,
 * or an Umeng update check. The on-screen back button calls toggle() from BaseActivity. The
 * hardware back key instead opens QueryLineActivity and closes this screen.
 */
package com.oblaria.activities.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.base.BaseActivity;
import com.oblaria.activities.app.tools.UIHelper;
import com.pelbevo.wbus.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SoftSetActivity extends BaseActivity{

	/**
	 * Set in onCreate; toShare reads the share info from it, so it must be assigned before any
	 * click can arrive.
	 */
	private AppContext app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_more);
		app = AppContext.getContext(this);
		
		Button tobackButton = (Button) findViewById(R.id.back_more_list);
		tobackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoftSetActivity.this.toggle();
			}
		});
	}
	
	public void toAbout(View view){
		UIHelper.toAbout(this);
	}
	
	public void toShare(View v) {
		UIHelper.toShare(SoftSetActivity.this,app.getShareInfo());
	}

	public void toContact(View v) {
		UIHelper.toContact(SoftSetActivity.this);
	}

	public void toReport(View v) {
		// A new agent is made on each click, and sync runs before the feedback screen is opened.
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		agent.startFeedbackActivity();
	}

	public void toUpdate(View v) {
		// The check starts before the listener is installed. The callback maps status 0 to the
		// update dialog and 1 to 3 to one of three short toasts; any other status shows nothing.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent
				.setUpdateListener(new UmengUpdateListener() {
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {
						switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(
									SoftSetActivity.this.getParent(),
									updateInfo);
							break;
						case 1: // has no update
							Toast.makeText(SoftSetActivity.this,
									"当前已是最新版本", Toast.LENGTH_SHORT)
									.show();
							break;
						case 2: // none wifi
							Toast.makeText(SoftSetActivity.this,
									"没有wifi连接， 只在wifi下更新",
									Toast.LENGTH_SHORT).show();
							break;
						case 3: // time out
							Toast.makeText(SoftSetActivity.this,
									"检查更新失败，请重试", Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}
				});
	}
	
	/**
	 * The back key is consumed here. It opens the line query screen, finishes this one and returns
	 * false without calling super, so default back handling never runs for it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, QueryLineActivity.class);
			this.startActivity(intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
