/*
 * A confirm/cancel dialog that shows a message and reports confirmation through a callback. The
 * constructor only stores the message and listener. onCreate inflates the layout and initView
 * binds the views, so the text appears only once the dialog is first created. Cancel simply closes
 * the dialog, while confirm closes it and then calls the listener's confirm.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zt.publicmodule.R;

/**
 * Description: 标题弹出对话框
 */

public class TitleDialog extends Dialog {

    private TextView contentText;
    private Button cancelButton, confirmButton;
    private String content = null;
    private DialogListenerImpl impl;

    public TitleDialog(Context context, int theme, String content, DialogListenerImpl impl) {
        super(context, theme);
        this.content = content;
        this.impl = impl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_title_layout);
        Window dialogWindow = getWindow();
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        dialogWindow
                .setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    public void initView() {
        cancelButton = (Button) findViewById(R.id.dialog_btn01);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        confirmButton = (Button) findViewById(R.id.dialog_btn02);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled first, so it is already closing by the time the callback
                // runs.
                cancel();
                impl.confirm();
            }
        });
        contentText = (TextView) findViewById(R.id.dialog_content);
        contentText.setText(content);
    }

    /**
     * The caller implements this to learn that the confirm button was pressed. Cancelling never
     * calls it.
     */
    public interface DialogListenerImpl {
        public abstract void confirm();
    }
}
