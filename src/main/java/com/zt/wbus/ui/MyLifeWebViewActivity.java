/*
 * Shows a web page described by the AccessCooperate passed in the intent, adding configured query
 * parameters to its link. onCreate splits the comma-separated param string and sets isLocation
 * when any key maps to "weidu". initView configures the WebView, then either loads the built URL
 * at once or first copies Constant.weidu and Constant.jingdu into the fields. getCompleteUrl turns
 * each "key=name" entry into "&name=value" via Constant.getParamName. GeoClient dismisses the
 * waiting dialog at full progress and grants geolocation prompts, and downloads are handed to an
 * external viewer.
 */
package com.zt.wbus.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.wbus.R;

/**
 * 类描述：加载网页
 */
public class MyLifeWebViewActivity extends BaseActivity {

    /**
     * Stays null when the intent has no "access" extra, in which case no title or params are set.
     */
    private AccessCooperate access = null;

    private WebView webView;

    private DialogWaiting dialog;

    /**
     * Raw "key=name" entries from the access param string; null when there is no access or no
     * param.
     */
    private String[] params;

    private double latitude;
    private double longitude;
    private String address;

    private WebSettings webSettings;

    /**
     * Decides both the loading path in initView and whether geolocation and DOM storage are
     * enabled.
     */
    private boolean isLocation = false;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_notice_detail, true);
        access = getIntent().getParcelableExtra("access");
        if (access != null) {
            setTitle(access.getName());
            String param = access.getParam();
            if (param != null) {
                //按逗号拆分参数，含纬度参数时需要定位
                params = param.split(",");
                for (int i = 0; i < params.length; i++) {
                    // Only the part before "=" is looked up; an entry with no "=" is used whole as
                    // the key.
                    String s = params[i].split("=")[0];
                    if (Constant.getParamName(s).equals("weidu")) {
                        isLocation = true;
                    }
                }
            }
        }
        webView = (WebView) findViewById(R.id.webview);
        initView();
    }

    public void initView() {
        dialog = DialogWaiting.show(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings = webView.getSettings();
        //支持缩放
        webSettings.setSupportZoom(true);
        //启用内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        //设置默认缩放密度
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        if (isLocation) {
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // A private app directory named "database" serves as the geolocation permission store.
            String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webSettings.setGeolocationDatabasePath(dir);
        }
        webView.setWebChromeClient(new GeoClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String
                    url) {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });

        // Without a latitude key the URL is built immediately, so latitude and longitude still
        // hold their default 0.0.
        if (!isLocation)
            webView.loadUrl(getCompleteUrl());
        else
            initLocation();

        //限制返回键是返回上一个页面
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the WebView has history; returning false lets the
                // activity handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 取应用最近一次定位（LocationService 记在 Constant 里）填入经纬度，再加载页面
     */
    public void initLocation() {
        latitude = Constant.weidu;
        longitude = Constant.jingdu;
        webView.loadUrl(getCompleteUrl());
    }

    /**
     * 获取全部的url
     */
    public String getCompleteUrl() {
        // With no link or no params the link is returned as is.
        String url = access.getLink();
        if (url == null || params == null) {
            return url;
        }
        for (int i = 0; i < params.length; i++) {
            // Every value is joined with "&", so the link is expected to already carry a query;
            // e.g. entry "k=lat" where getParamName("k") is "weidu" and latitude 30.5 turns
            // "base?a=1" into "base?a=1&lat=30.5".
            String[] s = params[i].split("=");
            if (Constant.getParamName(s[0]).equals("weidu")) {
                url += "&" + s[1] + "=" + latitude;
            } else if (Constant.getParamName(s[0]).equals("jingdu")) {
                url += "&" + s[1] + "=" + longitude;
            } else if (Constant.getParamName(s[0]).equals("address")) {
                url += "&" + s[1] + "=" + address;
            } else if (Constant.getParamName(s[0]).equals("imei")) {
                url += "&" + s[1] + "=" + DeviceParams.getImei(this);
            }
        }
        return url;
    }

    @Override
    protected void onResume() {
        // Records an analytics event named after the access entry on every resume.
        MobclickAgent.onEvent(MyLifeWebViewActivity.this, access.getName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hands downloads to another app instead of saving them in the WebView.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Skips the hand-off once the activity is closing.
            if (isFinishing()) return;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Handles page progress and geolocation prompts for the WebView.
     */
    class GeoClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Fires on the first report at 100, closing the dialog opened in initView.
            if (newProgress >= 100) {
                dialog.dimiss();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // invoke with allow true and retain false grants this origin for the current prompt
            // without remembering the choice.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            //允许获取地点
            callback.invoke(origin, true, false);
        }
    }


}
