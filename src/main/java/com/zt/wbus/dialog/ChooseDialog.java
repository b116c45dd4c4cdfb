/*
 * Shows a message with two buttons, and each button reports to the PriorityListener given at
 * construction and then closes the dialog.
 */
package com.zt.wbus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zt.wbus.R;

public class ChooseDialog extends Dialog {
	TextView messageText;
	Button confirmButton, cancelButton;
	private String mTitle;
	private Context mContext;
	private PriorityListener listener;
	private String tag = "ChooseDialog";

	public ChooseDialog(Context context, String title, int theme,
			PriorityListener listener) {
		super(context, theme);
		this.mTitle = title;
		this.mContext = context;
		this.listener = listener;
		// The layout must be set before findViewById, or the three lookups below return null.
		setContentView(R.layout.dialog_c);

		messageText = (TextView) findViewById(R.id.tvn);
		confirmButton = (Button) findViewById(R.id.bt1);
		cancelButton = (Button) findViewById(R.id.bt2);

		messageText.setText(mTitle);

		// cancelButton calls onCancel and confirmButton calls onConfirm; the listener must not be null.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so the dialog is still showing while the
				// listener handles the choice.
				ChooseDialog.this.listener.onCancel();
				ChooseDialog.this.dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseDialog.this.listener.onConfirm();
				ChooseDialog.this.dismiss();
			}
		});

	}

	/**
	 * Callback the caller supplies; exactly one of its methods runs per button press.
	 */
	public interface PriorityListener {
		public void onConfirm();

		public void onCancel();
	}

}
