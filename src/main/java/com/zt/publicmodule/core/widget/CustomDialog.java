/*
 * Confirmation dialog that shows a message with cancel and confirm buttons over a transparent
 * window. Content and listener come from the constructor and are applied in onCreate through
 * initView. With isOnly, the cancel button is removed and only confirm remains.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zt.publicmodule.R;

public class CustomDialog extends Dialog {

	private Button cancelButton, confirmButton;
	private TextView contentText;
	private String content = null;
	private DialogListenerImpl impl;
	private boolean isOnly;
	/**
	 * This constructor leaves isOnly false, so both buttons show.
	 */
	public CustomDialog(Context context, int themResId, String content, DialogListenerImpl impl) {
		super(context, themResId);
		this.content = content;
		this.impl = impl;
	}
	
	public CustomDialog(Context context, int themResId, String content, DialogListenerImpl impl, boolean isOnly) {
		super(context, themResId);
		this.content = content;
		this.impl = impl;
		this.isOnly = isOnly;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_plane_layout);
		// A transparent window background removes the default dialog frame so only the layout's
		// own drawing shows.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		initView();
	}

	/**
	 * Needs the dialog_plane_layout content view set first, since it looks up the buttons and text
	 * there; onCreate keeps that order.
	 */
	public void initView(){
		cancelButton = (Button) this.findViewById(R.id.dialog_btn01);
		cancelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					cancel();
			}});
		confirmButton = (Button) this.findViewById(R.id.dialog_btn02);
		confirmButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
							// The dialog is cancelled first and impl.confirm runs after. Only
							// confirmButton calls back.
							cancel();
							impl.confirm();
					}});
		if(isOnly){
			cancelButton.setVisibility(View.GONE);
		}
		contentText = (TextView) this.findViewById(R.id.dialog_content);
		// A null content leaves the text view empty.
		contentText.setText(content);
	}
	
	public interface DialogListenerImpl{
		public void confirm();
	}
}
