/*
 * Lets the user type a line name, lists that line's stops for both directions in an expandable
 * list, and returns a picked stop to the calling screen as an arrival-alarm target. A search runs
 * MatchedLineTask; its result fills one group with the stops of the returned direction, and
 * runNewLineTask flips the direction on the shared lineDetail to fetch the opposite one into a
 * second group. The list is built only when mHandler receives UPDATE_UI_ALARM_STOP from that
 * second task. Tapping a stop puts the line, stop, following stop, end stops and group index into
 * the result Intent and finishes.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaria.activities.app.adapter.LineSummaryAdapter;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.line.MatchedLineResult;
import com.oblaria.activities.app.newline.BuslineSummary;
import com.oblaria.activities.app.newline.LineDetail;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.task.line.LineRTQueryTask;
import com.oblaria.activities.app.task.line.MatchedLineTask;
import com.oblaria.activities.app.task.query.QueryController;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.pelbevo.wbus.R;
import com.calnotia.android.task.ITaskHandler;
import com.calnotia.android.task.TaskParam;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class QueryLineForAlarmActivity extends Activity {

	private AppContext app;
	private QueryController dataQuery;
	private final int MSG_SHOW_ERROR = 0x44;
	private final int MSG_MATCHED_LINE_ERROR = 0x04;
	private final int MSG_MATCHED_STOP_ERROR = 0x24;
	/**
	 * Posted once the reverse-direction fetch has finished, whether or not it returned data.
	 */
	private final int UPDATE_UI_ALARM_STOP = 345652;
	EditText eText;
	private ExpandableListView eDetailListView;
	private LineSummaryAdapter lineSummaryAdapter;
	/**
	 * Group headers, one summary per direction, index-aligned with stopNameLists.
	 */
	List<BuslineSummary> paramList = new ArrayList<BuslineSummary>();
	/**
	 * Child rows per group; stop1 holds the matched direction's stop names, stop2 the reverse
	 * direction's.
	 */
	List<List<String>> stopNameLists = new ArrayList<List<String>>();
	List<String> stop1 = new ArrayList<String>();
	List<String> stop2 = new ArrayList<String>();
	/**
	 * Detail from the matched result; runNewLineTask overwrites its direction in place.
	 */
	private LineDetail lineDetail;
	private String queryTextString;
	/**
	 * Direction of the matched result, saved before lineDetail's copy is flipped.
	 */
	private String direction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_query_layout);
		app = AppContext.getContext(this);
		dataQuery = new QueryController(app);
		eText = (EditText) findViewById(R.id.busline_et_keyword);
		TextView tView = (TextView) findViewById(R.id.city_text);
		tView.setText(app.getCityName());
		eDetailListView = (ExpandableListView) findViewById(R.id.alarm_stop_detail_listview);
		eDetailListView.setOnChildClickListener(new ItemChildList());
		Button searchBuslineBtn = (Button) findViewById(R.id.busline_btn_search);
		searchBuslineBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in a field because the child-click handler sends it back later as lineName.
				queryTextString = eText.getText().toString();

				requestMatchedLine(queryTextString);

			}
		});
	}

	/**
	 * 匹配的线路信息查询
	 * 
	 * @param lineStr
	 */
	public void requestMatchedLine(final String lineStr) {
		TaskParam taskParam = MatchedLineTask.genParam(lineStr);
		MatchedLineTask task = new MatchedLineTask(this, dataQuery, taskParam);
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		// Each branch of the handler below dismisses this dialog, including the one for a null
		// result.
		loadingDialog.show();
		task.setTaskHandler(new ITaskHandler<MatchedLineResult>() {
			@Override
			public void apply(MatchedLineResult result) {
				if (result == null) {
					XLog.v("result is null");
					loadingDialog.dismiss();
				} else {
					LineRTResult lineRTResult = result.getLineRTResult();
					if (lineRTResult != null
							&& result.getMatchedList().size() != 0) {
						// Fresh lists for each search, so groups from an earlier query do not pile
						// up.
						paramList = new ArrayList<BuslineSummary>();
						stopNameLists = new ArrayList<List<String>>();
						stop1 = new ArrayList<String>();
						stop2 = new ArrayList<String>();
						lineDetail = lineRTResult.getLineDetail();
						direction = lineDetail.getDirection();
						Log.e("chj", "direction:" + direction);
						// The reverse direction is fetched asynchronously. The list is only shown
						// once that reply, or its failure, posts UPDATE_UI_ALARM_STOP.
						runNewLineTask();

						// One summary for the whole direction; each loop pass sets the same fields
						// again, so the values from the last stop remain.
						BuslineSummary buslineSummary = new BuslineSummary();
						for (int i = 0; i < lineRTResult.getLineMaps().size(); i++) {
							stop1.add(lineRTResult.getLineMaps().get(i)
									.getStopName().toString());

							buslineSummary.setBuslineName(lineStr);
							buslineSummary.setDirection(lineRTResult
									.getLineMaps().get(i).getDirection());
							buslineSummary.setFrom(lineRTResult.getLineDetail()
									.getStartStopName());
							buslineSummary.setTo(lineRTResult.getLineDetail()
									.getDestStopName());
						}
						stopNameLists.add(stop1);
						paramList.add(buslineSummary);

						// The dialog closes here, while the reverse fetch may still be running;
						// the list appears later.
						loadingDialog.dismiss();
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_MATCHED_LINE_ERROR;
						mHandler.sendMessage(msg);

						loadingDialog.dismiss();
					}
				}
			}
		});
		task.start();
	}

	public void runNewLineTask() {
		// "0" becomes "1" and any other value becomes "0", so a matched direction of "1" queries
		// "0"; this changes the shared lineDetail, while the direction field keeps the original
		// value.
		lineDetail.setDirection(direction.equals("0") ? "1" : "0");

		LineRTQueryTask task = new LineRTQueryTask(
				this,
				dataQuery,
				LineRTQueryTask.genParam(lineDetail.getCode(),
						lineDetail.getDirection()));
		task.setTaskHandler(new ITaskHandler<LineRTResult>() {
			@Override
			public void apply(LineRTResult response) {
				if (response != null) {
					XLog.v("runNewLineTask result is not null");
					BuslineSummary buslineSummary1 = new BuslineSummary();
					for (int i = 0; i < response.getLineMaps().size(); i++) {
						stop2.add(response.getLineMaps().get(i).getStopName()
								.toString());

						// Unlike the forward group, the name comes from the response rather than
						// the typed text.
						buslineSummary1.setBuslineName(response.getLineDetail()
								.getName());
						buslineSummary1.setDirection(response.getLineMaps()
								.get(i).getDirection());
						buslineSummary1.setFrom(response.getLineDetail()
								.getStartStopName());
						buslineSummary1.setTo(response.getLineDetail()
								.getDestStopName());
					}
					// Appended as the reverse direction's group, which is index 1 when the forward
					// group was added first.
					stopNameLists.add(stop2);
					paramList.add(buslineSummary1);

					Message msg = mHandler.obtainMessage();
					msg.what = UPDATE_UI_ALARM_STOP;
					mHandler.sendMessage(msg);
				} else {
					XLog.v("runNewLineTask result is null");
					// The forward direction has loaded, so it is shown alone.
					mHandler.sendEmptyMessage(UPDATE_UI_ALARM_STOP);
				}
			}
		});
		task.start();
	}

	/**
	 * Builds a new adapter over the current lists on every call and hides the group indicator.
	 */
	public void showStop() {
		lineSummaryAdapter = new LineSummaryAdapter(this, paramList,
				stopNameLists);
		eDetailListView.setAdapter(lineSummaryAdapter);
		eDetailListView.setGroupIndicator(null);

	}

	/**
	 * Created together with the activity, so showStop and the tips run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_UI_ALARM_STOP:
				Log.e("chj", "handler=?");
				showStop();
				break;
			case MSG_SHOW_ERROR:
				String errorMsg = (String) msg.obj;
				UIHelper.showTip(errorMsg);
				break;
			case MSG_MATCHED_LINE_ERROR:
				UIHelper.showTip("没有对应的线路信息");
				break;
			case MSG_MATCHED_STOP_ERROR:
				UIHelper.showTip("没有对应的站点信息");
				break;
			}
		}

	};

	/**
	 * Turns a tapped stop into the alarm result for the calling screen.
	 */
	public class ItemChildList implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			/**
			 * 正反线路对应的不同的站点可能数目不一样，减一
			 */
			String mudidiStop = (String) lineSummaryAdapter.getChild(
					groupPosition, childPosition);

			int childCounts = lineSummaryAdapter.getChildrenCount(groupPosition) ;
			String startStop = (String) lineSummaryAdapter.getChild(
					groupPosition, 0);
			String lastStop = (String) lineSummaryAdapter.getChild(
					groupPosition,
					 childCounts-1);

			// For a group of 12 stops, index 11 is the last stop and tapping it leaves nextStop
			// null.
			String nextStop = null;
			if (childPosition < childCounts-1) {
				nextStop = (String) lineSummaryAdapter.getChild(groupPosition,
						childPosition + 1);
			}

			Toast.makeText(
					QueryLineForAlarmActivity.this,
					"groupPosition:" + groupPosition + "childPosition:"
							+ childPosition + "  " + nextStop,
					1000).show();

			// The Intent names ArrivalRemindingActivity only as its component; it is delivered
			// through setResult, not started.
			Intent intent = new Intent(QueryLineForAlarmActivity.this,
					ArrivalRemindingActivity.class);
			intent.putExtra("lineName", queryTextString);
			intent.putExtra("nextStop", nextStop);
			intent.putExtra("mudidi", mudidiStop);
			intent.putExtra("start_last", startStop +"->"+ lastStop);
			// The group index stands in for the direction as a String, "0" for the first group and
			// "1" for the second.
			intent.putExtra("direction", String.valueOf(groupPosition));
			// The caller receives result code 0x4532 with these extras once finish() returns
			// control to it.
			setResult(0x4532, intent);
			finish();
			// Returning false reports the click as unhandled; the activity is already finishing.
			return false;
		}

	}

}
