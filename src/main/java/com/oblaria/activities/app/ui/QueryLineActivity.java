/*
 * Runs the main bus query screen, which has three modes: line, stop and transfer. A radio group
 * and a three-page ViewPager both select the mode, and each mode is a QueryState object that
 * restores its own hint and saved input when chosen. doSearch passes the typed text to the current
 * state's query. For a line or stop, that starts a background task or async request whose result
 * is stored in AppSession before a detail or match-list screen opens; failures are posted to
 * mHandler, which shows a tip. Favourite lines and stops are reloaded in onStart. Transfer search
 * combines the start and destination points filled by onActivityResult with the cached location
 * fix.
 */
package com.oblaria.activities.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKOfflineMap;
import com.baidu.mapapi.MKTransitRouteResult;
import com.oblaria.activities.app.adapter.FavLineAdapter;
import com.oblaria.activities.app.adapter.FavStopAdapter;
import com.oblaria.activities.app.adapter.TextPagerAdaper;
import com.oblaria.activities.app.application.AppConfig;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.base.BaseActivity;
import com.oblaria.activities.app.base.BaseBaiduApplication;
import com.oblaria.activities.app.common.CityBean;
import com.oblaria.activities.app.common.CityEntity;
import com.oblaria.activities.app.common.ServerConfigBean;
import com.oblaria.activities.app.common.ServerConfigResult;
import com.oblaria.activities.app.fav.FavLineEntity;
import com.oblaria.activities.app.fav.FavStopEntity;
import com.oblaria.activities.app.history.HistoryEntity;
import com.oblaria.activities.app.line.MatchedLineResult;
import com.oblaria.activities.app.newline.LineDetail;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.oblaria.activities.app.stop.StopMatchedBean;
import com.oblaria.activities.app.stop.StopMatchedParam;
import com.oblaria.activities.app.stop.StopMatchedResult;
import com.oblaria.activities.app.task.line.LineRTQueryTask;
import com.oblaria.activities.app.task.line.MatchedLineTask;
import com.oblaria.activities.app.task.query.QueryController;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.trans.BaiduTransAdapter;
import com.oblaria.activities.app.trans.ITransSearch;
import com.oblaria.activities.app.trans.ITransSearchListener;
import com.oblaria.activities.app.ui.base.CitySwitcherView;
import com.oblaria.activities.app.ui.base.FavContentView;
import com.oblaria.activities.app.ui.base.InputWithVoice;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.oblaria.activities.app.utils.StringUtils;
import com.pelbevo.wbus.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.calnotia.android.app.AppManager;
import com.calnotia.android.task.ITaskHandler;
import com.calnotia.android.task.TaskParam;
import com.calnotia.android.tools.net.http.RequestListener;
import com.calnotia.android.tools.utils.DisplayUtils;
import com.calnotia.android.tools.utils.XLog;
import com.calnotia.android.widget.guidetip.GuideBgWithTopArrow;
import com.calnotia.android.widget.guidetip.GuideTip;
import com.yg.calnotia.ad.AdManager;
import com.yg.calnotia.ad.ui.YG_AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps UI references, the current query mode, the favourites lists and the start and destination
 * points as instance state. Callbacks on other threads hand work to the main thread through
 * mHandler.
 */
public class QueryLineActivity extends BaseActivity {
	private static final int MSG_SELECT_CITY = 1;
	
	private AppContext app;
	private QueryController dataQuery;
	private Context mContext;
	private RelativeLayout queryLayout;
	private LinearLayout transLayout;
	private CitySwitcherView citySwitcherView;
	private InputWithVoice queryInput;
	/**
	 * 用于显示起点终点的输入框
	 */
	private TextView startInput, destInput;
	private Button backList;
	private BDLocation myLocation;
	/**
	 * The mode that is active now; it is null until the first changeState call, which is why
	 * changeState(QueryState) checks it before saving text.
	 */
	private QueryState globalQueryState;
	private RadioGroup switcherRadioGroup;
	private ViewPager mViewPager;
	
	
	private MKOfflineMap mOffline = null;
	/**
	 * These indexes are also the ViewPager page positions and the cases of changeState(int): 0 is
	 * line, 1 is stop, 2 is transfer.
	 */
	private final int TYPE_LINE_INDEX = 0;
	private final int TYPE_STOP_INDEX = 1;
	private final int TYPE_TRANS_INDEX = 2;

