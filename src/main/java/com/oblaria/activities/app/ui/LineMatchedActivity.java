/*
 * Lists the lines matched by an earlier search, read from AppSession, and opens the real-time
 * detail of the tapped line. Each tap runs LineRTQueryTask for that line with direction "0" behind
 * a loading dialog. On a non-null result the line is recorded in history as a type "0" entry, the
 * result goes into AppSession and the real-time detail screen opens. On a null result the dialog
 * closes and nothing else happens.
 */
package com.oblaria.activities.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblaria.activities.app.adapter.BasePairAdapter;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.base.BaseActivity;
import com.oblaria.activities.app.history.HistoryEntity;
import com.oblaria.activities.app.line.BaseLineEntity;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.task.line.LineRTQueryTask;
import com.oblaria.activities.app.task.query.IDataQuery;
import com.oblaria.activities.app.task.query.QueryController;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.pelbevo.wbus.R;
import com.calnotia.android.task.ITaskHandler;
import com.calnotia.android.task.TaskParam;
import com.calnotia.android.tools.utils.DisplayUtils;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class LineMatchedActivity extends BaseActivity {

	private Context mContext;
	private AppContext appContext;
	private IDataQuery dataQuery;
	/**
	 * The initial empty list is replaced in initData by the session's matched list, and that list
	 * is what the adapter and click handler read.
	 */
	private List<BaseLineEntity> list = new ArrayList<BaseLineEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matched_line);
		mContext = this;
		appContext = AppContext.getContext(this);
		dataQuery = new QueryController(appContext);
		initData();
		initView();
	}

	public void initData() {
		// AppSession must hold a matched-line result before this screen starts, or this
		// dereference fails.
		list = AppSession.getMatchedLineResult().getMatchedList();
	}

	public void initView() {
		ListView lv = (ListView) findViewById(R.id.listview_pair);
		// The adapter is local, since the list is never changed after it is built.
		BasePairAdapter<BaseLineEntity> adapter = new BasePairAdapter<BaseLineEntity>(this, list, true);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseLineEntity entity = list.get(position);
				// Each tap asks for direction "0", whatever line was chosen.
				requestLineRTDetail(entity.getId(), entity.getName(), "0");
			}
		});
	}

	/**
	 * 返回键事件
	 * 
	 * @param view
	 */
	public void doFinish(View view) {
		finish();
	}

	/**
	 * 请求线路实时信息
	 * 
	 * @param lineCode
	 * @param direction
	 */
	public void requestLineRTDetail(final String lineCode, final String lineName, String direction) {
		// Hides the keyboard before the loading dialog and the screen change.
		DisplayUtils.hideIme(this);
		TaskParam taskParam = LineRTQueryTask.genParam(lineCode, direction);
		final LineRTQueryTask task = new LineRTQueryTask(this, dataQuery, taskParam);
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		task.setTaskHandler(new ITaskHandler<LineRTResult>() {
			@Override
			public void apply(LineRTResult response) {
				// A null result only closes the dialog; no tip is shown and history is left
				// unchanged.
				if (response == null) {
					XLog.v("result is null");
					loadingDialog.dismiss();
				} else {
					// 更新历史记录
					HistoryEntity entity = new HistoryEntity();
					entity.setCityId(appContext.getCityId());
					entity.setType("0");
					entity.setField_1(lineCode);
					entity.setField_2(lineName);
					// Updates the entry if isHistExist finds it and inserts it otherwise, which
					// keeps one history row per line code and name.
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
}
