/*
 * Shows a centered loading dialog, with nothing dimmed behind it, whose inflated layout supplies a
 * text view for status messages. It can be linked to a QueryTask: callers attach the task with
 * setTask and update the message with setLoadingText, and dismissing the dialog then cancels the
 * task if it is not already cancelled.
 */
package com.calnotia.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbevo.wbus.R;
import com.calnotia.android.task.QueryTask;

public class AsyncQueryDialog extends Dialog {

	private Context mContext;
	private TextView loadingText;
	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;
	private QueryTask<?> task=null;
	public AsyncQueryDialog(Context context) {
		super(context, R.style.loading_dialog);
		mContext=context;
		inflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root=inflater.inflate(R.layout.umeng_fb_activity_contact, null);
		loadingText=(TextView) root.findViewById(R.id.mainCheck);
		setContentView(root);
		lp=getWindow().getAttributes();
		lp.gravity=Gravity.CENTER;
		lp.dimAmount=0;
		lp.alpha=1f;
		getWindow().setAttributes(lp);
	}
	
	public void setTask(QueryTask<?> task){
		this.task=task;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after the window is closed; cancel(true) also asks for the worker thread to be
		// interrupted, and nothing happens when no task was attached or it is already cancelled.
		if(task!=null && !task.isCancelled())task.cancel(true);
	}
	
	public void setLoadingText(String text){
		loadingText.setText(text);
	}
	
	
}
