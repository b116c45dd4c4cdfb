/*
 * Shows a full-screen dialog that cannot be cancelled and loads a native template ad for the code
 * id passed in its arguments. A loading view stays up until the ad arrives. Once the ad is
 * displayed, a per-instance Handler counts down in countdownTextView once a second, and at zero
 * the text becomes a close mark that dismisses the dialog. Missing arguments, an empty id or a
 * failed load dismisses the dialog at once. Every dismiss first calls a static OnDismiss callback
 * shared by all instances, and onDestroy clears any pending countdown messages.
 */
package com.yd.base.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.base.R;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.widget.progess.LoadingView;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>
 * 原生模板广告Dialog
 */
public class NativeDialogFragment extends DialogFragment {

    private TextView countdownTextView;
    private RelativeLayout adRelativeLayout, rootRelativeLayout;
    private LinearLayout adLinearLayout;
    private LoadingView loadingView;

    private YdAdManager adManager;

    /**
     * Created in onCreateView and used in onDestroy, so onDestroy expects onCreateView to have
     * run.
     */
    private CountdownHandler countdownHandler;
    /**
     * 一秒
     */
    private static final int ONE_SECOND = 1000;

    /**
     * 倒计时
     */
    private static final int WHAT_COUNTDOWN = 243879;

    /**
     * 准备就绪
     */
    private static final int WHAT_READY = 354980;

    /**
     * Builds and shows a new instance rather than this one, so the receiver is only used to make
     * the call. Arguments go to the new instance.
     */
    public void showDialog(FragmentManager manager, Bundle bundle) {
        NativeDialogFragment dialogFragment =
                new NativeDialogFragment();
        if (dialogFragment.getDialog() == null) {
            if (bundle != null) {
                dialogFragment.setArguments(bundle);
            }
            dialogFragment.show(manager, "@!#$%^&*");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> weakReference = new WeakReference<>(getActivity());

        @SuppressWarnings("ConstantConditions")
        Window window = getDialog().getWindow();
        if (weakReference.get() != null && window != null) {
            //noinspection ConstantConditions
            weakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog window takes the full screen width.
            window.setLayout(dm.widthPixels, window.getAttributes().height);
            window.setBackgroundDrawable(new ColorDrawable(0));
            // If no view has been built, the window width has still been set, but the root resize
            // and the non-cancelable settings are skipped.
            if (countdownTextView == null) {
                return;
            }
            // Posted to the root view's queue, so the resize runs after the current call returns
            // and the root is stretched to the full screen width and height.
            rootRelativeLayout.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = rootRelativeLayout.getLayoutParams();
                    layoutParams.width = dm.widthPixels;
                    layoutParams.height = dm.heightPixels;
                    rootRelativeLayout.setLayoutParams(layoutParams);
                }
            });
            //noinspection ConstantConditions
            getDialog().setCanceledOnTouchOutside(false);
            //noinspection ConstantConditions
            getDialog().setCancelable(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yd_base_dialog_native, container,
                true);
        rootRelativeLayout = view.findViewById(R.id.root_rl);
        countdownTextView = view.findViewById(R.id.countdown_tv);
        adLinearLayout = view.findViewById(R.id.ad_ll);
        adRelativeLayout = view.findViewById(R.id.ad_rl);
        loadingView = view.findViewById(R.id.loading_view);
        adManager = new YdAdManager();
        // Each instance keeps its own handler, so one instance never clears another's countdown.
        countdownHandler = new CountdownHandler();
        // The ad area's minimum height is the screen width minus twice the margin, divided by
        // 1.32. For example, a width of 1080 with a margin value of 90 gives (1080 - 180) / 1.32 =
        // 681 after truncation.
        int height = (int) ((HDBaseDataStorage.getInstance().getWidthPixel() -
                (DensityUtils.dip2px(30) * 2)) / 1.32F);
        adLinearLayout.setMinimumHeight(height);
        // The ad is requested while the view is still being built, so a missing code id dismisses
        // the dialog before it ever appears.
        loadAd();
        return view;
    }

    private void loadAd() {
        Bundle bundle = getArguments();
        if (adManager != null && bundle != null) {
            // The empty default makes a missing key take the same dismiss path as an empty id.
            String nativeCodeId = bundle.getString("kK/=8mTcLQFBj8", "");
            if (!TextUtils.isEmpty(nativeCodeId)) {
                // The container is cleared so the ad view added in onAdDisplay is its only child.
                adLinearLayout.removeAllViews();
                requestNativeTemplateAd(adManager, nativeCodeId);
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    private void requestNativeTemplateAd(YdAdManager ydAdManager, String nativeCodeId) {
        // The same doubled 30-dip margin used for the minimum height is passed with the 1.32
        // ratio.
        float imgWidth = DensityUtils.dip2px(30) * 2;
        ydAdManager.requestNativeTemplate(adLinearLayout, nativeCodeId, (int) imgWidth, 1.32F);
        ydAdManager.setOnNativeTemplateListener(new YdAdManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> view) {
                // Only the first view is added. An empty or null list leaves the loading view
                // showing and no countdown started.
                if (view != null && view.size() > 0) {
                    loadingView.setVisibility(View.GONE);
                    adRelativeLayout.setVisibility(View.VISIBLE);
                    // The countdown starts only once an ad view has arrived.
                    countdownHandler.sendEmptyMessage(WHAT_COUNTDOWN);
                    adLinearLayout.addView(view.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                dismiss();
            }
        });
    }


    /**
     * Shows the seconds left, for example 5 becomes "5s".
     */
    void prepareNext(int time) {
        String timeStr = time + "s";
        countdownTextView.setText(timeStr);
    }

    private void ready() {
        // The close mark replaces the number, and only now does the text react to clicks.
        countdownTextView.setText("×");
        countdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private class CountdownHandler extends Handler {
        /**
         * Read once when the handler is created, in onCreateView.
         */
        private int time = HDBaseDataStorage.getInstance().getDialogTime();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_READY:
                    ready();
                    // The count is reset after it reaches zero, so a later WHAT_COUNTDOWN would
                    // start from the full time again.
                    if (time <= 0) {
                        this.time = HDBaseDataStorage.getInstance().getDialogTime();
                    }
                    break;
                case WHAT_COUNTDOWN:
                    // For example, with a stored time of 3 the text shows "3s", "2s" and "1s" a
                    // second apart. The next message finds time 0 and sends WHAT_READY with no
                    // delay.
                    if (time <= 0) {
                        this.sendEmptyMessageDelayed(WHAT_READY, 0);
                        break;
                    }
                    prepareNext(time);
                    // Time is positive here, so this schedules another WHAT_COUNTDOWN one second
                    // later, and the count is then lowered by one.
                    this.sendEmptyMessageDelayed(time <= 0 ? WHAT_READY : WHAT_COUNTDOWN, ONE_SECOND);
                    this.time--;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void dismiss() {
        // The shared callback runs before the fragment is dismissed, including dismissals caused
        // by ad failure or missing arguments.
        if (onDismiss != null) {
            onDismiss.dismiss();
        }
        super.dismiss();
    }

    /**
     * Static, so the last listener set through any instance is the one every instance calls.
     */
    private static OnDismiss onDismiss;

    public void setOnDismiss(OnDismiss onDismiss) {
        NativeDialogFragment.onDismiss = onDismiss;
    }

    public interface OnDismiss {
        /**
         * dismiss
         */
        void dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all pending countdown and ready messages, so none update a destroyed view.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
