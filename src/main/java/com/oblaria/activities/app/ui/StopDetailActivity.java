/*
 * Shows one stop's lines as an expandable list. Each group key from the result's line map is a
 * next-stop name, and its children are the line entries stored under that key. The data comes from
 * AppSession, filled by the screen that opened this one. groupArray and childArray are shared with
 * the adapter and refilled in place, and only one group is kept open. The open group's key is the
 * 'next' part of the favourite that updateFavBtn and doFav check. Refresh and realtime lookups run
 * asynchronously behind a LoadingDialog, and refresh results come back through mHandler.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.fav.FavStopEntity;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.oblaria.activities.app.stop.StopDetailAdapter;
import com.oblaria.activities.app.stop.StopDetailBean;
import com.oblaria.activities.app.stop.StopDetailEntity;
import com.oblaria.activities.app.stop.StopDetailParam;
import com.oblaria.activities.app.stop.StopDetailResult;
import com.oblaria.activities.app.task.line.LineRTQueryTask;
import com.oblaria.activities.app.task.query.IDataQuery;
import com.oblaria.activities.app.task.query.QueryController;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.ui.base.LoadingDialog;
import com.pelbevo.wbus.R;
import com.calnotia.android.task.ITaskHandler;
import com.calnotia.android.task.TaskParam;
import com.calnotia.android.tools.net.http.RequestListener;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StopDetailActivity extends Activity {
	
	private AppContext appContext;

	private IDataQuery dataQuery;

	private TextView errorText;

	private TextView stopNameText;

	private BaseStopEntity stopInfo;
	
	private ExpandableListView eDetailListView;

	private StopDetailAdapter stopDetailAdapter;
	
	private Context mContext;
	
	//设置当前展开项
	private int currentExpandedGroupId = 0;

	/**
	 * Optional intent extra, null when the caller sent none. It is passed unchanged to the
	 * realtime screen, whichever group the tapped line is in.
	 */
	private String nextStopName = null;

	/**
	 * Parallel lists: index i of groupArray names the child list at index i of childArray. The
	 * adapter holds these same objects, so they are cleared and refilled rather than replaced.
	 */
	private List<String> groupArray = new ArrayList<String>();

	private List<List<StopDetailEntity>> childArray = new ArrayList<List<StopDetailEntity>>();
	
	
	private StopDetailResult stopDetailResult;
	
	private ImageButton favBtn;	
	
	boolean t = true;
	
	/**
	 * Message codes read by mHandler; only these two values do anything there.
	 */
	private final int MSG_UPDATE_SUCC = 1;
	private final int MSG_SHOW_ERROR = 68;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_detail);
		mContext = this;
		appContext = AppContext.getContext(this);
		dataQuery = new QueryController(appContext);
		
		// initData must come first, because initView and the next two lines dereference
		// stopDetailResult and stopInfo.
		initData();
		initView();
		updateStopName(stopInfo.getName());
		// update table view
		initDetailList(stopDetailResult.getLineMap());
	}

	public void initData() {
		nextStopName = getIntent().getStringExtra("nextStopName");
		stopDetailResult = AppSession.getStopDetailResult();
		stopInfo = stopDetailResult.getStopInfo();
	}

	public void initView() {
		favBtn = (ImageButton)findViewById(R.id.fav_btn);
		
		stopNameText = (TextView) findViewById(R.id.stop_name_text);
		eDetailListView = (ExpandableListView) findViewById(R.id.e_detail_listview);
		
		errorText = (TextView)findViewById(R.id.none_data_text);
		// An empty line map reveals the no-data text. Nothing here hides it again, even if a later
		// refresh brings lines.
		if(stopDetailResult.getLineMap().size()==0){
			errorText.setVisibility(View.VISIBLE);
		}
		
		stopDetailAdapter = new StopDetailAdapter(this, groupArray, childArray);
		eDetailListView.setAdapter(stopDetailAdapter);
		eDetailListView.setGroupIndicator(null);
		// Keeps at most one group open. Expanding a different group collapses the previously open
		// one, records the new position and re-evaluates the favourite icon for it.
		eDetailListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					
					@Override
					public void onGroupExpand(int groupPosition) {
						if(groupPosition!=currentExpandedGroupId)
							eDetailListView.collapseGroup(currentExpandedGroupId);
						currentExpandedGroupId = groupPosition;
						updateFavBtn();
					}
		});
		
		
		eDetailListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {						 
						
						// The group and child positions index straight into childArray, matching
						// the adapter. The realtime request gets this stop's name and the intent's
						// nextStopName, and returning false leaves the click to default list
						// handling.
						StopDetailEntity stopDetailEntity = childArray.get(groupPosition).get(childPosition);
						requestLineRTDetail(stopDetailEntity.getId(),stopDetailEntity.getDirection(),stopInfo.getName(),nextStopName);
						
						return false;
					}
		});
	}
	
	public void updateCurrentExpandedPos(int expandedPos) {
		
		currentExpandedGroupId = expandedPos;
		eDetailListView.expandGroup(expandedPos);
		
		updateFavBtn();
	}
	
	/**
	 * Builds the same key doFav uses (city, current stop name, open group's key) and shows the
	 * delete icon if it is already stored, otherwise the add icon. This requires groupArray to
	 * hold an entry at currentExpandedGroupId.
	 */
	public void updateFavBtn(){
		FavStopEntity favStopEntity = new FavStopEntity();
		favStopEntity.setCityId(appContext.getCityId());
		favStopEntity.setCurrent(stopInfo.getName());	
		favStopEntity.setNext(groupArray.get(currentExpandedGroupId));
		
		if (appContext.isFavStopExist(favStopEntity)) {
			favBtn.setImageResource(R.drawable.yg_inner_tab_ic_fav_del);
		} else {
			favBtn.setImageResource(R.drawable.yg_inner_tab_ic_fav_add);
		}
	}

	public void updateStopName(String stopName) {
		stopNameText.setText(stopName);
	}
	
	/**
	 * Rebuilds both lists in the map's iteration order. For a HashMap that order is unspecified,
	 * so group positions can differ between calls.
	 */
	public void initDetailList(HashMap<String, List<StopDetailEntity>> lineMap) {

		groupArray.clear();
		childArray.clear();

		// 初始化group和child数据
		Iterator<Map.Entry<String, List<StopDetailEntity>>> iter = lineMap
				.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, List<StopDetailEntity>> entry = iter.next();

			 
			if (nextStopName != null) {
				String nextStopFromMap = entry.getKey();
				if (nextStopFromMap.equals(nextStopName)) {
					groupArray.size();
				}
			}

			groupArray.add(entry.getKey());

			childArray.add(entry.getValue());
			
		}

		stopDetailAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Same rebuild used for refresh results. currentExpandedGroupId is left unchanged, so it now
	 * refers to whatever group lands at that position.
	 */
	public void updateDetailList(HashMap<String, List<StopDetailEntity>> lineMap) {

		groupArray.clear();
		childArray.clear();

		// 初始化group和child数据
		Iterator<Map.Entry<String, List<StopDetailEntity>>> iter = lineMap
				.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, List<StopDetailEntity>> entry = iter.next();
			 
			groupArray.add(entry.getKey());

			childArray.add(entry.getValue());
		}

		stopDetailAdapter.notifyDataSetChanged();
	}

	
	public void doFinish(View view) {
		finish();
	}
	
	public void doUpdate(View view){		
		 requestStopDetail(stopInfo.getId());
	}
	
	/**
	 * Hands a one-element list through the session under STOP_MAP_LIST, the key StopMapActivity
	 * reads in its initData.
	 */
	public void toMap(View view) {	
		
		List<BaseStopEntity> stopList =  new ArrayList<BaseStopEntity>(1);
		stopList.add(stopInfo);
		AppSession.getInstance().put("STOP_MAP_LIST", stopList);
		
		UIHelper.toStopMap(this);
	}

	public void doFav(View view) {
		
		// The empty check keeps groupArray.get below from running with no groups. The same key
		// then toggles between delete and insert, and the icon and tip are switched to match.
		if(stopDetailResult.getLineMap().size()==0){
			Toast.makeText(StopDetailActivity.this, "没有可收藏的信息!", 100).show();
			return;
		}
		
		FavStopEntity favStopEntity = new FavStopEntity();
		favStopEntity.setCityId(appContext.getCityId());
		favStopEntity.setCurrent(stopInfo.getName());
		favStopEntity.setNext(groupArray.get(currentExpandedGroupId));
	 
		if (appContext.isFavStopExist(favStopEntity)) {
			// delete
			appContext.deleteFavStop(favStopEntity);
			favBtn.setImageResource(R.drawable.yg_inner_tab_ic_fav_add);
			UIHelper.showTip(this, "取消收藏");
		} else {
			// insert
			appContext.insertFavStop(favStopEntity);
			favBtn.setImageResource(R.drawable.yg_inner_tab_ic_fav_del);
			UIHelper.showTip(this, "添加收藏");
		}

	}

	/**
	 * The response is handled only while the dialog is still showing; once it has been dismissed,
	 * the result is dropped. Unavailable beans post their error text to mHandler. Valid ones are
	 * resolved and posted so mHandler can replace stopDetailResult and rebuild the list.
	 */
	public void requestStopDetail(String stopId) {

		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		 
		
		StopDetailParam stopTaskParam = new StopDetailParam(stopId);
		appContext.getStopHelper().asyncGetStopDetail(AppContext.getExecutorPool(), appContext.getCityApi(), stopTaskParam, new RequestListener<StopDetailBean>() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(StopDetailBean stopDetailBean) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				if (!stopDetailBean.checkAvailble()) {
					Message msgError = mHandler.obtainMessage();
					msgError.what = MSG_SHOW_ERROR;
					msgError.obj = stopDetailBean.getErrorMsg();
					mHandler.sendMessage(msgError);
					} else {
						// update list
						Message msg = mHandler.obtainMessage();
						msg.obj = stopDetailBean.resolve();
						msg.what = MSG_UPDATE_SUCC;
						mHandler.sendMessage(msg);
					} 
			   }
			}
		 });
		 

	}

	/**
	 * Runs the realtime line query for one line and direction. A non-null result is stored in
	 * AppSession before the realtime screen opens, since that screen reads it there. The dialog is
	 * dismissed on both the null and the non-null branch.
	 */
	public void requestLineRTDetail(String id,String direction, final String currentStopName,final String nextStopName) {
		TaskParam taskParam = LineRTQueryTask.genParam(id, direction);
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
					UIHelper.toLineRTDetail(mContext, currentStopName, nextStopName);
					loadingDialog.dismiss();
				}
			}
		});
		task.start();
	}
	
	
	/**
	 * Created as an instance field while the activity is built, so it handles messages on the main
	 * thread. That lets list updates and tips run safely after asynchronous callbacks.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATE_SUCC:				
				stopDetailResult = (StopDetailResult) msg.obj;
				updateDetailList(stopDetailResult.getLineMap());				
				break;			
			case MSG_SHOW_ERROR:
				String tip = (String) msg.obj;
				UIHelper.showTip(tip);
				break;			
			default:
				break;
			}
		}
	};

}
