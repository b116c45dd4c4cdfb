/*
 * Lets the signed-in user write a message of up to 200 characters, with a live counter, and submit
 * it along with their stored phone number. Both the counter and the submit check measure the
 * trimmed text, so surrounding spaces never count toward the limit. Submission is blocked locally
 * for empty or over-length text. Otherwise it goes through NetApi.messageSubmit, and on success
 * the screen shows a pending-review toast and closes.
 */
package com.zt.cbus.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.cbus.R;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.ui.BaseActivity;

public class MessageAddActivity extends BaseActivity implements
		View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_add_layout, true);
		setTitle(true, "留言");
		// The user's phone number from this record is sent with every submission.
		user = new SettingPreference(databaseHelper).getUser();
		findViewById(R.id.sub_btn).setOnClickListener(this);
		text = (TextView) findViewById(R.id.text);
		// Field initializers run before onCreate, so textLimitLength is already 200 here and the
		// counter starts as "0/200".
		text.setText("0/" + textLimitLength);
		messageContent = (EditText) findViewById(R.id.message_content);
		messageContent.addTextChangedListener(mEditTextListener);
		// Keeps the soft keyboard open so the user can type straight away.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	TextWatcher mEditTextListener = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			int currentLength = messageContent.getText().toString().trim()
					.length();
			// Over the limit the counter turns red, for example 201 characters shows a red
			// "201/200". Exactly 200 stays grey, matching the <= check on submit.
			if (currentLength > textLimitLength) {
				text.setTextColor(Color.parseColor("#ff0000"));
			} else {
				text.setTextColor(Color.parseColor("#888888"));
			}
			text.setText(currentLength + "/" + textLimitLength);
		}

	};

	private User user;
	private EditText messageContent;
	private TextView text;
	private int textLimitLength = 200;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sub_btn) {
			String content = messageContent.getText().toString().trim();
			if (ValidateUtils.isNotEmpty(content)) {

				// The same trimmed length as the counter, so the counter and this check always
				// agree.
				if (content.length() <= textLimitLength) {
					NetApi.messageSubmit(
							this,
							new String[][] { { "phone", user.getPhone() },
									{ "content", content } },
							new NetResponseListener(this, false) {

								@Override
								protected void onSuccess(NetResponseResult result) {
									Toast.makeText(getApplicationContext(),
											"提交成功，等待审核", Toast.LENGTH_SHORT).show();
									finish();
								}

								@Override
								protected void onFailure(Throwable error,
										String content) {
									// Shows the server's message only when it is non-empty, then
									// defers to the listener's default failure handling.
									if (content != null
											&& !content.equals("")) {
										Toast.makeText(getApplicationContext(),
												content, Toast.LENGTH_SHORT)
												.show();
									}
									super.onFailure(error, content);
								}
							});
				} else {
					Toast.makeText(getApplicationContext(),
							"内容不能大于" + textLimitLength + "个字符",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "输入不能为空",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
