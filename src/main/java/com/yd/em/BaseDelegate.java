/*
 * Shared base for delegates: it shows a lazily created loading dialog, keeps host-supplied
 * Fragments keyed by category name, and honours a flag that suppresses the dialog. initConfig must
 * run before showLoadingDialog, since without a context the dialog is skipped.
 */
package com.yd.em;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;

import com.yd.em.util.EmDensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯页代理的公共部分：加载弹窗、宿主自带的分类页（按分类名）和浮层开关
 */
public class BaseDelegate {

    protected boolean isForceHiddenDlg;
    private Context context;
    private Dialog loadingDialog;
    private final Map<String, Fragment> otherFragments = new HashMap<>();

    protected void setOnFragmentListener() {
        // Clears every host fragment registered through putOtherFragment.
        otherFragments.clear();
    }

    protected void initConfig(Context context) {
        this.context = context;
        EmDensityUtils.setAppContext(context);
    }

    /**
     * 宿主为 "v380" 类分类提供的页面
     */
    public void putOtherFragment(String catName, Fragment fragment) {
        // A second fragment under the same category name replaces the first.
        otherFragments.put(catName, fragment);
    }

    protected Map<String, Fragment> getOtherFragments() {
        return otherFragments;
    }

    protected void showLoadingDialog() {
        if (isForceHiddenDlg || context == null) {
            return;
        }
        if (loadingDialog == null) {
            // Created once and reused, so the dialog stays bound to the context that was current
            // at its first show.
            loadingDialog = new Dialog(context);
            loadingDialog.setContentView(new ProgressBar(context));
        }
        try {
            // show can throw when the context's window is gone, for example in a finishing
            // Activity; the exception is swallowed and nothing appears.
            loadingDialog.show();
        } catch (Exception ignored) {
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
