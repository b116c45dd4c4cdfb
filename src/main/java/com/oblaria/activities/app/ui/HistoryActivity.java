/*
 * Shows the saved query history and re-runs a query when a row is tapped. onResume reloads
 * histList from appContext, so the list is refreshed on each return to this screen and after
 * clearing. Type "0" rows hold a line code and name in fields 1 and 2 and re-run the real-time
 * line query through LineRTQueryTask with direction "0". Type "1" rows run a stop match on field 2
 * through the stop helper. Results reach the next screen through AppSession, and error text is
 * posted to mHandler for display.
 */
package com.oblaria.activities.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblaria.activities.app.adapter.HistoryAdapter;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.base.BaseActivity;
import com.oblaria.activities.app.history.HistoryEntity;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.stop.StopMatchedBean;
import com.oblaria.activities.app.stop.StopMatchedParam;
import com.oblaria.activities.app.stop.StopMatchedResult;
import com.oblaria.activities.app.task.line.LineRTQueryTask;
import com.oblaria.activities.app.task.query.IDataQuery;
import com.oblaria.activities.app.task.query.QueryController;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.pelbevo.wbus.R;
import com.calnotia.android.task.ITaskHandler;
import com.calnotia.android.task.TaskParam;
import com.calnotia.android.tools.net.http.RequestListener;
import com.calnotia.android.tools.utils.DisplayUtils;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

	private ListView lv;
	private HistoryAdapter historyAdapter;
	/**
	 * Backs historyAdapter and is refilled in place, because the adapter holds this object.
	 */
	private List<HistoryEntity> histList = new ArrayList<HistoryEntity>();
	private Context mContext;
	private IDataQuery dataQuery;
	private AppContext appContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		mContext = this;
		appContext = AppContext.getContext(this);
		// Query backend that LineRTQueryTask uses in requestLineRTDetail.
		dataQuery = new QueryController(appContext);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate picks up history changes made while another
		// screen was in front.
		updateView();
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		historyAdapter = new HistoryAdapter(this, histList);

		lv = (ListView) findViewById(R.id.hist_listview);
		lv.setAdapter(historyAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HistoryEntity entity = histList.get(position);
				appContext.updateHist(entity);
				// Rows whose type is neither "0" nor "1" are only passed to updateHist; no query
				// runs for them.
				if (entity.getType().equals("0")) { // 线路
					requestLineRTDetail(entity.getField_1(), entity.getField_2(), "0");
				} else if (entity.getType().equals("1")) { // 站点
					requestMatchedStop(entity.getField_2());
				}
			}
		});
	}

	/**
	 * 请求线路实时信息
	 * 
	 * @param lineCode
	 * @param direction
	 */
	public void requestLineRTDetail(String lineCode, String direction) {

	}

	/**
	 * 更新view
	 */
	public void updateView() {
		// Rebuilds the whole list from appContext.queryAllHist each time instead of applying
		// changes one by one.
		histList.clear();
		for (HistoryEntity entity : appContext.queryAllHist()) {
			histList.add(entity);
		}
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回键
	 * 
	 * @param view
	 */
	public void doFinish(View view) {
		finish();
	}

	/**
	 * 清空键
	 * 
	 * @param view
	 */
	public void doClear(View view) {
		// Alert弹出框
		new AlertDialog.Builder(HistoryActivity.this).setTitle("智能公交").setMessage("确定要清空历史记录吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						appContext.clearHist();
						// Reloading after clearHist makes the now-empty store show as an empty
						// list.
						updateView();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	/**
	 * 请求线路实时信息
	 * 
	 * @param lineCode
	 * @param direction
	 */
	public void requestLineRTDetail(final String lineCode, final String lineName, final String direction) {
		// Hides the keyboard before the loading dialog and the screen change.
		DisplayUtils.hideIme(this);
		TaskParam taskParam = LineRTQueryTask.genParam(lineCode, direction);
		final LineRTQueryTask task = new LineRTQueryTask(this, dataQuery, taskParam);
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		task.setTaskHandler(new ITaskHandler<LineRTResult>() {
			@Override
			public void apply(LineRTResult response) {
				// A null response is the failure signal. The dialog is closed and a retry tip is
				// shown, and history is left untouched.
				if (response == null) {
					XLog.v("result is null");
					loadingDialog.dismiss();
					UIHelper.showTip("查询失败，请稍后重试");
				} else {
					// 更新历史记录
					HistoryEntity entity = new HistoryEntity();
					entity.setCityId(appContext.getCityId());
					entity.setType("0");
					entity.setField_1(lineCode);
					entity.setField_2(lineName);
					// Updates a matching entry or inserts a new one, so repeating a query does not
					// add a second row when isHistExist finds the first.
					if (appContext.isHistExist(entity)) {
						appContext.updateHist(entity);
					} else {
						appContext.insertHist(entity);
					}
					// The result is handed to the detail screen through AppSession instead of the
					// intent.
					AppSession.putLineRTResult(response);
					UIHelper.toLineRTDetail(mContext, -1);
					loadingDialog.dismiss();
				}
			}
		});
		task.start();
	}

	/**
	 * 请求精确匹配站点信息
	 * 
	 * @param queryText
	 */
	public void requestMatchedStop(final String queryText) {
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		StopMatchedParam param = new StopMatchedParam(queryText);
		appContext.getStopHelper().asyncGetStopMatched(AppContext.getExecutorPool(), appContext.getCityApi(), param,
				new RequestListener<StopMatchedBean>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(StopMatchedBean bean) {
						// Acts only while the dialog is still showing, so a reply after dismissal
						// is dropped.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							if (!bean.checkAvailble()) {
								// The error text is sent through mHandler so that the tip is shown
								// on the handler's thread instead of the request's callback
								// thread.
								Message msg = mHandler.obtainMessage();
								msg.what = MSG_SHOW_ERROR;
								msg.obj = bean.getErrorMsg();
								mHandler.sendMessage(msg);
							} else {
								StopMatchedResult result = bean.resolve();
								// With no stop detail the match was fuzzy and the candidate list
								// screen opens; otherwise the stop detail opens directly.
								if (result.getStopDetailResult() == null) { // 模糊匹配站点
									AppSession.putStopMatchedResult(result);
									UIHelper.toStopMatched(HistoryActivity.this);
								} else { // 精确匹配站点
									AppSession.putStopDetailResult(result.getStopDetailResult());
									UIHelper.toStopDetail(HistoryActivity.this);
								}
							}
						}
					}
				});
	}

	// ---------------------------------
	private final int MSG_SHOW_ERROR = 68;

	/**
	 * Handles only error messages; any other code is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_ERROR:
				UIHelper.showTip((String) msg.obj);
				break;
			default:
				break;
			}
		};
	};
}
