// Stand-in for Tencent X5 (TBS) SDK: only the members this app calls; the callback that ends a full-screen (video) view.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
