/*
 * Loading dialog for the task centre that adds nothing to LoadDialogFragment; it only passes the
 * context through.
 */
package com.yd.activity.dialog;

import android.content.Context;

import com.yd.base.dialog.LoadDialogFragment;

/**
 * 任务中心的加载弹窗，与模块公共的 LoadDialogFragment 相同
 */
public class HdLoadDialogFragment extends LoadDialogFragment {

    public HdLoadDialogFragment(Context context) {
        super(context);
    }
}
