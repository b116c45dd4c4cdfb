/*
 * Paged list of comments for one ferry line, with an entry point for writing a new one. onCreate
 * wires the XListView to an XListViewListener that loads pages for the lineId extra and turns each
 * JSON page into CruiseComment rows. The first page is prefixed with a summary row built from the
 * avgScore and scoreScaleList extras. The write button checks the stored user on every click: a
 * logged-in user goes straight to CruiseCommentActivity. Otherwise login is started for a result,
 * and onActivityResult opens the comment screen when login reports success.
 */
package com.zt.jhcz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zt.jhcz.R;
import com.zt.jhcz.adapter.CruiseCommentAdapter;
import com.zt.jhcz.model.CruiseComment;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.listener.XListViewListener;
import com.zt.wbus.ui.BaseActivity;
import com.zt.wbus.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮渡评定列表
 *
 */
public class CruiseCommentListActivity extends BaseActivity {
	private XListView listView;
	private LinearLayout noData;// 暂无数据
	private XListViewListener<CruiseComment> xListViewListener;
	private CruiseCommentAdapter adapter;
	private Button button;
	private User user;
	private String lineId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruise_comment_list, true);
		setTitle("评论信息");
		listView = (XListView) findViewById(R.id.xListView);
		noData = (LinearLayout) findViewById(R.id.not_data);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user = preference.getUser();
				// A user counts as logged in only when one is stored and its phone is non-empty.
				if (user != null && !user.getPhone().equals("")) {
					Intent intent = new Intent(CruiseCommentListActivity.this, CruiseCommentActivity.class);
					intent.putExtra("lineId", lineId);
					startActivity(intent);
				}else {
					Intent intent = new Intent(CruiseCommentListActivity.this,LoginActivity.class);
					// LoginActivity receives flag cruise_login; its reply is handled in
					// onActivityResult by result code, not by the request code 1 passed here.
					intent.putExtra("flag", "cruise_login");
					startActivityForResult(intent, 1);
				}
				
			}
		});
		adapter = new CruiseCommentAdapter(this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		Intent intent = getIntent();
		// lineId is set before the first refresh runs, so the initial request and any later button
		// click both see it.
		lineId = intent.getStringExtra("lineId");
		// Both extras are final so the anonymous listener below can capture them for the summary
		// row.
		final String avgScore = intent.getStringExtra("avgScore");
		final ArrayList<String> scoreScaleList = intent.getStringArrayListExtra("scoreScaleList");
		xListViewListener = new XListViewListener<CruiseComment>(this, listView, adapter,
				"http://api.ferry.example/gjdz/jhcz/json/getCommentByLineId.do?", "") {

			@Override
			protected List<CruiseComment> parserData(JSONArray data)
					throws JSONException {
				List<CruiseComment> cruisecommlist = new ArrayList<CruiseComment>();
				// 首次加载时在列表头部加入评分汇总项
				if (adapter.getDataList().size() == 0) {
					// Type "1" marks the summary row, distinguishing it from the type "0" comment
					// rows added below.
					CruiseComment info = new CruiseComment();
					info.setType("1");
					info.setScoreScaleList(scoreScaleList);
					info.setAvgScore(avgScore);
					cruisecommlist.add(info);
				}

				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					CruiseComment info = new CruiseComment();
					info.setType("0");
					info.setContent(item.optString("content"));
					info.setName(item.optString("userName"));
					info.setTime(item.optString("commentTime"));
					info.setId(item.optString("id"));
					info.setLineId(item.optString("lineId"));
					cruisecommlist.add(info);
				}
				// The count includes the summary row on the first page. For example, header plus
				// zero comments gives 1 and shows the no-data notice, while header plus one
				// comment gives 2 and hides it.
				displayNoDate(cruisecommlist.size() <= 1);
				return cruisecommlist;
			}

			@Override
			protected void failNotifi(Throwable error, String content) {
				if (content==null||content.equals("")) {
					
				}else{
					Toast.makeText(getApplicationContext(), content,
							Toast.LENGTH_SHORT).show();
				}
				// Any failed load shows the no-data notice, after the server message is toasted
				// when one is given.
				displayNoDate(true);
			}
		};

		listView.setXListViewListener(xListViewListener);

		// Starts the first load with lineId as the only query parameter.
		xListViewListener.refresh(new String[][] {
				{"lineId", lineId}});

	}

	/**
	 * 是否显示暂无数据
	 * 
	 * @param isDisplay
	 */
	private void displayNoDate(boolean isDisplay) {
		// The list stays visible in both branches, so the summary row remains on screen and only
		// the notice toggles.
		if (isDisplay) {
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked. A return carrying Constant.CRUISE_LOGIN opens the comment
		// screen, and any other result, such as an abandoned login, does nothing.
		if (Constant.CRUISE_LOGIN == resultCode) {
			Intent intent = new Intent(this,CruiseCommentActivity.class);
			intent.putExtra("lineId", lineId);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
