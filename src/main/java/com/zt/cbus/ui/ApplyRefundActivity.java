/*
 * Lets a user request a refund for one passenger of a bus order. onCreate reads the order id from
 * the launching intent and builds a calendar grid inside a ViewFlipper. initData then loads the
 * order from the server and fills the line, date and a spinner of passengers. Picking a passenger
 * sets selectedUserNum and, when the line state is "1", reloads the calendar over that passenger's
 * range, where taps reaching handleMessage toggle calV.userSelectGoList. The submit button builds
 * mParams and asks for a refund price, and confirming the price dialog posts the same mParams
 * through refundSubmit.
 */
package com.zt.cbus.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zt.cbus.R;
import com.zt.cbus.adapter.SpinnerAdapter;
import com.zt.cbus.calendar.CalendarTools;
import com.zt.cbus.calendar.CalendarView;
import com.zt.cbus.calendar.NewGridView;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.CityAreaEntity;
import com.zt.publicmodule.core.model.OrderArrayListEntity;
import com.zt.publicmodule.core.model.OrderDetailEntity;
import com.zt.publicmodule.core.model.OrderEntity;
import com.zt.publicmodule.core.model.OrderSubEntity;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.HintDialog;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements CommonHandler.MessageHandler so that messages sent to mhandler, which the
 * CalendarView is given, come back into handleMessage.
 */
