/*
 * Dialog that shows one native template ad for a virtual prize, using nativeTemplateMedia from the
 * AdPoJo in its bundle. initData wires the close button, registers the display and failure
 * callbacks, then requests the ad into the ad container. Every way out goes through dismiss, which
 * destroys the ad manager and notifies the optional OnDismiss callback before closing.
 */
package com.yd.task.lucky.newyear.module.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import com.yd.base.base.BaseDialogFragment;
import com.yd.base.pojo.AdPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.DensityUtils;
import com.yd.config.exception.YdError;
import com.yd.task.lucky.newyear.R;

import java.util.List;

/**
 * 虚拟奖品的原生模板广告弹窗；广告加载失败或关闭时一起关闭
 */
public class RedPackageAdDialogFragment extends BaseDialogFragment<AdPoJo> {

    private final YdAdManager ydAdManager = new YdAdManager();
    /**
     * Optional; set with setOnDismiss before the dialog closes so the caller hears about every
     * close path.
     */
    private OnDismiss onDismiss;

    @Override
    protected int getRootLayoutId() {
        return R.layout.lucky_new_year_dialog_red_package_ad;
    }

    @Override
    protected void initData() {
        final RelativeLayout adRelativeLayout = (RelativeLayout) findViewById(R.id.ad_rl);
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ydAdManager.setOnNativeTemplateListener(new YdAdManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> views) {
                // Only the first returned view is added. A null or empty list is treated like a
                // failure and closes the dialog.
                if (views != null && !views.isEmpty()) {
                    adRelativeLayout.addView(views.get(0));
                } else {
                    dismiss();
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                dismiss();
            }
        });
        // The listener is already registered when the request starts. The 30 dp value is converted
        // to pixels before it is passed, together with the 1.32 ratio.
        ydAdManager.requestNativeTemplate(adRelativeLayout, getBundleSerializable().nativeTemplateMedia, DensityUtils.dip2px(30), 1.32f);
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public void dismiss() {
        // Runs on every close path (close button, empty result, ad failure), so the ad is released
        // and the callback fires on each call.
        ydAdManager.destroy();
        if (onDismiss != null) {
            onDismiss.dismiss();
        }
        // super.dismiss is called only when the fragment has a fragment manager; the cleanup above
        // runs either way.
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }

    @Override
    protected boolean cancelable() {
        return false;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    public interface OnDismiss {
        void dismiss();
    }
}
