package com.zt.wbus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zt.wbus.R;

/**
 * Dialog showing a title and two buttons; each button calls the listener and then closes the
 * dialog.
 */
public class ChooseDialog extends Dialog {
	TextView tvn;
	Button bt1, bt2;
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
		// The layout has to be set before findViewById, otherwise the views come back null.
		setContentView(R.layout.dialog_c);

		tvn = (TextView) findViewById(R.id.tvn);
		bt1 = (Button) findViewById(R.id.bt1);
		bt2 = (Button) findViewById(R.id.bt2);

		tvn.setText(mTitle);

		// bt2 calls setActivityText1 and bt1 calls setActivityText; the listener must not be null.
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseDialog.this.listener.setActivityText1();
				ChooseDialog.this.dismiss();
			}
		});

		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseDialog.this.listener.setActivityText();
				ChooseDialog.this.dismiss();
			}
		});

	}

	public interface PriorityListener {
		public void setActivityText();

		public void setActivityText1();
	}

}