public class ApplyRefundActivity extends BaseActivity implements
		CommonHandler.MessageHandler {

	private static final String TAG = "ApplyRefundActivity";
	private ViewFlipper flipper = null;
	private CalendarView calV = null;
	private ScrollView sv01 = null;
	private NewGridView gridView = null;
	private TextView topText = null;
	private String accessMode = "";
	private String calendarState = "";
	/**
	 * Created at field initialisation, so it already exists when onCreate passes it to the
	 * CalendarView.
	 */
	private Handler mhandler = new CommonHandler(this);

	private String orderId;
	private Intent intent;
	private ImageButton refundUserImgBtn;
	private TextView lineNameText, orderDateText, refundMoneyText;
	private EditText refundReasonET;
	private Spinner refundUserSpinner;
	private List<CityAreaEntity> refundUserList; // 可退款的user
	private List<OrderDetailEntity> userList; // 当前订单全部的user
	/**
	 * Pcode of the passenger chosen in the spinner, sent as orderUserId; it stays null until the
	 * spinner reports a selection.
	 */
	private String selectedUserNum;
	/**
	 * orderEntity and lineEntity stay null until refundPay succeeds, and the submit button does
	 * nothing while either is null.
	 */
	private OrderArrayListEntity orderEntity;
	private OrderSubEntity lineEntity;
	private Button btn01;
	private SettingPreference settingsPreference;
	private User user;
	private Dialog priceDialog;
	private LinearLayout applyRefundLinear;
	private RelativeLayout startDateLayout;
	private TextView startDateText;
	/**
	 * Shared between the submit button and refundSubmit, so confirming the price dialog sends
	 * exactly what the last button press built.
	 */
	private String[][] mParams;
	private int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund_layout, true);

		setTitle(true, "申请退款");

		settingsPreference = new SettingPreference(databaseHelper);
		user = settingsPreference.getUser();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Read before addGridView, which splits this width into seven columns.
		screenWidth = dm.widthPixels;

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		flipper = (ViewFlipper) this.findViewById(R.id.flipper);
		flipper.removeAllViews();
		// Must run before the CalendarView is built, because it sets the accessMode "1" and
		// calendarState "2" that the constructor receives.
		getActivityIntent();
		calV = new CalendarView(this, this.getResources(), mhandler, accessMode, calendarState, "", "", "");
		sv01 = (ScrollView) this.findViewById(R.id.sv01);
		// Creates gridView, so it must precede setAdapter; the flipper was emptied above, so the
		// grid becomes its only child at index 0.
		addGridView();
		gridView.setAdapter(calV);
		flipper.addView(gridView, 0);

		topText = (TextView) this.findViewById(R.id.toptext);

		// initView must come first because the initData callbacks write to the views and attach
		// listeners to the buttons it looks up.
		initView();
		initData();

		addTextToTopTextView(topText);
		
	}
	

	@Override
	protected void onResume() {
		// Scrolls the outer ScrollView back to the top each time the screen resumes.
		sv01.smoothScrollTo(0, 0);
		super.onResume();
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 1 carries a date string in obj; a date tapped once is added and tapped again is
		// removed, then the grid is redrawn.
		switch (msg.what) {
		case 1:
			String selectDate = (String) msg.obj;
			// 如果添加的数据已经存在，则删除该对象，否则，添加该数据
			if (calV.userSelectGoList.contains(selectDate)) {
				calV.userSelectGoList.remove(selectDate);
			} else {
				calV.userSelectGoList.add(selectDate);
			}
			calV.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	public void initView() {
		lineNameText = (TextView) findViewById(R.id.apply_refund_linename);
		orderDateText = (TextView) findViewById(R.id.apply_refund_time);
		refundMoneyText = (TextView) findViewById(R.id.apply_refund_money);
		refundReasonET = (EditText) findViewById(R.id.refund_reason_text);
		refundUserSpinner = (Spinner) findViewById(R.id.apply_refund_user_spinner);
		// Mirrors a pressed spinner onto the arrow button's pressed look; returning false lets the
		// spinner handle the touch as usual.
		refundUserSpinner.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(refundUserSpinner.isPressed()){
					refundUserImgBtn.setPressed(true);
				}
				return false;
			}
			
		});
		refundUserImgBtn = (ImageButton) findViewById(R.id.apply_refund_user_imgbtn);
		btn01 = (Button) findViewById(R.id.apply_refund_btn01);
		
		btn01.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (lineEntity == null || orderEntity == null) {
					return;
				}
				// Passes for any state other than "1", or for state "1" once at least one date is
				// chosen; only state "1" with no dates reaches the date toast.
				if(lineEntity.getState().equals("0")||!lineEntity.getState().equals("1")||calV.userSelectGoList.size()>0){
					String cancelReason = refundReasonET.getText().toString().trim();
					// A reason that is empty after trimming shows a toast and sends nothing.
					if(ValidateUtils.isNotEmpty(cancelReason)){				
						// The chosen dates are joined by Tools.List2String into the dateList
						// parameter.
						String dateList = Tools.List2String(calV.userSelectGoList);
						mParams = new String[][] { { "phone", user.getPhone() },
								{ "password", user.getPassword() },
								{ "orderId", orderEntity.getOrderId() },
								{ "stationLineId", lineEntity.getStationLineId() },
								{ "orderUserId", selectedUserNum },
								{ "reason", cancelReason },
								{ "dateList", dateList}};
						refundPrice(mParams);
					}else{
						Toast.makeText(getApplicationContext(), "退款原因不能为空", Toast.LENGTH_LONG).show();
					}
					
				}else{
					Toast.makeText(getApplicationContext(), "请选择退款日期", Toast.LENGTH_LONG).show();
				}
					
			} 
			
		});
		
		applyRefundLinear = (LinearLayout) this.findViewById(R.id.apply_refund_linear);
		startDateLayout = (RelativeLayout) this.findViewById(R.id.start_date_relative);
		startDateText = (TextView) this.findViewById(R.id.start_date);
	}

	/*-----------------------------------获取请求参数---------------------------------------*/

	private void getActivityIntent() {
		// Without an intent or the extra, orderId stays null and is sent as null by initData.
		intent = this.getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("orderId");
		}
		accessMode = "1";
		calendarState = "2";
	}


	/*-----------------------------------加载日期-------------------------------------*/

	/**
	 * 添加头部的日期标题
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		String temp = "";
		// With an empty startDate the title text stays blank, but the colour and bold style below
		// are still applied.
		if (!calV.startDate.equals("")) {
			temp = CalendarTools.getCalenderTitle(calV.startDate,calV.endDate).toString();
			textDate.append(temp);
		}

		view.setBackgroundColor(this.getResources().getColor(
				R.color.calendar_title_color));
		view.setText(textDate);
		view.setTextColor(Color.WHITE);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/**
	 * 添加GridView
	 */
	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		gridView = new NewGridView(this);
		gridView.setNumColumns(7);
		// Integer division: a 1080-pixel screen gives 1080/7 = 154-pixel columns.
		gridView.setColumnWidth(screenWidth/7 );
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		// 去除选中时的默认背景
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setBackgroundColor(getResources().getColor(
				R.color.calender_bg_color));
		gridView.setLayoutParams(params);
	}
	/*-----------------------------------数据加载-------------------------------------*/
	
	public void initData() {
		// With no stored user no request is made, the entities stay null and the submit button
		// returns early.
		if (user != null) {
			String[][] mParams = {
					{ "phone", user.getPhone() },
					{ "password", user.getPassword() },
					{ "orderId", orderId }
					};
			LogBus.i(TAG, "refundPay@params = "+paramsForLog(mParams));
			NetApi.refundPay(ApplyRefundActivity.this, mParams,
					new NetResponseListener(ApplyRefundActivity.this, false) {
						@Override
						protected void onSuccess(NetResponseResult response) {
							try {

								// Unwraps response, order, line and passenger list; a null
								// anywhere in that chain throws into the catch below.
								OrderEntity entity = ParseJSON
										.refundPay(response
												.getDataJSONObject());
								orderEntity = entity.getOrderJson();
								lineEntity = orderEntity.getStationLineJson();
								userList = lineEntity.getUserArray();

								lineNameText.setText(lineEntity.getStartName()
										+ " --> " + lineEntity.getEndName());
								orderDateText.setText(orderEntity.getOrderDate());

								// Built in the same order as userList, so a spinner position
								// indexes both lists in SpinnerOnSelectedListener.
								refundUserList = new ArrayList<CityAreaEntity>();
								for (int i = 0; i < userList.size(); i++) {
									CityAreaEntity aUser = new CityAreaEntity();
									aUser.setPcode(userList.get(i)
											.getOrderUserId());
									aUser.setName(userList.get(i).getName());
									refundUserList.add(aUser);
								}
								
								// State "0" shows the fixed start date and hides the calendar
								// area, state "1" does the reverse, and any other state leaves
								// both as they were.
								if(lineEntity.getState().equals("0")){
									applyRefundLinear.setVisibility(View.GONE);
									startDateLayout.setVisibility(View.VISIBLE);
								}else if(lineEntity.getState().equals("1")){
									applyRefundLinear.setVisibility(View.VISIBLE);
									startDateLayout.setVisibility(View.GONE);									
								}

								// The arrow button presses and opens the spinner, but only once
								// the order has loaded.
								refundUserImgBtn
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (orderEntity != null && refundUserSpinner != null) {
													refundUserSpinner.setPressed(true);
													refundUserSpinner.performClick();													
												}
											}
										});
								SpinnerAdapter spinnerAdapter = new SpinnerAdapter(
										getContext(), refundUserList);
								refundUserSpinner.setAdapter(spinnerAdapter);
								// Selections now fill the refund amount and selectedUserNum and,
								// for state "1", rebuild the calendar.
								refundUserSpinner.setOnItemSelectedListener(new SpinnerOnSelectedListener());

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						protected void onFailure(Throwable e, String errorMsg) {
							// An empty or null message shows no toast, but the base listener's
							// failure handling still runs.
							if (errorMsg != null && !errorMsg.equals("")) {
								Toast.makeText(getContext(), errorMsg,
										Toast.LENGTH_SHORT).show();
							}
							super.onFailure(e, errorMsg);
						}
					});
		}
	}
	
	private void refundPrice(String[][] mParams){
		LogBus.i(TAG, "refundPrice@params = "+paramsForLog(mParams));
		NetApi.refundPrice(ApplyRefundActivity.this, mParams,
				new NetResponseListener(ApplyRefundActivity.this, false) {
					@Override
					protected void onSuccess(NetResponseResult response) {
						try {
							// optString returns "" for a missing price key, so the dialog then
							// shows no amount instead of failing.
							String data = response.getDataJSONObject().optString("price");
							String priceStr = "您退款的金额为"+data+"元";
							// The dialog reports clicks to the listener field, whose OK button
							// triggers refundSubmit.
							priceDialog = new HintDialog(ApplyRefundActivity.this, R.style.MyDialog, 
									listener, priceStr);
							priceDialog.show();
							
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					protected void onFailure(Throwable e, String errorMsg) {
						if (errorMsg != null && !errorMsg.equals("")) {
							Toast.makeText(getContext(), errorMsg,
									Toast.LENGTH_SHORT).show();
						}
						super.onFailure(e, errorMsg);
					}
				});
	}
	
	private void refundSubmit() {
		LogBus.i(TAG, "refundSubmit@params = "+paramsForLog(mParams));
		NetApi.refundSubmit(ApplyRefundActivity.this, mParams,
				new NetResponseListener(ApplyRefundActivity.this, false) {
					@Override
					protected void onSuccess(NetResponseResult response) {
						try {
							// resultDes is read from the top level of the raw JSON text, then
							// AllRefundActivity is opened unless this screen is already finishing;
							// this activity itself is not finished here.
							String jsonStr = response.getJsonStr();
							JSONObject json = new JSONObject(jsonStr);
							String resultDes = json.optString("resultDes");
							Toast.makeText(getApplicationContext(), resultDes,
									Toast.LENGTH_LONG).show();
							if(ApplyRefundActivity.this != null&& !ApplyRefundActivity.this.isFinishing() ){							
								Intent intent= null;							
								intent = new Intent(ApplyRefundActivity.this,AllRefundActivity.class);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					protected void onFailure(Throwable e, String errorMsg) {
						if (errorMsg != null && !errorMsg.equals("")) {
							Toast.makeText(getContext(), errorMsg,
									Toast.LENGTH_SHORT).show();
						}
						super.onFailure(e, errorMsg);
					}
				});
	}

	/**
	 * 日志输出用的参数，密码不输出
	 */
	private static String paramsForLog(String[][] params) {
		if (params == null) {
			return Tools.arrayToString(params);
		}
		// Rows are cloned so masking the copy leaves mParams unchanged for the later refundSubmit:
		// a row {"password","abc"} is logged as {"password","***"}.
		String[][] copy = new String[params.length][];
		for (int i = 0; i < params.length; i++) {
			copy[i] = params[i] == null ? null : params[i].clone();
			// Only rows whose key is "password" and that have a value are masked; null rows stay
			// null in the copy.
			if (copy[i] != null && copy[i].length > 1 && "password".equals(copy[i][0])) {
				copy[i][1] = "***";
			}
		}
		return Tools.arrayToString(copy);
	}

	/*-----------------------------------其它-------------------------------------*/

	class SpinnerOnSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Position indexes userList directly because refundUserList mirrors its order.
			refundMoneyText.setText(userList.get(position).getPrice() + "元");
			selectedUserNum = ((CityAreaEntity) parent.getItemAtPosition(position)).getPcode();
			if(lineEntity.getState().equals("0")){
				startDateText.setText(userList.get(position).getStartDate());
				
			}else if(lineEntity.getState().equals("1")){
				// State "1": earlier date picks are cleared and the calendar is pointed at this
				// passenger's range and travel dates.
				calV.userSelectGoList.clear();
				calV.startDate = userList.get(position).getStartTime();
				calV.endDate = userList.get(position).getEndTime();
				calV.goDate = userList.get(position).getDateList();
				// startDate is split on "-": part 0 gives the year and part 1 the month; a
				// non-numeric part makes parseInt throw.
				int year = Integer.parseInt(calV.startDate.split("-")[0]);
				int month = Integer.parseInt(calV.startDate.split("-")[1]);
				
				calV.currentYear = year;
				calV.currentMonth = month;
				
				calV.initDate();
				calV.getCalendar(year, month);
				calV.notifyDataSetChanged();
				// Rebuilds the title for the new start and end dates.
				addTextToTopTextView(topText);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}
	/**
	 * 确定按钮弹窗点击
	 */
	public HintDialog.HintOnClickListener listener = new HintDialog.HintOnClickListener() {
		@Override
		public void OnClick(View v) {
			int viewId = v.getId();
			// OK closes the dialog and submits the refund; cancel only closes it, keeping the form
			// for editing.
			if (viewId == R.id.dialog_button_ok) {
				priceDialog.dismiss();
				refundSubmit();
			} else if (viewId == R.id.dialog_button_cancel) {
				priceDialog.dismiss();
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Applies the custom exit animation after the activity finishes.
		overridePendingTransition(R.anim.slide_alpha_in,R.anim.slide_alpha_out);
	}
}
