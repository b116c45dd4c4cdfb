/*
 * A dialog whose window is stretched to the full screen width each time it starts.
 */
package com.zt.publicmodule.core.widget.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从底部弹出的选择框，宽度铺满屏幕
 */
public class PickerDialog extends Dialog {

    public PickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, after the window exists and the theme has sized it, so the full width
        // replaces the theme's default. A null window is skipped.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
