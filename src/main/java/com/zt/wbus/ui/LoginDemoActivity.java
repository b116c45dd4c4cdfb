/*
 * Shows a web page in a WebView with JavaScript on and a "native" bridge object, and hands the
 * page a code fetched by NetApi.getEntertamentCode. If the user is logged in, the code is fetched
 * first and put into the page URL; otherwise the page loads with an empty code. After every
 * finished page load, onNative calls the page's mobileOnComplete function with appSource and the
 * current code. onActivityResult fetches the code again and pushes it the same way.
 */
package com.zt.wbus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;

public class LoginDemoActivity extends Activity {
    //这个是通称地址
    String mUrl;
    WebView mWebView;
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_demo);
        mWebView = (WebView) findViewById(R.id.web_view);
        doWebViewSetting();
        if (WbusPreferences.getInstance().getLoginState()) {
            initData();
        } else {
            mWebView.loadUrl("http://entertainment.example/huyu/book?code=&appSource=APP_SOURCE_PLACEHOLDER");
        }


        // This client replaces the MyWebViewClient set in doWebViewSetting. It calls onNative on
        // every finished page, so if no code has been fetched yet, string concatenation sends the
        // text null.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                onNative();
            }
        });
    }

    private void initData() {
        NetApi.getEntertamentCode(this, new NetResponseListener(this) {
            @Override
            protected void onSuccess(NetResponseResult responseResult) {
               code = responseResult.getDataString();
             String url = "http://entertainment.example/huyu/book?code=" + code +"&appSource=APP_SOURCE_PLACEHOLDER";
               mWebView.loadUrl(url);
            }
        });
    }

    private void doWebViewSetting() {
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page reaches JsOperation as the JavaScript object named native; both of its methods
        // have empty bodies, so calls from the page have no effect.
        mWebView.addJavascriptInterface(new JsOperation(this), "native");
    }

    class JsOperation {

        Context mContext;

        public JsOperation(Context ctx) {
            mContext = ctx;
        }


        @JavascriptInterface
        public void mobileLogin() {
        }


        @JavascriptInterface
        public void mobileBack(String message) {


        }
    }

    private void loadUrl(String url) {
        this.mUrl = url;
        mWebView.loadUrl(mUrl);
    }

    void onNative() {
        // Builds a javascript: URL that calls mobileOnComplete with an object literal, placing
        // code between single quotes exactly as received.
        String url = "javascript:" + "mobileOnComplete" + "(" + "{" +
                "'appSource':'APP_SOURCE_PLACEHOLDER','code':'" + code + "'" + "}" + ")";
        mWebView.loadUrl(url);
    }


    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returning activity, whatever the request and result codes, then refetches
        // the code and re-sends it to the page.
        NetApi.getEntertamentCode(this, new NetResponseListener(this) {
            @Override
            protected void onSuccess(NetResponseResult responseResult) {
                code = responseResult.getDataString();
                onNative();
            }
        });

    }
}
