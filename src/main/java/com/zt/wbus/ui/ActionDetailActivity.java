/*
 * Shows a web page, whose address and title come from the launching Intent, inside an embedded
 * WebView under the shared title bar. JavaScript and database storage are turned on, and link
 * clicks stay inside the WebView. A loading dialog is shown while a page is loading and dismissed
 * when it finishes. The back key walks back through the page history before it closes the screen,
 * and downloads are passed to whichever app can view the URL.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zt.publicmodule.core.widget.LoadingDialog;
import com.zt.wbus.R;

/**
 * 活动详情
 */

public class ActionDetailActivity extends BaseActivity {
    private WebView webView;
    private String actionUrl = "";
    private WebSettings webSettings;
    private LoadingDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is passed through to the base class, which ignores it, so this gives a title
        // bar, the page and the ad bar, with no divider.
        setContentView(R.layout.activity_action_detail, true);
        setTitle(getIntent().getStringExtra("titleName"));
        webView = (WebView) findViewById(R.id.action_webView);
        dialog = new LoadingDialog(this);
        // Read after the title is set; if the "actionUrl" extra is missing this is null, and the
        // null is what gets loaded at the end of onCreate.
        actionUrl = getIntent().getStringExtra("actionUrl");

        webSettings = webView.getSettings();
        // 设置WebView是否使用JavaScript脚本，默认是false
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);


        // Pages that start a download are not fetched in the WebView; MyWebViewDownLoadListener
        // hands the URL to another app instead.
        webView.setDownloadListener(new MyWebViewDownLoadListener());

        // 监听Webview键盘事件
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the ACTION_DOWN of the back key is used, so one press moves back one page;
                // the matching ACTION_UP falls through to return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning false when there is no history lets the key reach the Activity, so
                    // the normal back handling closes the screen.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }

                return false;
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            // WebView打开本地网页，当调用WebView.loadURL()方法时，APP直接通过WebView加载指定URL，而不是系统浏览器。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The dialog is only shown while the Activity is not finishing, so no dialog
                // window is opened over a screen that is closing.
                if (!ActionDetailActivity.this.isFinishing()&&!dialog.isShowing()) {
                    dialog.show();
                }
                // Loading the URL here and returning true keeps every link inside this WebView
                // rather than opening an external browser.
                view.loadUrl(url);

                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The dismissal pairs with the show in onPageStarted and shouldOverrideUrlLoading;
                // the isShowing check makes a second finish callback do nothing.
                if (!ActionDetailActivity.this.isFinishing()&&dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onPageFinished(view, url);
            }


            //加载页面前调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // The !isShowing check stops a second show when shouldOverrideUrlLoading has
                // already opened the dialog for the same navigation.
                if(!ActionDetailActivity.this.isFinishing()&&!dialog.isShowing()){
                    dialog.show();
                }

                super.onPageStarted(view, url, favicon);
            }
        });


        webView.loadUrl(actionUrl);

    }


    // 文件下载监听
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Only the URL is used; the user agent, content disposition, MIME type and length are
            // ignored, and the system picks an app for ACTION_VIEW.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
