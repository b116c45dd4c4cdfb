/*
 * Runs a small dialog-styled screen that pays for one bus request through the UnionPay plugin.
 * initData reads orderId, phone and password from the launching intent. The confirm button posts
 * them to NetApi.specialOrderPay, parses a transaction number from the reply and hands it to
 * UPPayAssistEx.startPay, offering a plugin download if the plugin is missing or outdated. The
 * plugin's answer arrives in onActivityResult as pay_result, which picks the message for a closing
 * dialog. Dismissing that dialog ends the screen and sets result code 1002 only after success; the
 * error and install dialogs also close the screen through their listeners.
 */
package com.zt.dbus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.zt.dbus.R;
import com.zt.publicmodule.core.model.TNEntity;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.HintDialog;
import com.zt.publicmodule.core.widget.HintSingleDialog;

import org.json.JSONObject;

public class OrderPayDialog extends Activity {
	private static final String TAG="OrderMessageDialog";

	/**
	 * Return values of UPPayAssistEx.startPay that mean the plugin cannot run; either one leads to
	 * the install prompt.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;// 没有安装银联支付控件
	private static final int PLUGIN_NEED_UPGRADE = 2; // 需要更新控件版本
	
	/**
	 * Compared case-insensitively with the plugin's pay_result extra.
	 */
	private String R_SUCCESS = "success";
	private String R_FAIL = "fail";
	private String R_CANCEL = "cancel";
	private String phone;
	private String password;
	private Context mContext=null;
	private String orderId=null;
	private Button goBtn;
	private Button cancelBtn;
	private TNEntity tnEntity=null;
	private ProgressDialog mLoadingDialog=null;
	private  Dialog installDialog;//支付控件不存在，安装提示
	private  Dialog orderDialog;//订单支付结束提示；
	private  Dialog errorDialog;//支付请求失败提示；
	/**
	 * Kept from onActivityResult so that orderOverListener can choose the result code once the
	 * closing dialog is dismissed.
	 */
	private String strResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_inputmessage_layout);
		initView();
		initData();
	}
	public void initData(){
		mContext=this;
		Intent intent = getIntent();
		if (intent != null){
			orderId=intent.getStringExtra("orderId");
			phone=intent.getStringExtra("phone");
			password=intent.getStringExtra("password");
		}
	}

	public void initView(){
		goBtn=(Button) findViewById(R.id.order_go);
		goBtn.setOnClickListener(new GOBtnOnClick());
		cancelBtn=(Button) findViewById(R.id.order_last);
		cancelBtn.setOnClickListener(new GOBtnOnClick());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that starts outside the window by more than the touch slop is consumed before
		// Activity.onTouchEvent runs. That method could otherwise finish a dialog-themed activity
		// on an outside touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	
	 private boolean isOutOfBounds(Activity context, MotionEvent event) {
		 final int x = (int) event.getX();
		 final int y = (int) event.getY();
		 // For example, with a slop of 16 px and a window 600 px wide, x = -20 or x = 620 counts
		 // as outside, while x = -10 still counts as inside.
		 final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		 final View decorView = context.getWindow().getDecorView();
		 return (x < -slop) || (y < -slop)
				 || (x > (decorView.getWidth()+slop))
				 || (y > (decorView.getHeight()+slop));
	 }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Every key, back included, is reported as unhandled without calling super, so the default
		// Activity key handling never runs here.
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without data there is no pay_result to read, so no dialog is shown and the screen stays
		// open.
		if (data == null) {
			return;
		}
		String msg = "";
		
		/*
		 * 支付控件返回字符串:success、fail、cancel
		 * 分别代表支付成功，支付失败，支付取消
		 */
		strResult = data.getExtras().getString("pay_result");
		// Any value other than these three leaves msg empty, and the dialog is still shown with
		// that empty text.
		if (strResult.equalsIgnoreCase(R_SUCCESS)) {
			msg = "支付成功！";
		} else if (strResult.equalsIgnoreCase(R_FAIL)) {
			msg = "支付失败！";
		} else if (strResult.equalsIgnoreCase(R_CANCEL)) {
			msg = "用户取消了支付";
		}

		orderDialog=new HintSingleDialog(this, R.style.MyDialog, orderOverListener, msg);
		orderDialog.show();
	}
	
	class GOBtnOnClick implements View.OnClickListener{
		 
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.order_go){
				// The true argument makes the progress dialog indeterminate. The dialog is
				// dismissed at the start of both onSuccess and onFailure.
				mLoadingDialog = ProgressDialog.show(mContext, "", "正在与银联建立连接中,请稍候...", true);
				mLoadingDialog.setCanceledOnTouchOutside(false);
				String[][] NTParams = {
						{"requireId", orderId},
						{"phone", phone},
						{"password", password}
				};
				// Only requireId goes into the log line; phone and password are not logged.
				LogBus.e(TAG, "NTUrl@params = "+Tools.arrayToString(new String[][]{{"requireId", orderId}}));
				NetApi.specialOrderPay(OrderPayDialog.this, NTParams, new NetResponseListener(OrderPayDialog.this,true) {
					@Override
					protected void onSuccess(NetResponseResult result) {

						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}


						// If parseNt fails on the data object, the error dialog is shown and the
						// method stops; that dialog's OK button finishes the screen.
						JSONObject dataJSONObject=result.getDataJSONObject();
						try {
							tnEntity=ParseJSON.parseNt(dataJSONObject);
						} catch (Exception e1) {
							e1.printStackTrace();
							errorDialog=new HintSingleDialog(OrderPayDialog.this, R.style.MyDialog, listener, "支付失败");
							errorDialog.show();
							return;
						}
						String tn=tnEntity.getTn();
						// A null or empty transaction number ends here with no further dialog,
						// after the progress dialog has already been dismissed.
						if (tn != null && !tn.equals("") ) {
							// startPay opens the plugin with the server's transaction number, and
							// the plugin's outcome later arrives through onActivityResult.
							int ret = UPPayAssistEx.startPay(OrderPayDialog.this, null, null, tn, "00"); //启动银联支付，返回控件状态
							if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
								installDialog=new HintDialog(OrderPayDialog.this, R.style.MyDialog, installListener, "完成购买需要安装银联支付控件，是否安装？");
								installDialog.show();
							}
						}
					}

					@Override
					protected void onFailure(Throwable error, String content) {
						String msg="";
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}


						LogBus.i(TAG, "failure content=" + content);
						// A non-empty server message is both toasted and used as the dialog text;
						// otherwise a generic failure text is used. The chosen text is also what
						// super.onFailure receives.
						if (content!= null && !content.equals("")){
							msg=content;
							Toast.makeText(OrderPayDialog.this,msg,Toast.LENGTH_SHORT).show();
						}else{
							msg="支付失败";
						}
						errorDialog=new HintSingleDialog(OrderPayDialog.this, R.style.MyDialog, listener, msg);
						errorDialog.show();
						super.onFailure(error, msg);
					}
				});
			}else if(v.getId()==R.id.order_last){
				finish();
			}
		}
	}

	public HintSingleDialog.HintSingleOnClickListener listener = new HintSingleDialog.HintSingleOnClickListener() {
		@Override
		public void OnClick(View view) {
			// Only the OK button reacts: it closes the error dialog and then the whole screen.
			if (R.id.dialog_button_ok == view.getId()){
				errorDialog.dismiss();
				finish();
			}
		}
	};
	public HintDialog.HintOnClickListener installListener = new HintDialog.HintOnClickListener() {
		@Override
		public void OnClick(View view) {
			if (view.getId()==R.id.dialog_button_ok){
				installDialog.dismiss();
				// Accepting opens the plugin download page in whatever app handles the link and
				// keeps this screen open; declining closes both the dialog and the screen.
				Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin"));
				Intent.createChooser(intent, "请选择");
				startActivity(intent);
			}else if (view.getId()==R.id.dialog_button_cancel){
				installDialog.dismiss();
				finish();
			}
		}
	};
	
	public HintSingleDialog.HintSingleOnClickListener orderOverListener = new HintSingleDialog.HintSingleOnClickListener() {
		@Override
		public void OnClick(View view) {
			if (view.getId()==R.id.dialog_button_ok){
				orderDialog.dismiss();
				// Code 1002 marks success for the caller, while fail or cancel finishes with the
				// default result.
				if (strResult.equalsIgnoreCase(R_SUCCESS)) {
					setResult(1002);
				}
				finish();
			}
		}
	};
}
