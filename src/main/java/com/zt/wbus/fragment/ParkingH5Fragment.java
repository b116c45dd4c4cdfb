/*
 * Shows a parking web page inside a fragment and links the page's script to native code.
 * onCreateView inflates the layout and, one second later through mHandler, runs init, which sets
 * up the title buttons, the progress bar, the web view clients and settings, and the JsOperation
 * bridge, then loads the start page through initData. Page script calls JsOperation methods. Those
 * that answer wrap a payload in ParkingData, turn it into JSON with Gson and pass it to callJs,
 * which posts a javascript: URL back onto the web view. The title back button steps through the
 * web view's history, and the home button reloads the start page.
 */
package com.zt.wbus.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.google.gson.GsonBuilder;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.Constant.LoginAccess;
import com.zt.publicmodule.core.model.parking.NavigationCallBackBean;
import com.zt.publicmodule.core.model.parking.ParkingData;
import com.zt.publicmodule.core.model.parking.ParkingUsrInfo;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.SlowlyProgressBar;
import com.zt.publicmodule.core.widget.x5web.X5WebView;
import com.zt.wbus.R;
import com.zt.wbus.ui.LoginActivity;

public class ParkingH5Fragment extends BaseFragment implements View.OnClickListener  {

    private String code;
    private String url;
    private View view;

