/*
 * Opens the "url" extra in the X5 web view with JavaScript, DOM storage and wide-viewport settings
 * on. Links clicked in the page load in the same view. The back key steps back through that view's
 * history before it closes the screen. A null url leaves the view blank.
 */
package com.zt.wbus.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zt.publicmodule.core.widget.x5web.X5WebView;
import com.zt.wbus.R;

/**
 * 类描述：用 X5 内核加载网页，标题和地址由 "title"、"url" 传入
 */
public class X5WebViewActivity extends BaseActivity {

    private X5WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_webview, false);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setTitle(title == null ? "" : title);

        webView = (X5WebView) findViewById(R.id.x5_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode makes pages laid out for wider screens fit the
        // screen width when they first load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面内的链接仍在本页打开
                view.loadUrl(url);
                // Returning true tells the view the navigation was handled here, after loadUrl has
                // already started it in the same view.
                return true;
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先回退网页
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
