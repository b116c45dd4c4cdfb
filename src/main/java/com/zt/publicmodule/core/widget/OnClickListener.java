package com.zt.publicmodule.core.widget;

import android.content.DialogInterface;

/**
 * 对话框按钮点击监听，供本包内的对话框直接实现
 */
public interface OnClickListener extends DialogInterface.OnClickListener {
}
