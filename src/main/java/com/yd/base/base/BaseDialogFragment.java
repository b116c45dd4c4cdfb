/*
 * Base dialog fragment that carries one Serializable payload in its arguments. showDialog stores
 * the payload and shows the dialog. onCreateView inflates the subclass layout, dismisses at once
 * if the payload is missing, and otherwise calls initData. onStart then applies a transparent
 * window background and the subclass's cancel rules. Subclasses reach their views through
 * findViewById, which searches the inflated root.
 */
package com.yd.base.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.yd.base.util.log.LogUtil;

import java.io.Serializable;
import java.util.Random;

public abstract class BaseDialogFragment<T extends Serializable> extends DialogFragment {

    private View view;

    /**
     * Only acts while no dialog exists yet, so repeated calls on a showing instance do nothing.
     */
    public void showDialog(FragmentManager fragmentManager, T t) {
        if (getDialog() == null && fragmentManager != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("xzDJ82iMCrP&]H", t);
            setArguments(bundle);
            try {
                // The tag is a random number from 0 to 4999, so each show gets its own tag under
                // the manager.
                show(fragmentManager, "" + new Random().nextInt(5000));
            } catch (Exception e) {
                try {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e1) {

                }
            }
        }
    }

    protected abstract boolean cancelable();

    protected abstract boolean canceledOnTouchOutside();

    @Override
    public void onStart() {
        super.onStart();
        // The window must exist before the background and cancel flags are set; otherwise they are
        // skipped.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // The fully transparent background lets the layout's own shape and margins show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside());
        getDialog().setCancelable(cancelable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in view so findViewById can search it later.
        view = View.inflate(getContext(), getRootLayoutId(), null);
        // A missing payload dismisses the dialog without calling initData, so initData may rely on
        // getBundleSerializable being non-null.
        if (getBundleSerializable() == null) {
            LogUtil.printE("T is NullException");
            dismiss();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        initData();

        return view;
    }

    protected abstract int getRootLayoutId();

    protected abstract void initData();

    /**
     * Returns null when there are no arguments or the key is absent; otherwise returns the stored
     * object, cast unchecked to T.
     */
    public T getBundleSerializable() {
        if (getArguments() == null) {
            return null;
        }
        if (getArguments().getSerializable("xzDJ82iMCrP&]H") == null) {
            return null;
        }
        return (T) getArguments().getSerializable("xzDJ82iMCrP&]H");
    }

    /**
     * Returns null until onCreateView has inflated the root.
     */
    public View findViewById(int resource) {
        if (view == null) {
            return null;
        }
        return view.findViewById(resource);
    }

    private OnDismissListener onDismissListener;

    /**
     * The listener runs before the real dismissal, including the dismissal caused by a missing
     * payload.
     */
    @Override
    public void dismiss() {
        if (onDismissListener != null) {
            onDismissListener.dismiss();
        }
        super.dismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
