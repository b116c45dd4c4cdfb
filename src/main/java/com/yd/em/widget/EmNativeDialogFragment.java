/*
 * Shows a dialog holding one native template ad for a given media id. It closes itself when the ad
 * fails or the close icon is tapped. showDialog stores the media id in the arguments, and
 * onCreateView reads it back to request the ad into the dialog's frame. The YdAdManager is
 * released when the fragment is destroyed.
 */
package com.yd.em.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.base.third.YdAdManager;
import com.yd.config.exception.YdError;
import com.yd.em.R;

import java.util.List;

/**
 * 进入资讯页时的原生模板广告弹窗；广告拿不到就关闭
 */
public class EmNativeDialogFragment extends DialogFragment {

    private final YdAdManager ydAdManager = new YdAdManager();

    public void showDialog(FragmentManager fragmentManager, String media) {
        // Returns early while a dialog already exists, so repeated calls show it only once.
        if (getDialog() != null || fragmentManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("media", media);
        setArguments(bundle);
        show(fragmentManager, "em_native");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_dialog_native, container, false);
        final FrameLayout adFrameLayout = view.findViewById(R.id.ad_fl);
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows dismissing even after state is saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        ydAdManager.setOnNativeTemplateListener(new YdAdManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> views) {
                if (views != null && !views.isEmpty()) {
                    // Only the first returned view is added.
                    adFrameLayout.addView(views.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                dismissAllowingStateLoss();
            }
        });
        // The arguments are set by showDialog, so the fragment must be shown through it.
        ydAdManager.requestNativeTemplate(adFrameLayout, getArguments().getString("media"), 1, 1.32f);
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the ad manager together with the fragment.
        ydAdManager.destroy();
        super.onDestroy();
    }
}
