/*
 * Shows one chartered order fetched from the server by the orderId extra, and lets the user act on
 * it. onCreate reads the stored user and orderId, initView binds views and click handlers, and
 * initData sends the detail query. Its success callback fills every field and then calls
 * orderState, which decides which buttons and which title-bar action appear. Taps open the refund,
 * pay, comment or route pages, and onActivityResult either reloads after a refund or closes with
 * result 1002, the code also reported when leaving after a refund.
 */
package com.zt.dbus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.dbus.R;
import com.zt.dbus.model.OrderInfo;
import com.zt.dbus.model.ParseJSON;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.CustomDialog;
import com.zt.wbus.ui.BaseActivity;
import com.zt.wbus.ui.MyLifeWebViewActivity;

public class SpecialOrderDetailActivity extends BaseActivity {

	private Context mContext;
	private TextView OrderIdText,useCarDateText,carTypeText,startTimeText,radingNumText;
	private TextView startAddressText,endAddressText,gobackText,gobackDateText,gobackTimeText;
	private TextView gobackRadingNumText,gobackStartAddressText,gobackEndAddressText;
	private TextView remarkText,orderStateText,payMoneyText,unitPriceText;
	private TextView driverNameText,driverPhoneText,carNumberText,carCountText,refundMoneyText,refundTimeText;
	private TextView linePlanText;
	private Button refundBtn,payBtn,commentBtn;
	private LinearLayout gobackLinear,gobackDateLinear,refundLinear,commentLinear;
	/**
	 * Order key read from the launch intent; sent as requireId in the detail query.
	 */
	private String orderId ;
	private User user ;
	/**
	 * Selects the title-bar right button action: 1 cancels the order, 2 opens the delay page, and
	 * 0 does nothing. Only orderState sets it, and it is never reset on reload.
	 */
	private int typeFlag ;
	/**
	 * Last parsed detail; null until the first query succeeds, and passed whole to the refund,
	 * comment and delay pages.
	 */
	private OrderInfo order ;
	/**
	 * Set after the refund page reports success; makes both back paths report result 1002.
	 */
	private boolean isRefund ;
	/**
	 * Route link from the order; an empty string means there is no route, so tapping the text
	 * shows a toast instead.
	 */
	private String lineUrl = "";
	private RatingBar ratingBar1;
	private TextView commentContentText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_order_detail, true);
		mContext = this;
		user = preference.getUser();
		orderId = getIntent().getStringExtra("orderId");
		setTitle("订单详情");
		initView();
		initData();
	}
	
	private void initView(){
		OrderIdText = (TextView) findViewById(R.id.order_id);
		useCarDateText = (TextView) findViewById(R.id.use_car_date);
		carTypeText = (TextView) findViewById(R.id.car_type);
		startTimeText = (TextView) findViewById(R.id.start_time);
		radingNumText = (TextView) findViewById(R.id.rading_num);
		startAddressText = (TextView) findViewById(R.id.start_address);
		endAddressText = (TextView) findViewById(R.id.end_address);
		gobackText = (TextView) findViewById(R.id.goback);
		gobackDateText = (TextView) findViewById(R.id.goback_date);
		gobackTimeText = (TextView) findViewById(R.id.goback_time);
		gobackRadingNumText = (TextView) findViewById(R.id.goback_rading_num);
		gobackStartAddressText = (TextView) findViewById(R.id.goback_start_address);
		gobackEndAddressText = (TextView) findViewById(R.id.goback_end_address);
		remarkText = (TextView) findViewById(R.id.remark);
		orderStateText = (TextView) findViewById(R.id.order_state);
		payMoneyText = (TextView) findViewById(R.id.pay_money);
		unitPriceText = (TextView) findViewById(R.id.unit_price);
		carCountText = (TextView) findViewById(R.id.car_count);
		linePlanText = (TextView) findViewById(R.id.line_plan);
		// One OnClickEvent class serves every clickable view and branches on the view id.
		linePlanText.setOnClickListener(new OnClickEvent());
		driverNameText = (TextView) findViewById(R.id.driver_name);
		driverPhoneText = (TextView) findViewById(R.id.driver_phone);
		carNumberText = (TextView) findViewById(R.id.car_number);
		refundMoneyText = (TextView) findViewById(R.id.refund_money);
		refundTimeText = (TextView) findViewById(R.id.refund_time);
		
		gobackLinear = (LinearLayout) findViewById(R.id.goback_linear);
		gobackDateLinear = (LinearLayout) findViewById(R.id.goback_date_linear);
		refundLinear = (LinearLayout) findViewById(R.id.refund_linear);
		refundBtn = (Button) findViewById(R.id.refund_btn);
		refundBtn.setOnClickListener(new OnClickEvent());
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(new OnClickEvent());
		commentBtn = (Button) findViewById(R.id.comment_btn);
		commentBtn.setOnClickListener(new OnClickEvent());
		
		commentLinear =  (LinearLayout) findViewById(R.id.comment_layout);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		commentContentText = (TextView) findViewById(R.id.comment_content);
		
		// Title-bar back mirrors onBackPressed: a refund made here is reported with 1002 before
		// finishing.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isRefund){
					setResult(1002);
				}
				finish();
			}
		});
		
	}
	
	private void initData(){
		// The user's phone and password go with every request; requireId is the orderId from the
		// intent.
		String [][] valueParams = new String [][]{{"phone",user.getPhone()},{"password",user.getPassword()},{"requireId",orderId}};
		NetApi.querySpecialOrderDetail(this, valueParams, new NetResponseListener(this, false) {
			
			@Override
			protected void onSuccess(NetResponseResult result) {
				try {
					order = ParseJSON.parserOrderDetail(result.getDataJSONObject());
					// useCarDate may hold several comma-separated dates, e.g. "d1,d2" splits into
					// two entries; more than one entry hides the separate return-date row below.
					String [] useArr = order.getUseCarDate().split(",");
					OrderIdText.setText(order.getId());
					useCarDateText.setText(order.getUseCarDate());
					carTypeText.setText(order.getCarType());
					startTimeText.setText(order.getStartTime());
					radingNumText.setText(order.getRadingNum()+"人");
					startAddressText.setText(order.getStartAddress());
					endAddressText.setText(order.getEndAddress());
					// isGoback "1" marks a round trip and shows the return section; any other
					// value hides it.
					if(order.getIsGoback().equals("1")){
						gobackText.setText("是");
						gobackLinear.setVisibility(View.VISIBLE);
						if(useArr.length>1){
							gobackDateLinear.setVisibility(View.GONE);
						} else {
							gobackDateLinear.setVisibility(View.VISIBLE);
							gobackDateText.setText(order.getGobackDate());
						}
						gobackTimeText.setText(order.getGobackTime());
						gobackRadingNumText.setText(order.getGobackRadingNum()+"人");
						gobackStartAddressText.setText(order.getGobackStartAddress());
						gobackEndAddressText.setText(order.getGobackEndAddress());
					} else {
						gobackText.setText("否");
						gobackLinear.setVisibility(View.GONE);
					}
					
					remarkText.setText(order.getRemark());
					// "无" is shown as is; any other value gets the yuan suffix, e.g. "120" becomes
					// "120元".
					if(order.getPayMoney().equals("无")){
						payMoneyText.setText(order.getPayMoney());
					} else {
						payMoneyText.setText(order.getPayMoney()+"元");
					}
					
					unitPriceText.setText(order.getUnitPrice()+"元");
					carCountText.setText(order.getCarCount());
					// A route of "无" leaves lineUrl empty; otherwise the link is kept and a
					// tap-to-view text is shown.
					if(order.getLinePlan().equals("无")){
						lineUrl = "";
						linePlanText.setText(order.getLinePlan());
					} else {
						lineUrl = order.getLinePlan();
						linePlanText.setText("点击查看");
					}
					
					driverNameText.setText(order.getDriverName());
					driverPhoneText.setText(order.getDriverPhone());
					carNumberText.setText(order.getCarNumber());
					
					// Hide every action first so a reload starts from nothing; orderState then
					// shows only those the current flags allow.
					rightButton.setVisibility(View.GONE);
					payBtn.setVisibility(View.GONE);
					commentBtn.setVisibility(View.GONE);
					refundBtn.setVisibility(View.GONE);
					
					orderState(order);
					
					// A stored star count shows the rating block; the value must be an integer
					// string, or parseInt throws into the catch below.
					if(ValidateUtils.isNotEmpty(order.getCommentStar())){
						commentLinear.setVisibility(View.VISIBLE);
						ratingBar1.setRating(Integer.parseInt(order.getCommentStar()));
						commentContentText.setText(order.getCommentCotent());
					}
					
				} catch (Exception e) {
					// Any parse or null error stops filling the views midway and is only logged,
					// so the screen keeps whatever was already set.
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onFailure(Throwable error, String errorMsg) {
				super.onFailure(error, errorMsg);
				// The error text is shown as a toast and the views stay as they were.
				Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Maps server flags to visible actions, each compared against "1". When isCanPay and
	 * isCanDelay are both "1", the delay check runs last, so typeFlag ends as 2 and the title
	 * button opens the delay page while the pay button still shows.
	 */
	private void orderState(OrderInfo order){
		
		// orderState must be an integer string; a parse failure propagates to the caller's catch.
		int state = Integer.parseInt(order.getOrderState());
		switch (state) {
		// States 4 and 6 show the refund amount and time; other states leave the refund block as
		// the layout set it.
		case 4:
		case 6:
			refundLinear.setVisibility(View.VISIBLE);
			refundMoneyText.setText(order.getRefundMoney()+"元");
			refundTimeText.setText(order.getRefundTime());
			break;
		default:
			break;
		}
		// The comment button needs both a non-zero state and isCanComment "1".
		if(state != 0){
			if(order.getIsCanComment().equals("1")){
				commentBtn.setVisibility(View.VISIBLE);
			}
		}
		
		if(order.getIsCanPay().equals("1")){
			payBtn.setVisibility(View.VISIBLE);
			setTitle("订单详情", "取消订单");
			typeFlag = 1;
		}
		
		if(order.getIsCanDelay().equals("1")){
			typeFlag = 2;
			setTitle("订单详情", "申请延期");
		}
		
		if(order.getIsCanBack().equals("1")){
			refundBtn.setVisibility(View.VISIBLE);
		}
		
		orderStateText.setText(order.getStateName());
	}
	

	/**
	 * Every page except the route page is started with request code 1, so onActivityResult tells
	 * the results apart by resultCode alone.
	 */
	private class OnClickEvent implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.refund_btn){ // 申请退款
				
				Intent intent = new Intent(SpecialOrderDetailActivity.this, SpecialOrderRefundActivity.class);
				Bundle bundle=new Bundle();
		    	// The refund page reads this OrderInfo from the "order" extra instead of querying
		    	// again.
		    	bundle.putSerializable("order", order);
		        intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				
			} else if(v.getId() == R.id.pay_btn){ // 支付
				
				Intent intent = new Intent(SpecialOrderDetailActivity.this, OrderPayDialog.class);
				intent.putExtra("orderId", order.getId());
		    	intent.putExtra("phone", user.getPhone());
		    	intent.putExtra("password", user.getPassword());
		    	startActivityForResult(intent, 1);
		    	
			} else if(v.getId() == R.id.line_plan){ // 线路地址
				
				// lineUrl is empty when the order's route was "无".
				if(!lineUrl.equals("")){
					AccessCooperate ac = new AccessCooperate();
					ac.setName("线路规划");
					ac.setLink(lineUrl);
					ac.setParam("");
					Intent intent = new Intent(SpecialOrderDetailActivity.this, MyLifeWebViewActivity.class);
					// AccessCooperate carries the page title, the route link and an empty param to
					// the web view page.
					intent.putExtra("access", ac);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "暂无线路规划", Toast.LENGTH_SHORT).show();
				}
				
			} else if(v.getId() == R.id.comment_btn){ // 评论
				
				Intent intent = new Intent(SpecialOrderDetailActivity.this, CommentActivity.class);
				Bundle bundle=new Bundle();
		    	bundle.putSerializable("order", order);
		        intent.putExtras(bundle);
		        // The comment page takes the password under "pwd", while the pay page uses
		        // "password".
		        intent.putExtra("phone", user.getPhone());
		        intent.putExtra("pwd", user.getPassword());
		        startActivityForResult(intent, 1);
		        
			}
		}
		
	}
	
	@Override
	protected void handleTitleBarRightButtonEvent() {
		super.handleTitleBarRightButtonEvent();
		
		// typeFlag is 1 or 2 only if orderState showed this button's action.
		if(typeFlag == 1){ // 取消订单
			CustomDialog.DialogListenerImpl dl = new CustomDialog.DialogListenerImpl() {
				@Override
				public void confirm() {
					// The cancel request is sent only after the user confirms in the dialog.
					String [][] valueParams = new String [][]{{"phone",user.getPhone()},{"password",user.getPassword()},{"requireId",order.getId()}};
					NetApi.cancelRequire(SpecialOrderDetailActivity.this, valueParams, new NetResponseListener(SpecialOrderDetailActivity.this, false) {
						
						@Override
						protected void onSuccess(NetResponseResult result) {
							Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
			        		// Reports 1002 to the launcher, the same code sent when leaving after
			        		// a refund.
			        		setResult(1002);
			        		finish();
						}
						
						@Override
						protected void onFailure(Throwable error, String errorMsg) {
							super.onFailure(error, errorMsg);
							Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
			
			CustomDialog dialog = new CustomDialog(this, R.style.MyDialog,"确定要取消订单吗？", dl);
    		dialog.show();
		} else if(typeFlag == 2){ // 延期
			Intent intent = new Intent(SpecialOrderDetailActivity.this, SpecialOrderDelayActivity.class);
			Bundle bundle=new Bundle();
	    	bundle.putSerializable("order", order);
	        intent.putExtras(bundle);
	        startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The refund page sets 1001 after a successful submission; the detail is queried again so
		// the new state and buttons show.
		if(resultCode == 1001){ // 申请退款成功
			isRefund = true;
			initData();
		} else if(resultCode == 1002){
			setResult(1002);
			finish();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed still runs after finish; the 1002 result is already set by then.
		if(isRefund){
			setResult(1002);
			finish();
		}
		super.onBackPressed();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