    private boolean isHomeEnable = false;
    public X5WebView mWebView;
    private ProgressBar mPageLoadingProgressBar = null;
    private SlowlyProgressBar slowlyProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = getViews(inflater, R.layout.fragment_h5_park, container, false);
        // init does not run here but 1000 ms later through mHandler. Until then mWebView is null,
        // so getWebView returns null and back does nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //等待webview 加载
                mHandler.sendEmptyMessage(0);
            }
        }, 1000);
        return view;
    }

    /**
     * Every message is handled the same way, so message 0 simply triggers init. The getActivity
     * check skips init if the fragment was detached during the delay, because init needs the
     * activity for storage directories and the bridge.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                init(view);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            WbusPreferences.getInstance().getLoginState();
        }
    }

    /**
     * Returns null until the delayed init has run.
     */
    public X5WebView getWebView() {
        return mWebView;
    }

    private void init(View view) {
        view.findViewById(R.id.titleBack).setOnClickListener(this);
        view.findViewById(R.id.titleHome).setOnClickListener(this);
        mWebView = (X5WebView) view.findViewById(R.id.shopWebView);

        mPageLoadingProgressBar = (ProgressBar) view
                .findViewById(R.id.progressBar1);
        slowlyProgressBar = new SlowlyProgressBar(mPageLoadingProgressBar);
        // This client cancels any page with a certificate error and starts the slow progress
        // animation each time a page starts. The chrome client below feeds load percentages from 0
        // to 100 into the same SlowlyProgressBar.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();      //证书错误时中止加载
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                slowlyProgressBar.onProgressStart();

                super.onPageStarted(view, url, favicon);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                slowlyProgressBar.onProgressChange(i);
            }
        });
        // JavaScript has to be on for the bridge registered below. DOM storage, the database and
        // the app cache keep page data in per-app directories.
        WebSettings webSettings = mWebView.getSettings();
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 是否显示缩放按钮
        webSettings.setBuiltInZoomControls(true);
        // 支持内容重新布局
        webSettings.setUseWideViewPort(true);
        // 设置WebView是否支持多窗口。如果设置为true，主程序要实现WebChromeClient.onCreateWindow(WebView,boolean,boolean,Message)，默认false
        webSettings.setSupportMultipleWindows(false);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setGeolocationEnabled(true);
        //设置缓冲大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        // 设置 Application Caches 缓存目录
        if (getActivity() != null && getActivity().getDir("appcache", 0) != null)
            webSettings.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
        // These two calls use getActivity() without a check and depend on the activity check that
        // mHandler makes before calling init.
        webSettings.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // createInstance must come before getInstance, or there is no sync manager to return.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();

        // Page script reaches the bridge as app.methodName(). Only methods marked with
        // JavascriptInterface are exposed.
        mWebView.addJavascriptInterface(new JsOperation(getActivity()), "app");

        // The first load starts only after the clients, settings and bridge are all in place, so
        // the first page gets every one of them.
        initData();
    }


    /**
     * Loads the fixed start page. The home button also calls it to return there.
     */
    void initData() {
        mWebView.loadUrl("http://service.example/reserve_client/app/parking_list.html");
    }

    /**
     * Opens the dialer with the number filled in instead of placing the call, so the user still
     * confirms. For example, phone 12345 becomes the URI tel:12345.
     */
    public void callPhone(String phone) {
        //调用系统工具拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Steps back one page in the web view history. On the first page, or before init has run, it
     * does nothing.
     */
    public void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * Replies do not touch the web view directly. They go through callJs, which posts the call
     * onto the web view's own thread.
     */
    class JsOperation {
        Context mContext;

        public JsOperation(Context c) {
            mContext = c;
        }
        //开放身份认证
        @JavascriptInterface
        public void mobileLogin() {
            // Opens the login screen with request code 10 only when no user is logged in. A user
            // who is already logged in gets no reply.
            if (!WbusPreferences.getInstance().getLoginState()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("from", LoginAccess.LOGINTYPE.ENTERTAMENT.toString());
                startActivityForResult(intent, 10);
            }
        }
        //开放地图导航
        @JavascriptInterface
        public void navigation() {
            ParkingData<NavigationCallBackBean> data = new ParkingData<>();
            // Sends back the last coordinates that the location service stored in Constant,
            // latitude first and then longitude, each as a string. Before any fix arrives, the
            // page gets whatever Constant started with.
            NavigationCallBackBean navigationCallBackBean = new NavigationCallBackBean(Constant.weidu + "", Constant.jingdu + "");
            data.setData(navigationCallBackBean);
            String reponseJson = new GsonBuilder().create().toJson(data);
            callJs("doNavigationCallBack", reponseJson);
        }
        //开放扫一扫调用
        @JavascriptInterface
        public void scan() {

        }
        //开放图片上传调用
        @JavascriptInterface
        public void upLoadPicture() {

        }
        //开放回退调用
        @JavascriptInterface
        public void mobileBack(String url) {

        }
        //开放动态加载解决交叉域问题
        @JavascriptInterface
        public void nativeAjax() {

        }
        //开放跳转调用
        @JavascriptInterface
        public void nativeJump() {

        }
        //开放付款调用
        @JavascriptInterface
        public void tunedUpPayment(String url) {

        }
        //开放用户信息调用
        @JavascriptInterface
        public void getUserInfo() {
            ParkingData<ParkingUsrInfo> data = new ParkingData<>();
            ParkingUsrInfo usrInfo = null;
            // Wraps the stored user id. The page receives it through doUserInfoCallBack.
            usrInfo = new ParkingUsrInfo(WbusPreferences.getInstance().getUSERID());
            data.setData(usrInfo);
            String reponseJson = new GsonBuilder().create().toJson(data);
            callJs("doUserInfoCallBack", reponseJson);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        // Back walks the history one step. Home ignores the history and reloads the start page, so
        // it always lands on the list.
        if (v.getId() == R.id.titleBack) {
            back();
        } else if (v.getId() == R.id.titleHome) {
            initData();
            isHomeEnable = true;
        }
    }

    /**
     * 需要回调js
     */
    private void callJs(final String functionName, final String response) {
        // Builds a URL that calls the named page function with the JSON as one single-quoted
        // string. For example, functionName doUserInfoCallBack and response R give
        // JavaScript:doUserInfoCallBack('R').
        final String call = "JavaScript:" + functionName + "('" + response + "')";

        // If the web view was never set up, the reply is dropped.
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(call);
                }
            });
        }
    }

}
