/*
 * Order rating screen: it reads the order, phone and password from the starting intent, lets the
 * user choose stars and write text, and posts them through NetApi.specialOrderComment. On success
 * it sets result 1002 and finishes, and on failure it shows the server message if there is one.
 * The star value lives in ratingNum, which the rating bar listener updates and submitEvaluate
 * reads.
 */
package com.zt.dbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.dbus.R;
import com.zt.dbus.model.OrderInfo;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.ui.BaseActivity;

public class CommentActivity extends BaseActivity {
	
	private TextView mOrderNum;
	private RatingBar mRatingBar;
	/**
	 * Sent as the rating when the user never touches the bar.
	 */
	private int ratingNum=4;
	private EditText mEditText;
	private Button mButton;
	private OrderInfo mOrder;
	
	private String mPhone;
	private String mPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_comment, true);
		setTitle("评价");
		
		// initView must run first, because initData writes the order id into mOrderNum.
		initView();
		initData();
	}

	private void initData() {
		Intent intent=getIntent();
		if(intent!=null){
			// Assumes the intent carries extras with a Serializable "order"; phone and password
			// are sent as-is with the comment.
			mOrder=(OrderInfo) intent.getExtras().getSerializable("order");
			mPhone=intent.getStringExtra("phone");
			mPwd=intent.getStringExtra("pwd");
			mOrderNum.setText(mOrder.getId());
		}
	}

	private void initView() {
		mOrderNum=(TextView) findViewById(R.id.order_num);
		
		mRatingBar=(RatingBar) findViewById(R.id.ratingBar1);
		mRatingBar.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl());
		
		mEditText=(EditText) findViewById(R.id.editText1);
		mButton=(Button) findViewById(R.id.button);
		
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitEvaluate();
			}
		});
	}

	private void submitEvaluate() {
		// An empty comment is rejected locally with a toast and no request is made.
		if(ValidateUtils.isNotEmpty(mEditText.getText().toString())){
			NetApi.specialOrderComment(this, 
					new String[][]{{"phone",mPhone},{"password",mPwd},{"requireId",mOrder.getId()},{"star",ratingNum+""},{"des",mEditText.getText().toString()}}, 
					new NetResponseListener(this, false) {
						@Override
						protected void onSuccess(NetResponseResult result) {
							Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
				        	// Result code 1002 tells the calling screen that a comment was posted.
				        	setResult(1002);
							finish();
						}

						@Override
						protected void onFailure(Throwable error, String content) {
							// Failures with no message text are silent.
							if(ValidateUtils.isNotEmpty(content)){
								Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else{
			Toast.makeText(getApplicationContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	

	//星级评分的监听
	private class RatingBarChangeListenerImpl implements RatingBar.OnRatingBarChangeListener {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser){
				// The rating is truncated to an int, so 3.5 stars is sent as 3.
				ratingNum=(int)rating;
			}
		}
}
