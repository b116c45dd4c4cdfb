/*
 * A two-button confirmation dialog that inflates dialog_hint_layout over a transparent window
 * background. Clicks on both OK and Cancel go to one HintOnClickListener, which tells them apart
 * by the clicked view. The title may be set before or after the dialog is created: it is stored
 * and applied in initView, or written straight to the view once it exists.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zt.publicmodule.R;

public class HintDialog extends Dialog implements android.view.View.OnClickListener {

    private Button okBtn;
    private Button cancelBtn;
    private HintOnClickListener listener;
    private TextView titleText;
    private TextView contentText;
    private String content;
    private CharSequence title;

    public HintDialog(Context context, int theme, HintOnClickListener listener, String content) {
        super(context, theme);
        this.listener = listener;
        this.content = content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside does not close the dialog, so the buttons are the intended way out.
        setCanceledOnTouchOutside(false);
        initView();
    }
    /**
     * Overrides Dialog's title to write into the custom title view; before onCreate titleText is
     * null, so the value is kept until initView applies it.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void initView(){
        okBtn = (Button)findViewById(R.id.dialog_button_ok);
        cancelBtn = (Button)findViewById(R.id.dialog_button_cancel);
        titleText = (TextView)findViewById(R.id.dialog_title);
        contentText = (TextView)findViewById(R.id.dialog_content);
        // content comes from the constructor and is applied once here; later changes to the field
        // are not shown.
        contentText.setText(content);
        if (title != null) {
            titleText.setText(title);
        }
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        listener.OnClick(v);
    }

    public interface HintOnClickListener{
        void OnClick(View v);
    }
}