	/**
	 * Holds the last radio id the listener acted on; the listener skips changeState when the same
	 * id is reported again.
	 */
	private int currentRadioId = 0;
	
	private FavContentView favStopContentview, favLineContentview;
	
	private BaseAdapter favLineAdapter, favStopAdapter;
	
	/**
	 * Both lists are handed to the adapters in initViewPager, so updateFavLine and updateFavStop
	 * refill them in place rather than replacing them, and notifyDataSetChanged then shows the new
	 * contents.
	 */
	private List<FavLineEntity> favLineList = new ArrayList<FavLineEntity>();
	private List<FavStopEntity> favStopList = new ArrayList<FavStopEntity>();
	
	/**
	 * Null fixes are ignored. On the first non-null fix (myLocation still null) the listener
	 * unregisters and closes the client, so each registration yields a single fix. The fix is also
	 * copied to BaseBaiduApplication.contextLocation, which lets a later onCreate reuse it without
	 * registering again.
	 */
	public BDLocationListener myLocationListenner = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location) {
				// 当首次定位成功后取消定位
				if (myLocation == null) {
					app.unRegisterLocationListener(myLocationListenner);
					app.resetLocationListener();
					app.closeLocationClient();
				}
				myLocation = location;
				BaseBaiduApplication.contextLocation = myLocation;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	};
	
	/**
	 * 方便检验起点或者终点，子线程不能更新UI所使用
	 */
	private String startInputStr = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before changeState and requestCityList: the states write to
		// queryInput, the radio group and the pager, and the TITLE_CITY handler case writes to
		// citySwitcherView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_bus);
		/**
		 * 使EditText清除焦点
		 */
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		AppConfig.LEFT_POSITON = 0 ;
		app = AppContext.getContext(this);
		AppManager.getAppManager().addActivity(this);
		// The map manager is stored on the shared AppContext and created only once. Later activity
		// instances skip init and only call start.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplication());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new BaseBaiduApplication.MyGeneralListener());
		}
		
		app.mBMapManager.start();
		
		// A new offline-map object is created on each onCreate and stored in mOffline.
		mOffline = new MKOfflineMap();
		/**
		 * 初始化AppConfig，主要是获取服务器端动态配置
		 */
		initAppConfig();
		/**
		 * 每次启动应用定位一次
		 */
		app.requestLocation();
		mContext = this;
		dataQuery = new QueryController(app);
		/**
		 * 初始化控件
		 */
		initView();
		/**
		 * 请求城市列表
		 */
		requestCityList();
		/**
		 * 切换一种状态，默认是线路查询的状态
		 */
		changeState(TYPE_LINE_INDEX);
		initUmeng();
		// When an earlier fix is already cached it is used directly. Otherwise the listener is
		// registered and a new request is made, and the first fix that arrives fills myLocation.
		if (BaseBaiduApplication.contextLocation != null) {
			myLocation = BaseBaiduApplication.contextLocation;
		} else {
			app.registerLocationListener(myLocationListenner);
			app.requestLocation();
		}
	}
	
	/**
	 * Configures the update check to run on any network, with delta downloads and an automatic
	 * popup. The listener then shows the update dialog only when the status is 0.
	 */
	public void initUmeng() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		/** 设置是否对下载进行增量更新 */
		UmengUpdateAgent.setDeltaUpdate(true);
		/** 设置是否自动弹出提示框 **/
		UmengUpdateAgent.setUpdateAutoPopup(true);
		// 通过Listener处理更新检查的结果
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
		    @Override
		    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		        switch (updateStatus) {
		        case 0: // has update
		        	UmengUpdateAgent.showUpdateDialog(getApplicationContext(),
		                    updateInfo);
		            break;
		        }
		    }
		});
	}
	
	@Override
	protected void onStart() {
		// Runs each time the activity becomes visible, so favourites added or removed on other
		// screens show up on return.
		super.onStart();
		/**
		 * 获取所有收藏的线路和站点
		 */
		updateFavLine(app.queryAllLine());
		updateFavStop(app.queryAllStop());
	}
	
	/**
	 * Posts TITLE_CITY with no object. Because it goes through the handler, the city title is set
	 * after onCreate has returned, once the views exist.
	 */
	public void requestCityList() {
		Message msg = mHandler.obtainMessage();
		msg.what = TITLE_CITY;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Takes the first city of the resolved list and posts it as msg.obj under TITLE_CITY. A
	 * NullPointerException from a missing entity or list is swallowed, so no message is sent in
	 * that case. The TITLE_CITY handler case does not read msg.obj.
	 */
	private RequestListener<CityBean> cityListener = new RequestListener<CityBean>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(CityBean entity) {
			try {
				/**
				 * 设置城市名称TextView
				 */
				CityEntity city = entity.resolve().getCityList().get(0);
				Message msg = mHandler.obtainMessage();
				msg.what = TITLE_CITY;
				msg.obj = city;
				mHandler.sendMessage(msg);
			} catch (NullPointerException e) {
			}
		}

	};

	@Override
	public void onResume() {
		// The location client and map manager run only while the activity is in the foreground;
		// onPause stops both in the reverse pairing.
		app.openLocationClient();
		if (app.mBMapManager != null) {
			app.mBMapManager.start();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		app.closeLocationClient();
		if (app.mBMapManager != null) {
			app.mBMapManager.stop();
		}
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back shows the exit tip and returns false without calling super, so the default back
		// handling, which would finish the activity, is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			UIHelper.showExitTip(this);
			
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public void initAppConfig() {
		// The request runs on the shared executor pool, and its result arrives in
		// serverConfigListener.
		app.getCommonHelper().asyncGetServerConfig(
				AppContext.getExecutorPool(), serverConfigListener);
	}
	
	private RequestListener<ServerConfigBean> serverConfigListener = new RequestListener<ServerConfigBean>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(ServerConfigBean entity) {
			// The three settings are applied only when checkAvailble passes. Otherwise the app
			// keeps the values it already holds.
			if (entity.checkAvailble()) {
				ServerConfigResult result = entity.resolve();
				/**
				 * 设置分享信息
				 */
				app.setShareInfo(result.getShareInfo());
				/**
				 * 设置刷新时间
				 */
				app.setRefreshPeriod(result.getRefreshPeriod());
				/**
				 * 设置是否返回一屏所有内容
				 */
				app.setShowAll(result.getShowAllFlag());
			}
		}
	};
	
	/**
	 * 初始化所有控件
	 */
	public void initView() {
		queryLayout = (RelativeLayout) findViewById(R.id.query_relayout);
		transLayout = (LinearLayout) findViewById(R.id.query_trans_layout);
		
		startInput = (TextView) findViewById(R.id.start_input);
		// This default text is the marker doTransSearch checks for: when the start still reads it,
		// the current location fix is used instead of startPoi.
		startInput.setText("当前位置");
		destInput = (TextView) findViewById(R.id.dest_input);
		/**
		 * 打开或关闭侧边菜单
		 */
		backList = (Button) findViewById(R.id.back_main_list);
		backList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		citySwitcherView = (CitySwitcherView) findViewById(R.id.city_switcher);
		queryInput = (InputWithVoice) findViewById(R.id.query_input);
		switcherRadioGroup = (RadioGroup) findViewById(R.id.switcher_radio_group);
		// The check is made before the listener is attached, so it fires no change event.
		// currentRadioId therefore stays 0 until the user picks another mode.
		switcherRadioGroup.check(R.id.line_type_radio);
		switcherRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(currentRadioId != checkedId){
					currentRadioId = checkedId;
					switch (checkedId) {
					case R.id.line_type_radio:
						changeState(TYPE_LINE_INDEX);
						break;

					case R.id.stop_type_radio:
						changeState(TYPE_STOP_INDEX);
						break;
						
					case R.id.trans_type_radio:
						changeState(TYPE_TRANS_INDEX);
						break;
					default:
						break;
					}
				}
			}
		});
		
		initAd();

		initViewPager();
	}
	
	public void initAd() {
		
	}
	
	/**
	 * Builds three pages in the order of the TYPE_ indexes: favourite lines, favourite stops, and
	 * a blank page holding the ad view. Selecting a page calls changeState(index), so swiping and
	 * the radio group both lead to the same mode switch.
	 */
	public void initViewPager() {
		mViewPager = (ViewPager)findViewById(R.id.main_viewpager);
		LayoutInflater mLi = LayoutInflater.from(this);
		favLineContentview = (FavContentView)mLi.inflate(R.layout.comp_fav_view, null);
		favStopContentview = (FavContentView)mLi.inflate(R.layout.comp_fav_view, null);
		View view3 = mLi.inflate(R.layout.comp_blank, null);
		View[] views = new View[] { favLineContentview, favStopContentview, view3 };
		
		YG_AdView flipper_1 = (YG_AdView) view3.findViewById(R.id.ad_flipper_1);
		
		// Sets up the ad view on the third page for the current city id.
		AdManager.initAdView(flipper_1, "004", app.getCityId());
		
		favLineAdapter = new FavLineAdapter(app, this, favLineList);
		favLineContentview.setListViewAdapter(favLineAdapter, "favLine");
		favLineContentview.setOnListViewItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Looks up the favourite by its list position and opens its real-time detail,
				// passing the saved direction and the current and next stop so the detail screen
				// can start at that stop.
				FavLineEntity favLine = favLineList.get(position);
				requestLineRTDetail(favLine.getId(), favLine.getDirection(), favLine.getCurrent(), favLine.getNextStop());
			}
		});
		
		favStopAdapter = new FavStopAdapter(app, this, favStopList);
		favStopContentview.setListViewAdapter(favStopAdapter, "favStop");
		favStopContentview.setOnListViewItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FavStopEntity favStop = favStopList.get(position);
				// Searches by the favourite's current stop name and passes its next stop on to the
				// detail screen.
				requestFavStop(favStop.getCurrent(), favStop.getNext());
			}
		});
		mViewPager.setAdapter(new TextPagerAdaper(views));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageSelected(int index) {
				// 第一页允许全屏滑出侧边菜单，其余页禁止
				if(index == 0) {
					getSlidingMenu().setTouchModeAbove(1);
				} else {
					getSlidingMenu().setTouchModeAbove(2);
				}
				changeState(index);
			}
		});
		
	}
	
	/**
	 * 修改城市名
	 */
	public void changeCity() {
		updateCity(app.getCityName());
	}
	
	public void updateCity(String cityName) {
		citySwitcherView.setCity(cityName);
	}
	
	/**
	 * Copies the entries into the list shared with the adapter and then notifies it. A null
	 * argument throws in the for-each loop.
	 */
	public void updateFavLine(List<FavLineEntity> lineList) {
		favLineList.clear();
		for (FavLineEntity line : lineList) {
			favLineList.add(line);
		}
		favLineAdapter.notifyDataSetChanged();
	}
	
	public void updateFavStop(List<FavStopEntity> stopList) {
		favStopList.clear();
		for (FavStopEntity stop : stopList) {
			favStopList.add(stop);
		}
		favStopAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 对界面的更新进行分流
	 * @param stateIndex
	 */
	public void changeState(int stateIndex) {
		switch (stateIndex) {
		case 0:
			queryLayout.setVisibility(View.VISIBLE);
			transLayout.setVisibility(View.GONE);
			changeState(lineQueryState);
			break;

		case 1:
			queryLayout.setVisibility(View.VISIBLE);
			transLayout.setVisibility(View.GONE);
			changeState(stopQueryState);
			break;
			
		case 2:
			queryLayout.setVisibility(View.GONE);
			transLayout.setVisibility(View.VISIBLE);
			changeState(transQueryState);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据不同的state进行分流
	 * @param state 3个State
	 */
	public void changeState(QueryState state) {
		if (globalQueryState != null) {
			globalQueryState.saveText(queryInput.getText().toString());
		}
		globalQueryState = state;
		globalQueryState.init();
	}
	
	private QueryState lineQueryState  = new QueryState() {
		private String savedText = "";

		@Override
		public String getDefaultHint() {
			return "请输入线路,如521，电2";
		}

		@Override
		public void saveText(String saveString) {
			savedText = saveString;
		}

		@Override
		public String getSavedText() {
			return savedText;
		}

		@Override
		public void query(String query) {
			requestMatchedLine(query);
		}
		@Override
		public void init() {
			// init also re-checks the radio button and moves the pager. This keeps all three
			// controls in step whether the switch began from a tap, a swipe or onCreate.
			queryInput.setHint(getDefaultHint());
			queryInput.setText(getSavedText());
			switcherRadioGroup.check(R.id.line_type_radio);
			mViewPager.setCurrentItem(TYPE_LINE_INDEX);
		}
		
	};

	private QueryState stopQueryState = new QueryState() {
		private String savedText = "";

		@Override
		public String getDefaultHint() {
			return "请输入站点名称";
		}

		@Override
		public void saveText(String saveString) {
			savedText = saveString;
		}

		@Override
		public String getSavedText() {
			return savedText;
		}

		@Override
		public void query(String query) {
			requestMatchedStop(query);
		}
		@Override
		public void init() {
			queryInput.setHint(getDefaultHint());
			queryInput.setText(getSavedText());
			switcherRadioGroup.check(R.id.stop_type_radio);
			mViewPager.setCurrentItem(TYPE_STOP_INDEX);
		}
		
	};

	private QueryState transQueryState = new QueryState() {
		private String savedText = "";

		@Override
		public String getDefaultHint() {
			return "请输入目的地";
		}

		@Override
		public void saveText(String saveString) {
			savedText = saveString;
		}

		@Override
		public String getSavedText() {
			return savedText;
		}

		// Does nothing; transfer searches start from doTransSearch, which reads the start and
		// destination fields instead of queryInput.
		@Override
		public void query(String query) {
			
		}
		@Override
		public void init() {
			switcherRadioGroup.check(R.id.trans_type_radio);
			mViewPager.setCurrentItem(TYPE_TRANS_INDEX);
		};
		
	};

	/**
	 * Used as a click handler, which is why it takes a View. Empty input shows a tip and clears
	 * the field; any other input goes to the active state's query.
	 */
	public void doSearch(View v) {
		String queryText = queryInput.getText().toString();
		if (!StringUtils.isEmpty(queryText)) {
			DisplayUtils.hideIme(this);
			globalQueryState.query(queryText);
		} else {
			UIHelper.showTip(this, "输入不能为空");
			queryInput.clear();
		}

	}

	public void toCity(View v) {
		// Request code 1 marks the city picker. Its answer is recognised in onActivityResult by
		// result code 0x001.
		UIHelper.toCitySelect(this, 1);
	}

	public void toHistory(View v) {
		UIHelper.toHistory(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode. The city picker answers with result code
		// 1, while the start and destination pickers answer with RESULT_OK, and only then does
		// requestCode decide which point is filled.
		switch (resultCode) {
		/**
		 * 城市切换
		 */
		case 0x001:
			app.setCity(data.getStringExtra("cityId"),
					data.getStringExtra("cityName"));
			changeCity();
			break;
		/**
		 * 换乘 起点或终点选择
		 */
		case RESULT_OK:
			BaseStopEntity currentPoi = startPoi;
			TextView currentInput = startInput;
			// Any request code other than DEST_SELECT_REQUEST_CODE fills the start point. For
			// example, code 2 updates destInput and destPoi, while code 1 updates startInput and
			// startPoi. Missing coordinates default to 0.
			if (requestCode == DEST_SELECT_REQUEST_CODE) {
				currentPoi = destPoi;
				currentInput = destInput;
			} 
			currentInput.setText(data.getStringExtra("name"));
			currentPoi.setId(data.getStringExtra("id"));
			currentPoi.setName(data.getStringExtra("name"));
			currentPoi.setLng(data.getDoubleExtra("lng", 0));
			currentPoi.setLat(data.getDoubleExtra("lat", 0));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// The guide is shown on focus, not in onCreate, so the anchor button is laid out and
		// attached before showAsDropDown. Once the tip is recorded as shown, later focus gains
		// skip it.
		if (hasFocus) {
			if (!app.isGuideshown("guide_index_history")) {
				
				GuideBgWithTopArrow bg = new GuideBgWithTopArrow(this, 100, 0);
				
				GuideTip tip = new GuideTip(this, bg);
				
				tip.setTipText("查看历史记录");
				
				Button historyButton = (Button) findViewById(R.id.guide_history_anchor);
				
				tip.showAsDropDown(historyButton, 0, 0);

				app.setGuideShown("guide_index_history");
				
			}
		}
	}
	
	/**
	 * Hides the keyboard and shows a loading dialog. It then runs MatchedLineTask, whose handler
	 * picks one of five outcomes; every branch dismisses the dialog.
	 */
	public void requestMatchedLine(String queryText) {
		DisplayUtils.hideIme(this);
		TaskParam taskParam = MatchedLineTask.genParam(queryText);
		MatchedLineTask task = new MatchedLineTask(this, dataQuery, taskParam);
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		/**
		 * 设置任务完成的时候
		 */
		task.setTaskHandler(new ITaskHandler<MatchedLineResult>() {
			@Override
			public void apply(MatchedLineResult result) {
				// The outcomes, in order: a null result only dismisses the dialog. A null
				// real-time result with a null match list is reported as a network error. An empty
				// match list gets the no-line tip. A non-empty list opens the match screen. A
				// non-null real-time result is an exact match, which is saved to history and
				// opened as detail.
				if (result == null) {
					XLog.v("result is null");
					loadingDialog.dismiss();
				} else {
					LineRTResult lineRTResult = result.getLineRTResult();
					/**
					 * 如果为null，转向模糊搜索界面
					 */
					if (lineRTResult == null) {
						/**
						 * 如果线路模糊查询为null
						 */
						if(result.getMatchedList() == null) {
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_NET_ERROR;
							mHandler.sendMessage(msg);
							loadingDialog.dismiss();
						} 
						/**
						 * 如果线路详情信息为null，都没有模糊查询结果
						 */
						else if (result.getMatchedList().size() == 0) {
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_MATCHED_LINE_ERROR;
							mHandler.sendMessage(msg);
							loadingDialog.dismiss();
						} else {
							AppSession.putMatchedLineResult(result);
							UIHelper.toLineMatched(QueryLineActivity.this);
							loadingDialog.dismiss();
						}

					} else {
						/**
						 * 保存到历史记录
						 */
						HistoryEntity hist = new HistoryEntity();
						hist.setCityId(app.getCityId());
						// History type "0" marks a line entry, stored as code and name; stop
						// searches use "1". The exist check updates an entry rather than inserting
						// a duplicate when the same line is searched again.
						hist.setType("0");
						LineDetail lineDetail = lineRTResult.getLineDetail();
						hist.setField_1(lineDetail.getCode());
						hist.setField_2(lineDetail.getName());
						if (app.isHistExist(hist)) {
							app.updateHist(hist);
						} else {
							app.insertHist(hist);
						}
						AppSession.putLineRTResult(lineRTResult);
						// -1 is passed as the stop position because an exact line search has no
						// chosen stop.
						UIHelper.toLineRTDetail(mContext, -1);
						loadingDialog.dismiss();
					}
				}
			}
		});
		
		/**
		 * 启动任务
		 */
		task.start();
	}
	
	/**
	 * Unlike line search, this calls the stop helper's async request directly. Results go through
	 * mHandler for tips, and navigation happens only while the dialog is still showing.
	 */
	public void requestMatchedStop(String queryText) {
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		StopMatchedParam param = new StopMatchedParam(queryText);
		app.getStopHelper().asyncGetStopMatched(
				AppContext.getExecutorPool(), app.getCityApi(), param,
				new RequestListener<StopMatchedBean>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(StopMatchedBean entity) {
						// A result that arrives after the dialog has closed is dropped, so it
						// neither navigates nor shows a tip.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();

							if (!entity.checkAvailble()) {

								Message msg = mHandler.obtainMessage();
								msg.what = MSG_SHOW_ERROR;
								msg.obj = entity.getErrorMsg();
								mHandler.sendMessage(msg);
							} else {

								StopMatchedResult result = entity.resolve();
								/**
								 * 当StopDetailResult 不存在的时候
								 */
								if (result.getStopDetailResult() == null) {
									/**
									 * 当模糊搜索结果为0的时候
									 */
									if (result.getList().size() == 0) {
										Message msg = mHandler.obtainMessage();
										msg.what = MSG_MATCHED_STOP_ERROR;
										mHandler.sendMessage(msg);
										dialog.dismiss();
									} else {
										AppSession
												.putStopMatchedResult(result);
										UIHelper.toStopMatched(QueryLineActivity.this);
									}
								} else {
									/**
									 * 保存到历史记录
									 */
									HistoryEntity hist = new HistoryEntity();
									hist.setCityId(app.getCityId());
									hist.setType("1");
									hist.setField_1(result
											.getStopDetailResult()
											.getStopInfo().getId());
									hist.setField_2(result
											.getStopDetailResult()
											.getStopInfo().getName());
									if (app.isHistExist(hist)) {
										app.updateHist(hist);
									} else {
										app.insertHist(hist);
									}

									AppSession.putStopDetailResult(result
											.getStopDetailResult());
									UIHelper.toStopDetail(QueryLineActivity.this);
								}
							}
						}
					}
				});
	}
	
	/**
	 * Each code has its own value so that handleMessage can tell the cases apart.
	 */
	private final int MSG_SHOW_ERROR = 0x044;
	private final int MSG_MATCHED_LINE_ERROR = 0x004;
	private final int MSG_MATCHED_STOP_ERROR = 0x024;
	private final int TITLE_CITY = 0x034;
	private final int MSG_NET_ERROR = 0x043;
	
	/**
	 * The Handler is built during field initialisation on the main thread, so handleMessage runs
	 * there. This is what lets background callbacks show tips through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_ERROR:
				UIHelper.showTip((String) msg.obj);
				break;
			case MSG_MATCHED_LINE_ERROR:
				UIHelper.showTip("没有对应的线路信息");
				break;
			case MSG_MATCHED_STOP_ERROR:
				UIHelper.showTip("没有对应的站点信息");
				break;
			case MSG_NET_ERROR:
				UIHelper.showTip("网络出错，请检查网络连接！");
				break;
			case TITLE_CITY:
				// Always sets this fixed city id and name and refreshes the title, whatever is in
				// msg.obj.
				app.setCity("000", "武汉");
				changeCity();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Filled by onActivityResult and read by doTransSearch. The objects are changed in place,
	 * never replaced.
	 */
	private BaseStopEntity startPoi = new BaseStopEntity();
	
	private BaseStopEntity destPoi = new BaseStopEntity();
	
	private final int START_SELECT_REQUEST_CODE = 1;
	/**
	 * 选择终点时用到的请求代码
	 */
	private final int DEST_SELECT_REQUEST_CODE = 2;
	
	/**
	 * Follows the same request path as requestMatchedStop but writes no history and has no
	 * empty-list branch. A missing detail always opens the match screen, and an exact match opens
	 * detail with nextStop so the favourite's direction is kept.
	 */
	public void requestFavStop(String stopName, final String nextStop) {
		DisplayUtils.hideIme(this);
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		StopMatchedParam param = new StopMatchedParam(stopName);
		app.getStopHelper().asyncGetStopMatched(
				AppContext.getExecutorPool(), app.getCityApi(), param,
				new RequestListener<StopMatchedBean>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(StopMatchedBean entity) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();

							if (!entity.checkAvailble()) {

								Message msg = mHandler.obtainMessage();
								msg.what = MSG_SHOW_ERROR;
								msg.obj = entity.getErrorMsg();
								mHandler.sendMessage(msg);
							} else {

								StopMatchedResult result = entity.resolve();
								/**
								 * 当StopDetailResult 不存在的时候
								 */
								if (result.getStopDetailResult() == null) {
									AppSession.putStopMatchedResult(result);
									UIHelper.toStopMatched(QueryLineActivity.this);
								} else {
									AppSession.putStopDetailResult(result.getStopDetailResult());
									UIHelper.toStopDetail(QueryLineActivity.this, nextStop);
								}
							}
						}
					}
				});
	}
	
	/**
	 * Fetches real-time data for a line id and direction through LineRTQueryTask. On success it
	 * opens detail at the given current and next stop numbers; a null response only dismisses the
	 * dialog.
	 */
	public void requestLineRTDetail(String lineId, String direction, final String currentStopNo, final String nextStopNo) {
		DisplayUtils.hideIme(this);
		TaskParam taskParam = LineRTQueryTask.genParam(lineId, direction);
		LineRTQueryTask task = new LineRTQueryTask(this, dataQuery, taskParam);
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		task.setTaskHandler(new ITaskHandler<LineRTResult>() {
			@Override
			public void apply(LineRTResult response) {
				if (response == null) {
					XLog.v("result is null");
					loadingDialog.dismiss();
				} else {
					AppSession.putLineRTResult(response);
					UIHelper.toLineRTDetail(mContext, currentStopNo, nextStopNo);
					loadingDialog.dismiss();
				}
			}
		});
		
		/**
		 * 启动任务
		 */
		task.start();
	}
	
	public void requestTrans(String dest) {
		UIHelper.toDestSelect(QueryLineActivity.this, dest);
	}
	
	/**
	 * The two request codes tell onActivityResult which point to fill; the map variants below use
	 * the same codes.
	 */
	public void toStartSelect(View v) {
		UIHelper.toTransSelect(this, START_SELECT_REQUEST_CODE);
	}
	
	public void toDestSelect(View v) {
		UIHelper.toTransSelect(this, DEST_SELECT_REQUEST_CODE);
	}
	
	public void toStartSelectMap(View v) {
		UIHelper.toTransSelectMap(this, START_SELECT_REQUEST_CODE);
	}
	
	public void toDestSelectMap(View v) {
		UIHelper.toTransSelectMap(this, DEST_SELECT_REQUEST_CODE);
	}
	
	/**
	 * Checks that both fields are filled and that a fix exists when the start reads "当前位置". It
	 * then shows a dialog and builds the transit adapter on the shared map manager. The search
	 * itself runs on the executor pool.
	 */
	public void doTransSearch(View v) {
		startInputStr = startInput.getText().toString();
		final String destInputStr = destInput.getText().toString();
		if (StringUtils.isEmpty(startInputStr) || StringUtils.isEmpty(destInputStr)) {
			UIHelper.showTip(this, "请输入起点和终点");
			return;
		}
		// This check is needed because the Runnable below reads myLocation's coordinates when the
		// start is the current location.
		if ("当前位置".equals(startInputStr) && myLocation == null) {
			UIHelper.showTip(this, "正在定位，请稍后再试");
			return;
		}
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		final ITransSearch transSearch = new BaiduTransAdapter(
				app.mBMapManager, new ITransSearchListener() {
					@Override
					public void onGetTransitRouteSucc(MKTransitRouteResult value) {
						XLog.v("onGetTransitRouteSucc");
						// Success opens the scheme list only while the dialog is still showing.
						// Either way the dialog ends up dismissed.
						if (dialog != null && dialog.isShowing()) {
							AppSession.putTransRouteResult(value);
							UIHelper.toTransSchemeList(QueryLineActivity.this,
									startInputStr, destInputStr);
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					}
					@Override
					public void onGetTransitRouteFailed() {
						XLog.v("onGetTransitRouteFailed");
						UIHelper.showTip(QueryLineActivity.this, "暂无换乘结果");
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					}
				});
		AppContext.getExecutorPool().execute(new Runnable() {
			@Override
			public void run() {
				/**
				 * 如果输入的是“当前位置”，拿到当前位置的定位坐标
				 */
				if ("当前位置".equals(startInputStr)) {
					// The start is the current fix when the field still holds the default text,
					// and startPoi otherwise. The destination is always destPoi as last filled by
					// onActivityResult.
					transSearch.search(app.getCityName(), myLocation
							.getLongitude(), myLocation.getLatitude(), destPoi
							.getLng(), destPoi.getLat());
				} else {
					transSearch.search(app.getCityName(), startPoi.getLng(),
							startPoi.getLat(), destPoi.getLng(),
							destPoi.getLat());
				}
			}
		});
	}
}
