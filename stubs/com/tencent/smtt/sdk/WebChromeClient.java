// Stand-in for Tencent X5 (TBS) SDK: only the members this app calls; the browser-chrome callbacks of an X5 WebView.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
