/*
 * Screen where a logged-in user scores a ferry line and writes a comment. onCreate reads the
 * stored user and the lineId extra, and the rating bar listener keeps ratingNum current. The
 * button sends phone, password, lineId, score and content in one request, and a successful send
 * closes the screen.
 */
package com.zt.jhcz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zt.jhcz.R;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.ui.BaseActivity;

/**
 * 轮渡评定界面
 *
 */
public class CruiseCommentActivity extends BaseActivity {
	private RatingBar mRatingBar;
	private EditText mEditText;
	private Button mButton;
	/**
	 * Score sent when the user never touches the bar; once the bar moves, the listener overwrites
	 * it.
	 */
	private int ratingNum = 4;
	private User user;
	private String lineId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruise_comment, true);
		setTitle("我要评价");
		// submitEvaluate dereferences user, so this screen relies on being opened only after
		// login, as the list screen checks before starting it.
		user = preference.getUser();
		initView();
		Intent intent = getIntent();
		lineId = intent.getStringExtra("lineId");
	}

	private void initView() {
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
		mRatingBar.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl());
		mEditText = (EditText) findViewById(R.id.editText1);
		mButton = (Button) findViewById(R.id.button);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitEvaluate();
			}
		});
	}

	private void submitEvaluate() {
		// Only the comment text is checked; an empty box shows a toast and sends nothing.
		if (ValidateUtils.isNotEmpty(mEditText.getText().toString())) {
			NetApi.submitCruiseComment(this, new String[][] { { "phone", user.getPhone() },
					{ "password", user.getPassword() },
					{ "lineId",lineId },
					{"score", ratingNum + ""},
					{"content",mEditText.getText().toString()}
				}, new NetResponseListener(this, false) {

				@Override
				protected void onSuccess(NetResponseResult result) {
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT)
							.show();
					// Closing returns to the previous screen. On failure the screen stays open
					// with the text intact, so it can be sent again.
					finish();
				}

				@Override
				protected void onFailure(Throwable error, String content) {
					if (ValidateUtils.isNotEmpty(content)) {
						Toast.makeText(getApplicationContext(), content,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "评论内容不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	private class RatingBarChangeListenerImpl implements
			RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// The cast drops the fraction, so 3.5 stars is sent as a score of 3.
			ratingNum = (int) rating;
		}
	}
}
