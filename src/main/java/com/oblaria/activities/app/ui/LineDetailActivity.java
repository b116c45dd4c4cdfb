/*
 * Shows one bus line's stop list, end stops and first and last times, taken from a
 * LineDetailResult that the previous screen put in AppSession. onCreate reads that result, binds
 * the views and fills them in order, since initView already reads the result for the title.
 * doToggle flips the result's direction and requests that direction's detail on the executor. The
 * reply is posted to mHandler, which replaces lineDetailResult and redraws the stops, end stops
 * and times. toMap hands the current stops to the map screen through AppSession.
 */
package com.oblaria.activities.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaria.activities.app.adapter.BasePairAdapter;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.base.BaseActivity;
import com.oblaria.activities.app.line.LineDetailBean;
import com.oblaria.activities.app.line.LineDetailParam;
import com.oblaria.activities.app.line.LineDetailResult;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.oblaria.activities.app.utils.StringUtils;
import com.pelbevo.wbus.R;
import com.calnotia.android.tools.net.http.RequestListener;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LineDetailActivity extends BaseActivity {

	private TextView titleText;
	private TextView startText;
	private TextView destText;
	private TextView firstAndLastText;
	/**
	 * Backs lineDetailAdapter and is refilled in place, so the adapter keeps seeing the current
	 * stops.
	 */
	private List<BaseStopEntity> stopList = new ArrayList<BaseStopEntity>();
	private BasePairAdapter<BaseStopEntity> lineDetailAdapter;
	/**
	 * initView and updateView both dereference this, so AppSession must hold a result before this
	 * screen opens.
	 */
	private LineDetailResult lineDetailResult = null;
	private AppContext app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_detail);

		app = AppContext.getContext(this);
		// The order matters: data, then views, then content, because initView and updateView both
		// need the result and the bound views.
		initData();
		initView();
		updateView();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		lineDetailResult = AppSession.getLineDetailResult();
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		titleText = (TextView) findViewById(R.id.title_text);
		startText = (TextView) findViewById(R.id.start_text);
		destText = (TextView) findViewById(R.id.dest_text);
		firstAndLastText = (TextView) findViewById(R.id.first_last_text);
		ListView lv = (ListView) findViewById(R.id.stops_listview);
		lineDetailAdapter = new BasePairAdapter<BaseStopEntity>(this, stopList, true);
		lv.setAdapter(lineDetailAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the first row does nothing.
				if (position != 0) {
					requestLineRTDetail(lineDetailResult.getId(), lineDetailResult.getDirection(), position);
				}
			}
		});

		// The title is set only here; updateView does not change it, so it stays the same after a
		// direction toggle.
		updateTitle(lineDetailResult.getName());
	}

	/**
	 * 更新视图
	 */
	public void updateView() {
		updateStopList(lineDetailResult.getStopList());
		updateStartAndDest(lineDetailResult.getStartStopName(), lineDetailResult.getEndStopName());
		updateFirstAndLast(lineDetailResult.getFirstTime(), lineDetailResult.getLastTime());
	}

	/**
	 * 更新标题
	 * 
	 * @param title
	 */
	public void updateTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * 更新起始点与终点
	 * 
	 * @param start
	 * @param dest
	 */
	public void updateStartAndDest(String start, String dest) {
		startText.setText(start);
		destText.setText(dest);
	}

	/**
	 * 更新首末班车时间
	 * 
	 * @param first
	 * @param last
	 */
	public void updateFirstAndLast(String first, String last) {
		// The time line is shown only when both times are non-empty; otherwise it is hidden
		// instead of showing a partial value.
		if (!first.equals("") && !last.equals("")) {
			firstAndLastText.setText(StringUtils.formatFirstAndLast(first, last));
			firstAndLastText.setVisibility(View.VISIBLE);
		} else {
			firstAndLastText.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新站点列表
	 */
	public void updateStopList(List<BaseStopEntity> newStopList) {
		stopList.clear();
		for (BaseStopEntity entity : newStopList) {
			stopList.add(entity);
		}
		lineDetailAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回键事件
	 * 
	 * @param view
	 */
	public void doFinish(View view) {
		finish();
	}

	public void toMap(View view) {
		// Passes the current stop list through AppSession under this key before the map screen
		// opens.
		AppSession.getInstance().put("STOP_MAP_LIST", stopList);
		UIHelper.toStopMap(this);
	}

	/**
	 * 执行切换方向操作
	 * 
	 * @param view
	 */
	public void doToggle(View view) {
		// The direction is flipped on the current result first, so the request asks for the
		// opposite direction of the one on screen.
		lineDetailResult.toggleDirection();
		requestLineDetail(lineDetailResult.getId(), lineDetailResult.getDirection());
	}

	/**
	 * 请求线路详细信息
	 * 
	 * @param lineId
	 * @param direction
	 */
	public void requestLineDetail(final String lineId, final String direction) {
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		LineDetailParam param = new LineDetailParam(lineId, direction);
		app.getLineHelper().asyncGetLineDetail(AppContext.getExecutorPool(), app.getCityApi(), param,
				new RequestListener<LineDetailBean>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(LineDetailBean bean) {
						// A reply that arrives after the dialog is gone is ignored.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							if (!bean.checkAvailble()) {
								Message msg = mHandler.obtainMessage();
								msg.what = MSG_SHOW_ERROR;
								msg.obj = bean.getErrorMsg();
								mHandler.sendMessage(msg);
							} else {
								Message msg = mHandler.obtainMessage();
								msg.what = MSG_TOGGLE_SUCC;
								// The resolved result is handed to mHandler, which swaps it in and
								// redraws.
								msg.obj = bean.resolve();
								mHandler.sendMessage(msg);
								dialog.dismiss();
							}
						}
					}
				});
	}

	/**
	 * 请求线路实时信息
	 * 
	 * @param lineId
	 * @param currentIndex
	 */
	public void requestLineRTDetail(String lineId, String direction, int currentIndex) {
	}

	// --------------------------handler message -----------------------------
	private final int MSG_TOGGLE_SUCC = 0;
	private final int MSG_SHOW_ERROR = 68;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_TOGGLE_SUCC:
				// The new result replaces the old one, so later toggles and taps use the new
				// direction's id and direction.
				lineDetailResult = (LineDetailResult) msg.obj;
				updateView();
				break;
			case MSG_SHOW_ERROR:
				UIHelper.showTip((String) msg.obj);
				break;
			default:
				break;
			}
		};
	};
}
