/*
 * A title-less Dialog whose only content is an indeterminate ProgressBar on a transparent window
 * background.
 */
package com.yd.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中弹窗
 */
public class LoadDialogFragment extends Dialog {

    public LoadDialogFragment(Context context) {
        super(context);
        // Must come before setContentView, or the framework rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
