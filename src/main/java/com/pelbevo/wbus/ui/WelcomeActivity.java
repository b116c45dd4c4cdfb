/*
 * Shows the app's launch screen and then hands off to another screen. On a first install it shows
 * a swipeable guide with agreement, privacy and exit links. Otherwise it picks the "start" ad from
 * the cached ad configuration and shows either a local image ad with a skip countdown or a
 * third-party spread ad in a container. Every ad path ends in MainActivity, reached through
 * toMain, the timer, delayDisplay or toBrowser. The static isFinished and isTimerFinished flags
 * keep those paths from navigating twice, and canJump ties toMain to the pause/resume cycle.
 */
package com.pelbevo.wbus.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pelbevo.wbus.R;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdSpread;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.cache.ImageCacheManager;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdNormal;
import com.zt.publicmodule.core.model.AdResult;
import com.zt.publicmodule.core.model.AppInfo;
import com.zt.publicmodule.core.model.AppInfoResult;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.ApkUtil;
import com.zt.publicmodule.core.util.BrowserUtil;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.MD5;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.OnViewChangeListener;
import com.zt.publicmodule.core.widget.WelcomeScrollLayout;
import com.zt.wbus.service.LocationService;
import com.zt.wbus.ui.X5WebViewActivity;
import com.zt.wbus.util.AppUserExit;

import java.util.List;

/**
 * 功能：欢迎引导界面
 */
