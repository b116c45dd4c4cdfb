/*
 * Base fragment. onCreateView sets mContext, runs the initConfig hook, inflates the root layout,
 * passes it to checkoutView and then runs init. findViewById searches that inflated view. A lazily
 * created loading dialog is shown and hidden like in HDBaseActivity, and onDestroy drops the view
 * and dismisses the dialog.
 */
package com.yd.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.dialog.HdLoadDialogFragment;
import com.yd.base.util.log.LogUtil;

public abstract class HDBaseCustomFragment extends HDCustomFragment {

    private HdLoadDialogFragment hdLoadDialog;
    public Context mContext;

    public boolean isProgressBarShowing() {
        return null != hdLoadDialog && hdLoadDialog.isShowing();
    }

    public void hideProgressBar() {
        if (isProgressBarShowing()) {
            hdLoadDialog.dismiss();
        } else {
            LogUtil.printE("loading dialog close failed");
        }
    }

    /**
     * Uses mContext, which is null until onCreateView runs. With no argument the dialog is not
     * cancelable.
     */
    public void showProgressBar(boolean... cancelable) {
        if (null == hdLoadDialog) {
            hdLoadDialog = new HdLoadDialogFragment(mContext);
        }

        hdLoadDialog.setCancelable(cancelable.length == 0 ? false : cancelable[0]);

        if (!isProgressBarShowing()) {
            hdLoadDialog.show();
        }
    }

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set before the hooks so initConfig and init can use it.
        mContext = getContext();
        initConfig();
        view = View.inflate(getActivity(), getRootLayoutId(), null);
        try {
            // Any exception from checkoutView is ignored, and init still runs.
            checkoutView(view);
        } catch (Exception e) {

        }
        init();

        return view;
    }

    protected void init() {

    }

    protected void initConfig() {

    }

    protected abstract int getRootLayoutId();


    /**
     * Returns null before onCreateView and after onDestroy. The result is cast to whatever type
     * the caller expects.
     */
    public <T extends View> T findViewById(int layoutId) {

        if (view == null) {
            return null;
        }
        return view.findViewById(layoutId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (view != null) {
            view = null;
        }

        if (hdLoadDialog != null) {
            hdLoadDialog.dismiss();
            hdLoadDialog = null;
        }
    }
}
