/*
 * Renders the HTML string from the "content" extra in a WebView with JavaScript on. A missing
 * title or content becomes an empty string instead of null.
 */
package com.zt.wbus.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.zt.wbus.R;

/**
 * 类描述：显示一段 HTML 内容，标题和内容由 "title"、"content" 传入
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview, false);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        setTitle(title == null ? "" : title);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a null base URL, relative links in the content have no page address to resolve
        // against.
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "UTF-8", null);
    }
}
