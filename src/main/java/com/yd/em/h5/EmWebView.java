/*
 * Sets up a Tencent X5 WebView for article pages and provides a chrome client that links a
 * ProgressBar to page loading. The constructor turns on JavaScript, DOM storage and wide-viewport
 * overview layout. It then installs a client that keeps http and https links inside this same
 * view. The nested chrome client is attached separately by whoever owns the progress bar.
 */
package com.yd.em.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 文章页的 X5 WebView：开 JS 与 DOM 存储，链接在本页打开
 */
public class EmWebView extends WebView {

    public EmWebView(Context context) {
        this(context, null);
    }

    public EmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL beginning with "http" (so https too) is loaded here and consumed; other
                // schemes return false and go to the WebView's default handling.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 用进度条显示加载进度，加载完隐藏
     */
    public static class HsWebChromeClient extends WebChromeClient {

        private final ProgressBar progressBar;

        public HsWebChromeClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar hides at 100 and reappears on any lower value, so a new navigation shows it
            // again.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            super.onProgressChanged(view, newProgress);
        }
    }
}
