/*
 * A waiting dialog that neither the user nor the back key can close. The message is kept in a
 * field and applied in onCreate, which runs on the first show. dimiss closes the dialog and
 * tolerates a window that is already gone.
 */
package com.zt.publicmodule.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zt.publicmodule.R;

/**
 * 等待对话框：转圈加提示文字。show(...)创建并立即显示，build(...)只创建，由调用方再show()
 */
public class DialogWaiting extends Dialog {
    private static final String DEFAULT_MESSAGE = "正在加载，请稍候...";

    private String message;

    public DialogWaiting(Context context, String message) {
        super(context, R.style.dialog_waiting);
        this.message = message;
        // Neither the back key nor an outside tap closes it; only code can, through dimiss or
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waiting);
        TextView messageText = (TextView) findViewById(R.id.waiting_message);
        // onCreate runs on the first show, so the text passed to the constructor is what appears.
        messageText.setText(message);
    }

    public static DialogWaiting build(Context context) {
        return new DialogWaiting(context, DEFAULT_MESSAGE);
    }

    public static DialogWaiting show(Context context) {
        return show(context, DEFAULT_MESSAGE);
    }

    public static DialogWaiting show(Context context, String message) {
        DialogWaiting dialog = new DialogWaiting(context, message);
        // 界面已经结束时不再显示，只返回对象，调用方的dismiss不受影响
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 关闭对话框，未显示或界面已销毁时不做处理
     */
    public void dimiss() {
        // A dialog that was never shown, including one whose show was skipped for a finishing
        // Activity, is left alone.
        if (!isShowing()) {
            return;
        }
        try {
            // dismiss throws IllegalArgumentException when the owning window is already detached;
            // catching it keeps a late close from crashing the app.
            dismiss();
        } catch (IllegalArgumentException e) {
            // 所属窗口已经不在（界面已销毁）
            e.printStackTrace();
        }
    }
}