public class WelcomeActivity extends FragmentActivity implements
		OnViewChangeListener {
	/**
	 * Holds the guide pages; it is only looked up and shown when initView runs.
	 */
	private WelcomeScrollLayout mScrollLayout;
	private String tag = "WelcomeActivity";
	protected DatabaseHelper databaseHelper = null;
	private SettingPreference preference;
	private Button startBtn;
	private TextView agreementText;
	private TextView privacyText;
	private TextView exitText;
	private int count;
	private int currentItem;
	private int width;
	private int height;
	private ImageView adImageView;
	private RelativeLayout welcomeAdContainer;
	private TextView countDownText;
	/**
	 * Static, so these values outlive a single activity instance; initImageView resets both to
	 * false before each ad display.
	 */
	private static boolean isTimerFinished = false;
	private static boolean isFinished = false;
	private ImageCacheManager imageCacheManager;
	private boolean isAdClicked = false;

	/**
	 * True while a type "2" spread ad is showing; the timer then neither ticks the skip text nor
	 * navigates, leaving navigation to the ad listener.
	 */
	private boolean isXiaoMaAd = false;
	protected String lastUrl;
	/**
	 * Set true in onResume and false in onPause, so it is true only while the activity is in the
	 * foreground, or after toMain was called during a pause.
	 */
	private boolean canJump = false;

	/**
	 * The first call while canJump is false only arms the flag. If that happens during a pause,
	 * the next onResume sees canJump true and calls toMain again, which then navigates.
	 */
	private void toMain() {//处理跳转
		if (canJump){
			Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_FROM_BACKGROUND);
			startActivity(intent);
			finish();
		}else {
			canJump = true;
		}
	}

	/**
	 * Width and height are read before the layout is set because the animation getters below need
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {// 兼容android4.4透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		databaseHelper = DatabaseHelper.getHelper(getApplicationContext());
		preference = new SettingPreference(databaseHelper);
		final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		setContentView(R.layout.activity_welcome);
		welcomeAdContainer = (RelativeLayout) findViewById(R.id.welcomeAdContainer);
		countDownText = (TextView) findViewById(R.id.countDown);
		// Setting both flags before toMain stops the timer's onFinish and delayDisplay from
		// starting MainActivity a second time.
		countDownText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isTimerFinished = true;
				isFinished = true;
				toMain();
			}
		});
		imageCacheManager = ImageCacheManager.getInstance();
		IntentFilter imgFilter = new IntentFilter();
		imgFilter.addAction("com.pelbevo.wbus.flash.img");
		// The receiver stays registered for the activity's lifetime and is removed in onDestroy.
		registerReceiver(imgBroadcastReceiver, imgFilter);

		// The app-info JSON cached on success is what the agreement and privacy links in initView
		// read later.
		loadAppInfo();
		// 有定位权限时启动定位服务
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
			Intent serviceIntent = new Intent(this, LocationService.class);
			// From Android O onward a background start must use startForegroundService.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(serviceIntent);
			} else {
				startService(serviceIntent);
			}
		}
		// 第一次启动显示引导
		if (ApkUtil.isFirstInstall(this)) {
			initView();
		} else {
			initImageView();
		}
	}

	/**
	 * The version code stored by the guide's start button is compared with the installed one.
	 * Example: stored 10 and installed 11 shows the guide again, while equal values show the ad
	 * screen.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (databaseHelper == null) {
			databaseHelper = DatabaseHelper.getHelper(this);
		}
		SettingPreference preference = new SettingPreference(databaseHelper);
		int appVersion = preference.getVersionNum();
		int currentVersion = DeviceParams.appVersionCode(this);
		if (appVersion < currentVersion) {
			initView();
		} else {
			initImageView();
		}
	}

	private void initImageView() {
		RelativeLayout welcomeBg = (RelativeLayout) findViewById(R.id.image_layout);
		welcomeBg.setVisibility(View.VISIBLE);
		adImageView = (ImageView) findViewById(R.id.welcome_image_id);
		// Resets the static flags, which may still hold values from an earlier instance in the
		// same process.
		isFinished = false;
		isTimerFinished = false;
		// 获取广告数据
		AdResult result = SharePrefUtil.getAppAd();
		if (result != null) {
			List<AdNormal> items = result.getNormal();
			if (items != null && items.size() > 0) {
				// For the slot coded "start", each ad id it lists is matched against
				// result.getAd(). A type "2" match with a non-empty media id ends only the inner
				// scan. A type "0" match is kept, but later matches replace it. Because the loop
				// over slot entries continues after the break, the last slot entry with a
				// qualifying match decides info.
				for (AdNormal item : items) {
					if (item.getCode().equals("start")) {
						List<Ad> adItems = item.getAd();// 获取广告id
						if (adItems != null && adItems.size() > 0) {
							Ad info = null;
							for (Ad adItem : adItems) {
								List<Ad> ads = result.getAd();
								if (ads != null && ads.size() > 0) {
									for (Ad ad : ads) {
										if (ad.getId().equals(adItem.getId())) {
											if ("2".equals(ad.getType()) && !TextUtils.isEmpty(ad.getMediaId())) {
												info = ad;
												break;
											} else if ("0".equals(ad.getType())) {
												info = ad;
											}
										}
									}
								}
							}
							if (info != null) {
								if (info.getType().equals("2")) {
									loadImage(info);
								} else {
									// The chosen ad is looked up again by id so it can take the
									// slot's cid before loading. reportShown sends that cid with
									// each view log.
									if (info.getType().equals("0")) {
										// 显示本地广告
										String adId = info.getId();
										List<Ad> ads = result.getAd();
										if (ads != null && ads.size() > 0) {
											for (Ad ad : ads) {
												if (ad.getId().equals(adId)) {
													lastUrl = ad.getPicX();
													ad.setCid(item.getCid());
													loadImage(ad);
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The timer starts even when no ad was found, so the screen still moves on once the
		// countdown ends.
		timer.start();
	}

	private void initView() {
		// Writes a fixed "syncTime" preference value every time the guide is shown.
		preference.setPrefString("syncTime", "2012-12-02");
		mScrollLayout = (WelcomeScrollLayout) findViewById(R.id.scrollLayout);
		mScrollLayout.setVisibility(View.VISIBLE);
		startBtn = (Button) findViewById(R.id.start);
		agreementText = (TextView) findViewById(R.id.tv1);
		privacyText = (TextView) findViewById(R.id.tv2);
		exitText = (TextView) findViewById(R.id.tvtc);

		// Storing the current version code here is what makes onNewIntent skip the guide for this
		// version afterwards.
		startBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					SettingPreference settingPreference = new SettingPreference(databaseHelper);
					settingPreference.setVersionNum(DeviceParams.appVersionCode(WelcomeActivity.this));
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, GuideActivity.class);
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Looks for the cached app-info entry with infoType "3". If the list is empty or has no
		// such entry, a tap does nothing and no toast appears.
		agreementText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeActivity.this, X5WebViewActivity.class);
				intent.putExtra("title", "用户协议");
				AppInfoResult appInfo = new GsonBuilder().create().fromJson(
						SharePrefUtil.getAppInfo(), AppInfoResult.class);
				if (appInfo != null) {// 空时，表示信息没有加载完成
					if (appInfo.getData() != null && appInfo.getData().size() > 0) {
						for (AppInfo info : appInfo.getData()) {
							if ("3".equals(info.getInfoType())) {
								String url = info.getDetailUrl();
								intent.putExtra("url", url);
								startActivity(intent);
								break;
							}
						}
					}
				} else {
					Toast.makeText(WelcomeActivity.this, "正在加载，请等待", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Same lookup as the agreement link, but for infoType "4".
		privacyText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeActivity.this, X5WebViewActivity.class);
				intent.putExtra("title", "隐私政策");
				AppInfoResult appInfo = new GsonBuilder().create().fromJson(
						SharePrefUtil.getAppInfo(), AppInfoResult.class);
				if (appInfo != null) {// 空时，表示信息没有加载完成
					if (appInfo.getData() != null && appInfo.getData().size() > 0) {
						for (AppInfo info : appInfo.getData()) {
							if ("4".equals(info.getInfoType())) {
								String url = info.getDetailUrl();
								intent.putExtra("url", url);
								startActivity(intent);
								break;
							}
						}
					}
				} else {
					Toast.makeText(WelcomeActivity.this, "正在加载，请等待", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Calls ApkUtil.setFirstInstall before closing, so the exit choice is recorded.
		exitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApkUtil.setFirstInstall(WelcomeActivity.this);
				finish();
			}
		});
		// The number of guide pages sets the upper bound that setcurrentPoint checks.
		count = mScrollLayout.getChildCount();
		currentItem = 0;
		mScrollLayout.SetOnViewChangeListener(this);
	}

	/**
	 * Ignores out-of-range or unchanged positions. Example: with 3 pages, position 3 or -1 leaves
	 * currentItem as it is.
	 */
	private void setcurrentPoint(int position) {
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		currentItem = position;
	}

	@Override
	public void OnViewChange(int view) {
		setcurrentPoint(view);
	}

	/**
	 * Only types "2" and "0" are handled; any other type shows nothing, and the timer alone ends
	 * the screen.
	 */
	private void loadImage(final Ad entity) {
		if ("2".equals(entity.getType())) {
			setXiaomaAd(entity);
		} else if ("0".equals(entity.getType())) {
			isXiaoMaAd = false;
			adImageView.setVisibility(View.VISIBLE);
			welcomeAdContainer.setVisibility(View.VISIBLE);
			countDownText.setVisibility(View.VISIBLE);
			// A tap leaves through toBrowser, which sets isFinished so the countdown cannot also
			// navigate.
			adImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isAdClicked = true;
					toBrowser(entity);
				}
			});
			ImageLoader.getInstance().displayImage(entity.getPicX(), adImageView, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
			// The view is reported right after displayImage is called, without waiting for the
			// image to finish loading.
			reportShown(entity);
		}
	}

	private void setXiaomaAd(final Ad entity) {
		// Hides the skip text and image, because the spread ad brings its own countdown and skip
		// control inside welcomeAdContainer.
		isXiaoMaAd = true;
		if (adImageView != null) {
			adImageView.setVisibility(View.GONE);
		}
		countDownText.setVisibility(View.GONE);
		welcomeAdContainer.setVisibility(View.VISIBLE);
		AppUserExit.adMediaId = entity.getMediaId();
		entity.setMediaId("YOUR_SPLASH_AD_KEY");
		// The user id is empty when no user is stored, otherwise "whgj_" followed by the MD5 of
		// the user id. Both onAdClose and onAdFailed go through toMain, so a failure still leaves
		// this screen.
		new YdSpread.Builder(this)
				.setKey(entity.getMediaId()) //设置开屏广告ID
				.setUserId(
						TextUtils.isEmpty(preference.getUser().getUserId()) ?
								"" : "whgj_" + MD5.getMD5(preference.getUser().getUserId()))
				// 设置自定义UserId，可用于统计
				.setContainer(welcomeAdContainer) //设置开屏广告容器
				.setCountdownSeconds(5) // 设置可自定义最大可倒计时秒数
				.setCountdownEndValue(1) // 设置可自定义关闭广告(跳过)
				.setSpreadListener(new AdViewSpreadListener() {
					@Override
					public void onAdDisplay() {//开屏广告显示时回调
					}
					@Override
					public void onAdClick(String clickUrl) {//开屏广告点击时回调
					}
					@Override
					public void onAdClose() {//开屏广告点击关闭后回调
						toMain();
					}
					@Override
					public void onAdFailed(YdError ydError) {//开屏广告展示失败回调
						toMain();
					}
				})
				.build()
				.requestSpread();// 调用展示开屏广告
	}

	private void loadDefaultImage() {
		delayDisplay();
	}

	/**
	 * Runs for 3500 ms with a tick every 500 ms. The integer division shows values falling from
	 * about 3 to 0, for example 2500 ms shows "跳过 2S" and 500 ms shows "跳过 0S".
	 */
	private CountDownTimer timer = new CountDownTimer(3500, 500) {
		@Override
		public void onTick(long millisUntilFinished) {
			if (!isXiaoMaAd) {
				countDownText.setVisibility(View.VISIBLE);
				countDownText.setText("跳过 " + (int) (millisUntilFinished / 1000) + "S");
			}
		}

		@Override
		public void onFinish() {
			// Skips navigation if the user already skipped, an ad was clicked, delayDisplay ran,
			// or a spread ad owns the screen.
			if (!isFinishing() && !isFinished && !isXiaoMaAd) {
				isTimerFinished = true;
				isFinished = true;
				toMain();
			}
		}
	};

	/**
	 * Expects the image URL in the "bitmap" extra and reads that bitmap from the image cache. A
	 * cache miss leaves the view unchanged, and any exception is caught and printed.
	 */
	private BroadcastReceiver imgBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			try {
				if (intent.getAction().equals("com.pelbevo.wbus.flash.img")) {
					if (!isFinishing() ) {// 主界面已启动，启动广告界面不用处理
						String imgUrl = intent.getStringExtra("bitmap");
						Bitmap bitmap = imageCacheManager.getBitmap(imgUrl);
						if (bitmap != null) {
							adImageView.setImageBitmap(bitmap);
							// A cached image also schedules the 2 s jump to MainActivity.
							delayDisplay();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The second NetResponseListener argument is true. onSuccess stores the raw JSON string, and
	 * the other callbacks only defer to the base listener.
	 */
	private void loadAppInfo() {
		NetApi.getAPPInfo(this, SharePrefUtil.getAppKey(), Constant.CITY_CODE,
				new NetResponseListener(this, true) {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
					}

					@Override
					protected void onSuccess(NetResponseResult info) {
						SharePrefUtil.setAppInfo(info.getJsonStr());// 保存应用信息
					}

					@Override
					protected void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onResponse(NetResponseResult response) {
						super.onResponse(response);
					}
				});
	}

	/**
	 * One timestamp is shared by every log URL of this display. Example: "log?a=1" with cid 7
	 * becomes "log?a=1&cid=7&ts=<ms>". Parameters are appended with "&", so each log URL is
	 * expected to carry a query string already.
	 */
	public void reportShown(Ad info) {
		long ts = System.currentTimeMillis();
		if (info.getViewLogs() != null) {
			for (String viewlog : info.getViewLogs()) {
				if (!TextUtils.isEmpty(viewlog)) {
					String url = viewlog + "&cid=" + info.getCid() + "&ts=" + ts;
					NetApi.query(this, url, (String[][]) null, new NetResponseListener(this, true) {
						@Override
						protected void onSuccess(NetResponseResult info) {
						}
					});
				}
			}
		}
	}

	/**
	 * MainActivity is started before BrowserUtil.jump2WebView, and this screen then finishes.
	 */
	public void toBrowser(Ad info) {
		isFinished = true;
		Intent index = new Intent(this, MainActivity.class);
		startActivity(index);
		BrowserUtil.jump2WebView(this, info);
		finish();
	}

	/**
	 * isFinished is set before posting, so repeated broadcasts or the timer cannot schedule a
	 * second jump.
	 */
	public void delayDisplay() {
		if (!isFinishing() && !isFinished) {
			isFinished = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Checks again after the 2000 ms delay, because the activity may have been
					// finished in the meantime.
					if (isFinishing()) {
						return;
					}
					Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}, 2000L);
		}
	}

	public Animation getLeftInAnimation() {
		// Starts one screen width to the left and slides to its place over 1000 ms; width comes
		// from onCreate.
		TranslateAnimation mHiddenAction = new TranslateAnimation(-width, 0, 0, 0);
		mHiddenAction.setDuration(1000L);
		return mHiddenAction;
	}

	/**
	 * get right in animation
	 */
	public Animation getRightInAnimation() {
		TranslateAnimation leftInAnimation = new TranslateAnimation(width, 0, 0, 0);
		leftInAnimation.setDuration(1000);
		return leftInAnimation;
	}

	/**
	 * get top in animation
	 */
	public Animation getTopInAnimation() {
		// Starts one screen height above and drops into place.
		TranslateAnimation leftInAnimation = new TranslateAnimation(0, 0, -height, 0);
		leftInAnimation.setDuration(1000);
		return leftInAnimation;
	}

	/**
	 * get scale animation
	 */
	public Animation getScaleAnimation() {
		// Grows from half to full size; with no pivot given, the scale is anchored at the view's
		// top-left corner.
		ScaleAnimation scaleInAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
		scaleInAnimation.setDuration(1000);
		return scaleInAnimation;
	}

	/**
	 * get alpha animation
	 */
	public Animation getAlphaAnimation() {
		// Fades from 20% opacity to fully opaque.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
		alphaAnimation.setDuration(1000);
		return alphaAnimation;
	}

	@Override
	protected void onDestroy() {
		// Setting the flags and cancelling the timer keeps a pending countdown from navigating
		// after destruction.
		unregisterReceiver(imgBroadcastReceiver);
		isFinished = true;
		isAdClicked = true;
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// Rebuilds the preference from the current helper. The onResume call to toMain only fires
		// when a toMain call during the pause already armed canJump.
		preference = new SettingPreference(databaseHelper);
		if (canJump){
			toMain();
		}
		canJump = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		canJump = false;
	}
	/**
	 * The helper is closed and nulled after finishing; onNewIntent fetches a new one when it finds
	 * null.
	 */
	@Override
	public void finish() {
		super.finish();
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
	}
}
