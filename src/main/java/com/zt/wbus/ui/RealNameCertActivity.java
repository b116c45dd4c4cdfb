/*
 * Collects a real name and an ID card number, checks them together with a prefilled, locked phone
 * number, and posts them for an identity check. onClick checks the name, then the phone, then the
 * ID, and stops at the first failure. submitData sends the access token with the trimmed name and
 * ID. On success it stores the field values in WbusPreferences and closes the screen.
 */
package com.zt.wbus.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.util.IdCardVerification;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.R;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class RealNameCertActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnSave;
	private EditText mEdrRealName,mEdID,mEdPhoneID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_real_name_cert, false);
		setTitle("实名认证");
		initView();
	}

	public void initView() {
		mEdrRealName = (EditText) findViewById(R.id.realName);
		mEdID = (EditText) findViewById(R.id.cardID);
		mEdPhoneID = (EditText) findViewById(R.id.phoneID);
		mBtnSave = (Button) findViewById(R.id.save);
		mBtnSave.setOnClickListener(this);
		String cardID = WbusPreferences.getInstance().getUserRealNamePhone();
		mEdPhoneID.setText(cardID);
		// The phone field is filled from preferences and disabled, so its checks fail only if the
		// stored value is empty or invalid.
		mEdPhoneID.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			if(TextUtils.isEmpty(mEdrRealName.getText().toString())){
				ToastUtils.show("请输入真实姓名");
				return;
			}
			
			if(TextUtils.isEmpty(mEdPhoneID.getText().toString())){
				ToastUtils.show("请输入合法的手机号");
				return;
			}
			if(!ValidateUtils.isMobile(mEdPhoneID.getText().toString())){
				ToastUtils.show("请输入合法的手机号");
				return;
			}
			
			if(TextUtils.isEmpty(mEdID.getText().toString())){
				// An empty ID number returns without a message, unlike the other fields.
				return;
			}else{
				try {
					String error = IdCardVerification.IDCardValidate(mEdID.getText().toString());
					// Only an exact match of this validity string from IDCardValidate counts as
					// success; any other returned string is shown to the user as the error.
					if(TextUtils.equals(error, "该身份证有效！")){
						submitData();
					}else {
						ToastUtils.show(error);
						return;
					}
				} catch (ParseException e) {
					// A ParseException from validation is logged, and nothing is submitted.
					e.printStackTrace();
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	void submitData(){
		
		Map<String,String> params=new HashMap<>();
		
		params.put("access_token", WbusPreferences.getInstance().getAuthtoken());
		params.put("realName", mEdrRealName.getText().toString().trim());
		params.put("idCardNo", mEdID.getText().toString().trim());
		
		String url="http://user.busapp.example/uc/checkIdentity.do";
		HttpBusClient client=new HttpBusClient(this);
		client.setUrl(url);
		client.setRequestStringParamsWithLogin(params);
		client.post(new HttpBusClient.HttpResponseInterface() {
			@Override
			public void onHttpResponseSuccess(String result) {
				// The values are read from the fields again without trimming, so they can differ
				// from the trimmed values sent. The failure and token callbacks do nothing and
				// leave the screen open.
				WbusPreferences.getInstance().setUserRealNameId(mEdID.getText().toString());
				WbusPreferences.getInstance().setUserRealName(mEdrRealName.getText().toString());
				finish();
			}
			@Override
			public void onHttpResponseFailure(String error) {

			}

			@Override
			public void onHttpRefreshedToken(String authToken) {

			}
		});
		
	}

}
