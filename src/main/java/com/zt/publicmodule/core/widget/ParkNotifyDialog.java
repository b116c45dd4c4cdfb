/*
 * A simple notice dialog that inflates enter_sys_dialog and shows text supplied by the caller. A
 * touch outside does not close it, and clicking the view with id park_notify_close dismisses it.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zt.publicmodule.R;

public class ParkNotifyDialog extends Dialog implements View.OnClickListener{
    private TextView tvContent;

    public ParkNotifyDialog(Context context) {
        super(context);
    }

    public ParkNotifyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ParkNotifyDialog(Context context, boolean cancelable,
                            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.enter_sys_dialog);
        setCanceledOnTouchOutside(false);
        // tvContent is looked up here, so it exists only once the dialog has been created.
        initView();
    }


    private void initView(){
        tvContent = (TextView) findViewById(R.id.parkingContent);
    }

    /**
     * Works only after onCreate has run, for example after show(); before that tvContent is null
     * and this throws.
     */
    public void setTvContent(String content){
        tvContent.setText(content);
    }

    @Override
    public void onClick(View view) {
        // Reacts only to the close view's id; any other clicked view is ignored.
        if (view.getId() == R.id.park_notify_close){
            dismiss();
        }
    }

}
