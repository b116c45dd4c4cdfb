/*
 * Shows a paged message board fetched from a remote endpoint, with pull-to-refresh and load-more
 * handled by an XListViewListener bound to the list and its adapter. The listener's parserData
 * hook turns each JSON array element into a MessageBoardEntity and toggles the no-data hint. Its
 * failNotifi hook handles request failures. The title-bar right button opens MessageAddActivity
 * when a stored user with a phone exists; otherwise it opens LoginActivity for a result.
 * onActivityResult then opens the composer once the login screen returns Constant.DZ_LOGIN.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zt.cbus.R;
import com.zt.cbus.adapter.MessageBoardAdapter;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.MessageBoardEntity;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.listener.XListViewListener;
import com.zt.wbus.ui.BaseActivity;
import com.zt.wbus.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBoardActivity extends BaseActivity{
	
	/**
	 * Both pull directions are enabled below, so the list can reload from the start or fetch
	 * further pages.
	 */
	private XListView listView;
	//还没有数据的显示
	private LinearLayout noData;
	/**
	 * The listener is given the list, adapter, endpoint and an empty second string; this activity
	 * supplies only the parsing and failure hooks.
	 */
	private XListViewListener<MessageBoardEntity> xListViewListener;
	private MessageBoardAdapter adapter;
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_board, true);
		setTitle(true, "留言板", R.drawable.title_bar_add_selector);
		listView=(XListView)findViewById(R.id.xListView);
		noData=(LinearLayout)findViewById(R.id.not_data);
		adapter=new MessageBoardAdapter(this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		xListViewListener=new XListViewListener<MessageBoardEntity>(this, listView,
				adapter, "http://board.transit.example/newjson/messageBoard.do", "") {
			@Override
			protected List<MessageBoardEntity> parserData(JSONArray array)
					throws JSONException {
				// Array order is kept; an empty array yields an empty list, and a non-object
				// element makes getJSONObject throw.
				List<MessageBoardEntity> list=new ArrayList<MessageBoardEntity>();
				MessageBoardEntity entity;
				JSONObject json;
				for(int i=0;i<array.length();i++){
					json=array.getJSONObject(i);
					entity=new MessageBoardEntity();
					entity.setMessageContent(json.optString("questionContent"));
					// The time is wrapped in parentheses: "10:30" becomes "(10:30)", and a missing
					// key gives "()" because optString returns an empty string.
					entity.setMessageDate("("+json.optString("makeTimeFormat")+")");
					entity.setReplyContent(json.optString("answerContent"));
					entity.setUserName(json.optString("userName"));
					list.add(entity);
				}
				// The empty hint is shown only when this page and the rows already loaded are both
				// empty.
				displayNoDate(list.size() > 0 || adapter.getCount() > 0 ? false : true);
				return list;
			}
			@Override
			protected void failNotifi(Throwable arg0, String arg1) {
				// displayNoDate always makes the list visible, so hiding the list must come after
				// it. Rows already loaded stay shown.
				if (adapter.getCount() <= 0) {
					displayNoDate(true);
					listView.setVisibility(View.GONE);
				}
			}

		};
		listView.setXListViewListener(xListViewListener);
		// Starts the first load; each inner array is one name/value request parameter, here only
		// appId.
		xListViewListener.refresh(new String[][] { { "appId", SharePrefUtil.getAppKey() } });
	}
	//是否显示暂无数据
	private void displayNoDate(boolean isDate) {
		// Despite its name, isDate true means show the no-data hint; both branches keep the list
		// visible.
		if (isDate) {
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}
	
	
	
	// 回调函数
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果用户已经登陆，跳转到addMessage页面
		 if (Constant.DZ_LOGIN == resultCode) {
			 // Reached only when the result code equals Constant.DZ_LOGIN; the request code is not
			 // checked.
			 Intent intent = new Intent(this, MessageAddActivity.class);
			 overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
			 startActivity(intent); 
		 }
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 进行留言
	 */
	protected void handleTitleBarRightButtonEvent() {
		super.handleTitleBarRightButtonEvent();
		// The user is re-read from stored settings on every press, so a login finished on another
		// screen takes effect here.
		SettingPreference settingPreference = new SettingPreference(this.getDatabaseHelper());
		user = settingPreference.getUser();
		// Logged in here means a stored user whose phone is not the empty string.
		if (user != null && !user.getPhone().equals(""))
		{
			Intent intent = new Intent(this, MessageAddActivity.class);
			 startActivity(intent); 
		}
		else {
			Intent intent = new Intent(this, LoginActivity.class);
			// The "dz_login" flag goes to the login screen; a successful login comes back through
			// onActivityResult with request code 1.
			intent.putExtra("flag", "dz_login");
			startActivityForResult(intent, 1);// 打开带返回的登陆
		}

	}
	
	
}
