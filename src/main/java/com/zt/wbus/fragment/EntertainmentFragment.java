/*
 * Hosts a games web page inside an X5 WebView and links it to the app's login. onCreateView waits
 * one second before init runs. init configures the view, its clients and settings and a "native"
 * JavaScript bridge, then loads the page with a server-issued code when logged in, or with the
 * literal "null" otherwise. When the page calls mobileLogin on that bridge, a logged-in user gets
 * a fresh code pushed into the page through onNative; otherwise LoginActivity opens and its result
 * triggers the same push. isHomeEnable, set by the home button and cleared by every navigation,
 * decides whether back() may step back in history.
 */
package com.zt.wbus.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zt.publicmodule.core.Constant.LoginAccess;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.SlowlyProgressBar;
import com.zt.publicmodule.core.widget.x5web.X5WebView;
import com.zt.wbus.R;
import com.zt.wbus.ui.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class EntertainmentFragment extends BaseFragment implements View.OnClickListener{

	private View view;
	private boolean isHomeEnable = false;
	public X5WebView mWebView;
	private ProgressBar mPageLoadingProgressBar = null;
	/**
	 * Runs init only while the fragment is still attached, so a fragment detached during the delay
	 * never reaches for a missing activity.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(getActivity()!=null){
				init(view);
			}
			super.handleMessage(msg);
		}
	};
	private String code,url;
	private SlowlyProgressBar slowlyProgressBar;
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = getViews(inflater, R.layout.fragment_shop, container, false);
		// Until this fires, mWebView stays null, which is why onLoadUrl, onNative and back check
		// it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, 1000);
		return view;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
    	// Each time the fragment becomes visible while logged out, a code is requested again and
    	// the page is reloaded.
    	if(hidden == false && !WbusPreferences.getInstance().getLoginState()){
    		initData();
    	}
	}
	
	public boolean isHomeEnable(){
		return isHomeEnable;
	}
	
	public X5WebView getWebView(){
		return mWebView;
	}
	
	private void init( View view) {
		mWebView = (X5WebView) view.findViewById(R.id.shopWebView);

		view.findViewById(R.id.titleBack).setOnClickListener(this);
		view.findViewById(R.id.titleHome).setOnClickListener(this);
		
		mPageLoadingProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		slowlyProgressBar = new SlowlyProgressBar(mPageLoadingProgressBar);
		mWebView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any navigation clears the home flag, so back() may go back again once the user
				// leaves the home page.
				isHomeEnable = false;
				// Payment schemes are handed to an external app; if starting it throws, returning
				// false lets the WebView try the URL itself.
				if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay") || url.startsWith("alipays:")) {
					try {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(intent); // 跳转到支付应用
						return true;
					} catch (Exception e) {
						return false;
					}
				} else if (url.startsWith("tel:")) {
					// The scheme is stripped and the dialer opens with the number prefilled,
					// rather than calling directly.
					callPhone(url.substring("tel:".length()));
				} else {
					// Partner pay pages are reloaded carrying a Referer header; every other URL
					// falls through to default loading.
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", "http://pay.partner.example");
					if (url.startsWith("alipays:") || url.startsWith("alipay")) {
						view.loadUrl(url);
						return false;
					} else if (url.startsWith("http://pay.partner.example/")) {
						view.loadUrl(url, extraHeaders);
						return false;
					}
				}
				return false;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Pages with certificate errors are not loaded.
				handler.cancel();
			}
			//加载webview资源
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				slowlyProgressBar.onProgressStart();
				super.onPageStarted(view, url, favicon);
			}
		});
		/**
		 * 设置网页加载进度条
		 */
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress steps go to SlowlyProgressBar, which onPageStarted starts for each
				// page.
				slowlyProgressBar.onProgressChange(newProgress);
			}
		});
		WebSettings setting = mWebView.getSettings();
		setting.setAllowFileAccess(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 支持缩放
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		//设置适应屏幕大小
		setting.setUseWideViewPort(true);
		setting.setSupportMultipleWindows(false);
		setting.setLoadWithOverviewMode(true);
		// 页面的缓存模式
		setting.setAppCacheEnabled(true);
		setting.setDatabaseEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setJavaScriptEnabled(true);
		setting.setGeolocationEnabled(true);
		setting.setAppCacheMaxSize(Long.MAX_VALUE);
		// getDir creates the named private directory if missing, so each web storage feature gets
		// its own path.
		if(getActivity()!=null && getActivity().getDir("appcache", 0 )!=null){
			setting.setAppCachePath( getActivity().getDir("appcache", 0 ).getPath());
		}
		setting.setDatabasePath(getActivity().getDir("databases", 0).getPath());
		setting.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());
		setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		// 设置响应优先级
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		/**
		 * 处理cookie
		 */
		CookieSyncManager.createInstance(getActivity());
		CookieSyncManager.getInstance().sync();
		// The page reaches JsOperation's annotated methods through the global object named
		// "native".
		mWebView.addJavascriptInterface(new JsOperation(getActivity()), "native");
		// Logged-out users still see the page, with "null" passed as the code.
		if(WbusPreferences.getInstance().getLoginState()){
			initData();
		}else{
			onLoadUrl("null");
		}
	}
	
	private void initData(){
		NetApi.getEntertamentCode(getActivity(), new NetResponseListener(getActivity(), true) {
			@Override
			protected void onSuccess(NetResponseResult response) {
				onLoadUrl(response.getDataString());
			}
			
			@Override
			protected void onFailure(Throwable responeThrowable, String responseString) {
				// On failure the page still loads, with "null" as the code.
				onLoadUrl("null");
			}
		});
	}
	
	/**
	 * 调用js方法
	 */
	void onNative(){
		// Backslashes are escaped before single quotes so the code stays inside the single-quoted
		// JS literal; reversing the order would double the backslashes added for the quotes. A
		// null code becomes the text "null".
		String safeCode = String.valueOf(code).replace("\\", "\\\\").replace("'", "\\'");
		String urlstr = "javascript:mobileOnComplete({'appSource':'YOUR_APP_SOURCE','code':'"+
				safeCode + "'})";
		if(mWebView!=null){
			mWebView.loadUrl(urlstr);
		}
			
	}
	
	void onLoadUrl(String code){
		// The games URL is rebuilt only when no URL is set or the current one is already a games
		// URL, so a different URL given to setUrl loads untouched. The 50 dp bottom padding
		// applies only to the games page.
		if(TextUtils.isEmpty(url) || url.startsWith("http://games.partner.example/huyu/center/?code=")){
			url  = "http://games.partner.example/huyu/center/?code="+code+"&appSource=YOUR_APP_SOURCE";
			if(mWebView!=null){
				 mWebView.setPadding(0, 0, 0, DisplayUtils.dip2px(getActivity(), 50));
			}
		}
		if(mWebView!=null){
			mWebView.loadUrl(url);
		}
	}
	
	/**
	 * Takes effect on the next onLoadUrl call.
	 */
	public void setUrl(String url){
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleBack) {
			back();
		} else if (v.getId() == R.id.titleHome) {
			// Reloads the home page with a fresh code, then blocks back() until the next
			// navigation clears the flag.
			initData();
			isHomeEnable = true;
		}
	}
	
	/**
	 * 拨号
	 * 
	 * @param phoneNumberString
	 */
	public void callPhone(String phoneNumberString) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phoneNumberString);
		intent.setData(data);
		startActivity(intent);
	}

	public void back() {
		if (mWebView != null) {
			// History is walked back only when the home button was not the last action.
			if (mWebView.canGoBack() && isHomeEnable == false) {
				mWebView.goBack();
			}
		}
	}
	/**
	 * JavaScript调用客户端的回调函数,响应上面的js代码
	 */
	class JsOperation {
		Context mContext;

		public JsOperation(Context context) {
			mContext = context;
		}

		@JavascriptInterface
		public void mobileLogin() {
			if(WbusPreferences.getInstance().getLoginState()){
				onComplete();
			}else{
				Intent login = new Intent(getActivity(), LoginActivity.class);
				login.putExtra("from", LoginAccess.LOGINTYPE.ENTERTAMENT.toString());
				// Request code 10 opens the login screen; onActivityResult reacts to a result code
				// of 10.
				startActivityForResult(login, 10);
			}
		}

		@JavascriptInterface
		public void mobileBack(String gobackurl) {
			
		}
	}
	
	void onComplete() {
		NetApi.getEntertamentCode(getActivity(), new NetResponseListener(getActivity(), true) {
			@Override
			protected void onSuccess(NetResponseResult response) {
				// The code is stored in the field so onNative can read it and pass it to the
				// page's mobileOnComplete.
				code = response.getDataString();
				onNative();
			}
		});
	}
	
	/**
	 * 跳转到登录后的回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is compared; a result of 10 fetches a fresh code and hands it to
		// the waiting page.
		if (resultCode == 10) {
			onComplete();
		} 
	}
}
