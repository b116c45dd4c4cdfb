/*
 * Turns a phone shake into a lookup of the nearest bus stop and then opens that stop's detail
 * screen. The accelerometer listener is registered in onResume and posts SENSOR_SHAKE to the
 * handler. The handler restarts the animation, shows the loading dialog, and either uses the
 * cached location or asks AppContext for a new one. requestNearby and requestStopDetail run on
 * AppContext's executor and report back through handler messages, so every step that touches views
 * runs on the handler's thread. The sensor listener is removed after each shake and on pause or
 * stop.
 */
package com.oblaria.activities.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.base.BaseActivity;
import com.oblaria.activities.app.base.BaseBaiduApplication;
import com.oblaria.activities.app.stop.StopDetailBean;
import com.oblaria.activities.app.stop.StopDetailParam;
import com.oblaria.activities.app.stop.StopNearbyBean;
import com.oblaria.activities.app.stop.StopNearbyEntity;
import com.oblaria.activities.app.stop.StopNearbyParam;
import com.oblaria.activities.app.stop.StopNearbyResult;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.pelbevo.wbus.R;
import com.calnotia.android.tools.net.http.RequestListener;

public class YaoYiYaoActivity extends BaseActivity {

	private static final String TAG = "TestSensorActivity";
	private SensorManager sensorManager; // 管理器
	private Vibrator vibrator; // 震动器
	/**
	 * Message code for a detected shake; it must differ from the three lookup codes below because
	 * all four share one switch.
	 */
	private static final int SENSOR_SHAKE = 10;
	private ImageView yaoyiyao;
	private AnimationDrawable anim;
	private Context mContext;
	private AppContext appContext;
	// 以下是查站点逻辑
	LoadingDialog dialog;
	/**
	 * Codes posted by requestNearby and requestStopDetail, on which the handler's switch routes
	 * each lookup step.
	 */
	public final int MSG_GET_NEARBY_SUCC1 = 17;
	public static final int MSG_GET_DETAIL_SUCC1 = 34;
	public final int MSG_SHOW_ERROR1 = 1092;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoyiyao_layout);
		mContext = this;
		appContext = AppContext.getContext(this);
		dialog = new LoadingDialog(mContext);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		Button tobackButton = (Button) findViewById(R.id.back_more_list);
		tobackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		yaoyiyao = (ImageView) findViewById(R.id.yaoyiyao01);
		// The animation resource is set as the background so that getBackground returns an
		// AnimationDrawable; the cast on the next line depends on that.
		yaoyiyao.setBackgroundResource(R.anim.yaoyiyao);
		anim = (AnimationDrawable) yaoyiyao.getBackground();
	}

	// SensorEventListener接口的实现，需要实现两个方法：
	// SensorChanged当数值发生变化的时候调用
	// AccuracyChanged当精度发生变化的时候调用
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[SensorManager.DATA_X];
			float y = values[SensorManager.DATA_Y];
			float z = values[SensorManager.DATA_Z];
			// Only the x axis is tested against 8 m/s²: x = -9.3 gives |x| = 9.3 > 8 and counts as
			// a shake, while y and z are read but never compared.
			int medumValue = 8;
			if (Math.abs(x) > medumValue) {
				// Vibrates for 500 ms as feedback, then hands the rest of the work to the handler.
				vibrator.vibrate(500);
				Message msg = new Message();
				msg.what = SENSOR_SHAKE;
				handler.sendMessage(msg);
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Built without a Looper, so it is bound to the thread that creates the activity; the network
	 * callbacks post here so that dialog and navigation work happen on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SENSOR_SHAKE:
				// Stopping first makes start replay the animation from its first frame, even when
				// it is still running.
				anim.stop();
				anim.start(); // 执行摇摇的动画效果
				dialog.show();
				// A location cached in the static field by an earlier fix skips the location
				// request entirely.
				if (BaseBaiduApplication.contextLocation != null) {
					BDLocation lc = BaseBaiduApplication.contextLocation;
					requestNearby(lc.getLongitude(), lc.getLatitude());
				} else {
					appContext
							.registerLocationListener(myLocationListenner);
					appContext.requestLocation();
				}

				// Unregistering here limits the lookup to one per shake until onResume registers
				// the listener again.
				if (sensorManager != null) {
					// 摇过之后取消监听器
					sensorManager.unregisterListener(sensorEventListener);
				}
				break;
			case MSG_GET_NEARBY_SUCC1:
				// Only the first stop in the list is used; an empty list ends the lookup.
				StopNearbyResult nearby = (StopNearbyResult) msg.obj;
				if (nearby.getNearbyList().isEmpty()) {
					dialog.dismiss();
					break;
				}
				StopNearbyEntity entity = nearby.getNearbyList().get(0);
				String stopId = entity.getId();
				requestStopDetail(stopId);
				break;
			// The detail result is already stored in AppSession by the time this arrives, so the
			// message carries no object.
			case MSG_GET_DETAIL_SUCC1:
				UIHelper.toStopDetail(mContext);
				break;

			// Both lookup steps use this code; msg.obj holds the error text from the failed bean.
			case MSG_SHOW_ERROR1:
				dialog.dismiss();
				UIHelper.showTip((String) msg.obj);
				break;
			}
		}
	};

	public BDLocationListener myLocationListenner = new BDLocationListener() {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only the first non-null fix is used. The listener removes itself and closes the
			// location client, then the fix is cached so that later shakes go straight to
			// requestNearby.
			if (location != null) {
				requestNearby(location.getLongitude(), location.getLatitude());
				appContext.unRegisterLocationListener(myLocationListenner);
				appContext.resetLocationListener();
				appContext.closeLocationClient();
				BaseBaiduApplication.contextLocation = location;
			}
		}
	};

	/**
	 * Takes longitude before latitude and passes them to StopNearbyParam in that order.
	 */
	public void requestNearby(double lng, double lat) {

		StopNearbyParam param = new StopNearbyParam(lng, lat);
		appContext.getStopHelper().asyncGetStopNearby(
				AppContext.getExecutorPool(), appContext.getCityApi(), param,
				new RequestListener<StopNearbyBean>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(StopNearbyBean bean) {
						// A failed bean posts its error text. Otherwise the resolved
						// StopNearbyResult goes to MSG_GET_NEARBY_SUCC1, whose case reads its list
						// directly.
						if (!bean.checkAvailble()) {
							Message msg = handler.obtainMessage();
							msg.what = MSG_SHOW_ERROR1;
							msg.obj = bean.getErrorMsg();
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = MSG_GET_NEARBY_SUCC1;
							msg.obj = bean.resolve();
							handler.sendMessage(msg);
						}
					}
				});
	}

	public void requestStopDetail(String stopId) {
		StopDetailParam param = new StopDetailParam(stopId);
		appContext.getStopHelper().asyncGetStopDetail(
				AppContext.getExecutorPool(), appContext.getCityApi(), param,
				new RequestListener<StopDetailBean>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(StopDetailBean bean) {
						// The result is acted on only while the loading dialog is still showing;
						// if an error already dismissed it, the detail result is dropped. The
						// dialog is closed before either outcome is posted.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							if (!bean.checkAvailble()) {
								Message msg = handler.obtainMessage();
								msg.what = MSG_SHOW_ERROR1;
								msg.obj = bean.getErrorMsg();
								handler.sendMessage(msg);
							} else {
								// Stored before the message is sent, because UIHelper.toStopDetail
								// receives only the context.
								AppSession.putStopDetailResult(bean.resolve());
								Message msg = handler.obtainMessage();
								msg.what = MSG_GET_DETAIL_SUCC1;
								handler.sendMessage(msg);
							}
						}
					}
				});

	}

	/**
	 * Registers the accelerometer listener on each key press. For the back key the listener is
	 * removed again, QueryLineActivity is started, this activity finishes and false is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (sensorManager == null) {
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		}
		sensorManager.registerListener(sensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, QueryLineActivity.class);
			sensorManager.unregisterListener(sensorEventListener);
			this.startActivity(intent);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}

	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {// 注册监听器
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);// 第三个参数是检测的精准度
		}
	}

	protected void onStop() {
		super.onStop();
		// 取消注册
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		// 如果不取消注册的话,会一直灵敏
	}

	protected void onPause() {
		// Unregistering before super.onPause stops shake events once the activity leaves the
		// foreground.
		if (sensorManager != null) {// 取消监听器
			sensorManager.unregisterListener(sensorEventListener);
		}
		super.onPause();
	}



}
