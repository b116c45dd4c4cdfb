/*
 * Dialog that asks for a name and a phone number, prefilled from the constructor values, and
 * reports through DialogListenerImpl. Confirm passes both fields to confirm after trimming; cancel
 * closes the dialog and then calls the listener's cancel. The entered values are not checked here.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.ValidateUtils;

public class CustomInputDialog extends Dialog {

	private Button cancelButton, confirmButton;
	private EditText nameEdit;
	private EditText phoneEdit;
	private DialogListenerImpl impl;
	private String mName;
	private String mPhone;
	
	public CustomInputDialog(Context context, int themResId, DialogListenerImpl impl, String name, String phone) {
		super(context,themResId);
		this.impl = impl;
		mName = name;
		mPhone = phone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_layout);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		initView();
	}

	public void initView(){
		cancelButton = (Button) this.findViewById(R.id.dialog_btn01);
		// Both buttons cancel the dialog before calling the listener, so the listener runs with
		// the dialog already closed.
		cancelButton.setOnClickListener(new View.OnClickListener(){
		
			@Override
			public void onClick(View v) {
				cancel();
				impl.cancel();
			}});
		confirmButton = (Button) this.findViewById(R.id.dialog_btn02);
		// The handler reads nameEdit and phoneEdit at click time, after they are bound below, so
		// setting listeners first works.
		confirmButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						cancel();
						// Surrounding whitespace is trimmed, so "  abc  " arrives as "abc" and an
						// all-blank field arrives as an empty string.
						impl.confirm(nameEdit.getText().toString().trim(), phoneEdit.getText().toString().trim());
					}});
		nameEdit = (EditText) this.findViewById(R.id.input_name);
		phoneEdit = (EditText) this.findViewById(R.id.input_phone);
		// Only non-empty initial values are written; an empty or null value leaves the field as
		// the layout defines it.
		if(ValidateUtils.isNotEmpty(mName)){
			nameEdit.setText(mName);
		}
		if(ValidateUtils.isNotEmpty(mPhone)){
			phoneEdit.setText(mPhone);
		}
	}
	
	public interface DialogListenerImpl{
		public void confirm(String name, String phone);
		public void cancel();
	}
}
