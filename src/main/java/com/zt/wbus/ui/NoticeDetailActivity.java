/*
 * Shows one notice's web page in a JavaScript-enabled WebView, with a waiting dialog until loading
 * reaches 100 percent. The URL comes from the "url" extra in onCreate and again in onNewIntent,
 * and only http or https URLs load. Back presses and title-bar-left presses check the running
 * task: if this screen is not the top of a task whose base is the app's MainActivity, MainActivity
 * is started before this screen closes, so the user returns inside the app.
 */
package com.zt.wbus.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.wbus.R;

import java.util.List;

public class NoticeDetailActivity extends BaseActivity {

	private WebView webView;
	private DialogWaiting dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_notice_detail, false);
		setTitle(true, "公告详情");
		
		webView = (WebView) findViewById(R.id.webview);
		// Dismissed from onProgressChanged once progress reaches 100.
		dialog = DialogWaiting.show(this);
		webView.requestFocus();
		WebSettings webSettings = webView.getSettings();
		// 默认为false 设置js可用
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
				if (newProgress >= 100) {
					dialog.dimiss();
				}
			}
		});
		
		Intent intent = getIntent();
		loadNoticeUrl(intent.getStringExtra("url"));
	}
	
	private void loadNoticeUrl(String url) {
		// A null URL is ignored, as is any scheme other than http or https (compared
		// case-insensitively); a file: URL, for example, never loads.
		if (url == null) {
			return;
		}
		String scheme = Uri.parse(url).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			webView.loadUrl(url);
		}
	}
	
	
	/**
	 * title左键处理
	 */
	@Override
	protected void handleTitleBarLeftButtonEvent() {
		// When the check fails, the left button acts like back and so also goes through
		// MainActivity.
		if(!isRunningForeground()){
			onBackPressed();
		}else{
			super.handleTitleBarLeftButtonEvent();
		}
	}
	
	/**
	 * 返回键处理
	 */
	@Override
	public void onBackPressed(){
		if(!isRunningForeground()) {
			Intent intent = new Intent();
            // The target is named by a fixed class-name string, and super.onBackPressed then
            // closes this screen.
            intent.setClassName(NoticeDetailActivity.this, "com.pelbevo.wbus.ui.MainActivity");
            startActivity(intent);
            super.onBackPressed();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Loads the URL of a new Intent delivered to this existing instance.
		loadNoticeUrl(intent.getStringExtra("url"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * True only when the top activity is this class and the task's base is MainActivity; any
	 * missing name gives false.
	 */
	public boolean isRunningForeground(){
		boolean result = true;
		String currentPackageName = this.getPackageName();
		String className = this.getTopAndBaseActivityName(NoticeDetailActivity.this);
		String top = null;
		String base = null;
		
		String[] classNameTemp = null;
		if(className != null){
			// Expects the "top,base" form built by getTopAndBaseActivityName.
			classNameTemp = className.split(",");
		}
		
		if(classNameTemp != null){
			top = classNameTemp[0];
			base = classNameTemp[1];
		}
		if(!(currentPackageName != null && className != null && top != null && base != null
				&& top.equals(NoticeDetailActivity.this.getClass().getName()) && base.equals("com.pelbevo.wbus.ui.MainActivity"))){
			result = false;
		}
		return result;
	}
	
	/**
	 * Reads only the most recent running task and joins its top and base class names with a comma;
	 * returns null when the task list is null.
	 */
	public String getTopAndBaseActivityName(Context context){
		String result = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if(list != null){
			ComponentName topActivityName = list.get(0).topActivity;
			ComponentName baseActivityName = list.get(0).baseActivity;
			result = topActivityName.getClassName() + "," + baseActivityName.getClassName();
		}
		return result;
	}
}
