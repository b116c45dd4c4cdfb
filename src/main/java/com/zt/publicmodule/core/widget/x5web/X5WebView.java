/*
 * The X5 SDK's WebView with nothing added but two constructors; the second lets it be declared in
 * layout XML.
 */
package com.zt.publicmodule.core.widget.x5web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 基于腾讯 X5 内核的 WebView，可直接在布局中使用；设置与回调由使用它的页面完成
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
