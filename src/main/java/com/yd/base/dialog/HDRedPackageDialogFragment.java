/*
 * Shows a red-packet dialog that is two thirds of the screen wide, and the whole view acts as one
 * button. A click closes the dialog and sends a crowd-reward request through HDHttpDataStorage. On
 * success it opens HDRewardDialogFragment with the response in its arguments and passes the
 * response's timeRewardPoJo to the registered OnDataListener. Whether tapping outside or pressing
 * Back closes the dialog is read from HDDataStorage each time the dialog starts.
 */
package com.yd.base.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.yd.activity.R;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.base.pojo.other.TimeRewardPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * <p>
 * 红包Dialog
 */
public class HDRedPackageDialogFragment extends DialogFragment {

    /**
     * Optional receiver of the reward data. It is called only after a successful request, and only
     * if it was set before the user clicked.
     */
    private OnDataListener onDataListener;

    public void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        // A dialog already exists once this fragment has been shown, so repeated calls on the same
        // instance do not show it twice. Arguments are replaced only when a bundle is given.
        if (getDialog() == null) {
            if (bundle != null) {
                setArguments(bundle);
            }
            show(fragmentManager, "@!#$%^&*");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> weakReference = new WeakReference<>(getActivity());

        @SuppressWarnings("ConstantConditions")
        Window window = getDialog().getWindow();
        // Sizing is skipped if the activity is gone or the dialog has no window, and so are the
        // cancel settings.
        if (weakReference.get() != null && window != null) {
            //noinspection ConstantConditions
            weakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Integer division keeps two thirds of the width. For example, 1080 minus 1080/3 (360)
            // gives a 720-pixel dialog, and the height stays as the window already has it.
            window.setLayout(dm.widthPixels - (dm.widthPixels / 3), window.getAttributes().height);
            window.setBackgroundDrawable(new ColorDrawable(0));
            // The same stored flag controls both touch-outside and Back cancelling, so they are
            // always on or off together.
            boolean isCancel = HDDataStorage.getInstance().getCloseRedPackageDialog();
            //noinspection ConstantConditions
            getDialog().setCanceledOnTouchOutside(isCancel);
            //noinspection ConstantConditions
            getDialog().setCancelable(isCancel);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hd_dialog_red_package, container, false);
        // The whole inflated view is the click target, so a tap anywhere on the dialog claims the
        // reward.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request is sent, so it is already gone when
                // the result arrives.
                dismiss();
                WeakReference<Context> context = new WeakReference<>(view.getContext());
                // The clicked view's context is later cast to FragmentActivity to reach its
                // fragment manager.
                requestDrawRedPackage(context.get());
            }
        });
        return view;
    }

    private void requestDrawRedPackage(final Context context) {
        new HDHttpDataStorage().requestCrowdReward(new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo PoJo) {
                // The response callback needs this context to be a FragmentActivity, because the
                // reward dialog is shown on its support fragment manager.
                WeakReference<FragmentActivity> allDataActivity = new WeakReference<>((FragmentActivity)
                        context);
                WeakReference<HDRewardDialogFragment> rewardDialogFragmentWeakReference =
                        new WeakReference<>(new HDRewardDialogFragment());
                Bundle bundle = new Bundle();
                WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference =
                        new WeakReference<>(PoJo);
                // EventSuccessPoJo is cast to Serializable and stored under the key that the
                // reward dialog reads.
                bundle.putSerializable("CCyQ8U^#N8qioi", (Serializable) eventSuccessPoJoWeakReference.get());
                rewardDialogFragmentWeakReference.get().showDialog(
                        allDataActivity.get().getSupportFragmentManager(), bundle
                );
                // The listener is notified only after the reward dialog has been asked to show.
                if (onDataListener != null) {
                    onDataListener.onData(new WeakReference<>(PoJo).get().timeRewardPoJo);
                }
            }

            // A failed request does nothing: no dialog is shown and the listener is not called.
            @Override
            public void error(Exception e) {

            }
        });
    }

    public void setOnDataListener(OnDataListener onDataListener) {
        this.onDataListener = onDataListener;
    }

    public interface OnDataListener {
        /**
         * 领取奖励成功回调
         *
         * @param timeRewardPoJo timeRewardPoJo
         */
        void onData(TimeRewardPoJo timeRewardPoJo);
    }
}
