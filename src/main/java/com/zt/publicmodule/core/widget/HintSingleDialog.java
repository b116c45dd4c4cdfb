/*
 * A one-button notice dialog built like HintDialog but from dialog_single_layout. The OK button's
 * click goes to a HintSingleOnClickListener, and the window background is made transparent. A
 * title set before creation is stored and applied in initView; one set afterwards goes straight to
 * the view.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zt.publicmodule.R;

public class HintSingleDialog extends Dialog implements android.view.View.OnClickListener {

    private Button okBtn;
    private HintSingleOnClickListener listener;
    private TextView titleText;
    private TextView contentText;
    private String content;
    private CharSequence title;

    public HintSingleDialog(Context context, int theme, HintSingleOnClickListener listener, String content) {
        super(context, theme);
        this.listener = listener;
        this.content = content;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside does not close the dialog.
        setCanceledOnTouchOutside(false);
        initView();
    }
    /**
     * Before onCreate titleText is null, so the title is only stored and initView applies it
     * later.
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
        titleText = (TextView)findViewById(R.id.dialog_title);
        if (title != null) {
            titleText.setText(title);
        }
        contentText = (TextView)findViewById(R.id.dialog_content);
        contentText.setText(content);
        okBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        listener.OnClick(v);
    }

    public interface HintSingleOnClickListener{
        void OnClick(View v);
    }
}
