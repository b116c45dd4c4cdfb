/*
 * Loads the passenger notices from the server and shows the first two as header rows, with any
 * remaining ones in a list. initView wires up the views and click listeners only after a response
 * with a non-null JSON string arrives. Until then the header and list fields stay null. The header
 * rows read oneOrTwoList and the list reads list, and both kinds of tap open
 * NoticePassengersDetailActivity with the chosen item as a Serializable "entity" extra.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.cbus.R;
import com.zt.cbus.adapter.PassengersAdapter;
import com.zt.publicmodule.core.model.PassengerDetailEntity;
import com.zt.publicmodule.core.model.PassengersEntity;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.wbus.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/*
 * 乘客须知列表
 */
public class NoticePassengersActivity extends BaseActivity {
	private ListView listView;// 列表
	private TextView firstText;// 第一项标题
	private TextView secondText;// 第二项标题
	private LinearLayout firstLayout;// 购票须知第一项
	private LinearLayout secondLayout;// 购票须知第二项
	private PassengersEntity entity = new PassengersEntity();
	/**
	 * Holds the header items in display order, so index 0 backs the first row and index 1 the
	 * second.
	 */
	private List<PassengerDetailEntity> oneOrTwoList = new ArrayList<PassengerDetailEntity>();
	/**
	 * Holds the items from the third one on, in server order, for the list view.
	 */
	private List<PassengerDetailEntity> list = new ArrayList<PassengerDetailEntity>();
	private LinearLayout noData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_passengers_layout, false);
		setTitle("乘客须知");
		noData =(LinearLayout)findViewById(R.id.not_data);
		getNoticeDate();
	}

	/**
	 * 
	 * 初始化控件
	 */
	public void initView() {
		firstText = (TextView) findViewById(R.id.passengers_textview_first);
		firstLayout = (LinearLayout) findViewById(R.id.first_layout);
		firstLayout.setVisibility(View.VISIBLE);
		firstLayout.setOnClickListener(new OnClickSinle());
		secondText = (TextView) findViewById(R.id.passengers_textview_second);
		secondLayout = (LinearLayout) findViewById(R.id.second_layout);
		secondLayout.setVisibility(View.VISIBLE);
		secondLayout.setOnClickListener(new OnClickSinle());
		listView = (ListView) findViewById(R.id.passengers_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long arg3) {
				Intent intent = new Intent(NoticePassengersActivity.this,
						NoticePassengersDetailActivity.class);
				// A list row maps to data index position + 2. For example, with 5 items the list
				// holds items 2, 3 and 4, and tapping row 0 opens item 2.
				intent.putExtra("entity", (Serializable) list.get(position));
				startActivity(intent);
			}
		});

	}

	/**
	 * 
	 * 获取公告内容
	 */
	private void getNoticeDate() {

		NetApi.getPassagerNoticeForCbus(this, new NetResponseListener(this,
				false) {

			@Override
			protected void onSuccess(NetResponseResult result) {
				String jsonStr = result.getJsonStr();
				// A null JSON string does nothing, so the views are not set up and the no-data
				// view is left as it was.
				if (null != jsonStr) {
					// Runs before parsing, so both header layouts are shown and clickable; the
					// no-data branch for a result code hides them again.
					initView();
					try {
						// If parsing throws, entity keeps its earlier value, which is initially
						// the empty PassengersEntity created with the field.
						entity = ParseJSON.passengerNotice(jsonStr);
					} catch (JSONException e) {

						e.printStackTrace();
					}
					if (null != entity) {
						// Result code "1" with at least one item is the success case. The first
						// item fills the first header, a second item fills the second header, and
						// the rest go to the list.
						if ((entity.getResultCode()).equals("1") && !entity.getData().isEmpty()) {
							noData.setVisibility(View.GONE);
							oneOrTwoList.add(entity.getData().get(0));
							firstText.setText(entity.getData().get(0)
									.getName());
							if (entity.getData().size() >= 2) {
								secondLayout.setVisibility(View.VISIBLE);
								oneOrTwoList.add(entity.getData().get(1));
								secondText.setText(entity
										.getData().get(1).getName());
							} else {
								// With only one item, the second header is hidden, so its click
								// handler never reads oneOrTwoList at index 1.
								secondLayout.setVisibility(View.GONE);
							}

							for (int i = 2; i < entity.getData().size(); i++) {
								list.add(entity.getData().get(i));
							}

							listView.setAdapter(new PassengersAdapter(
									getContext(), list));
						} else {
							noData.setVisibility(View.VISIBLE);
							firstLayout.setVisibility(View.GONE);
							secondLayout.setVisibility(View.GONE);
							Toast.makeText(getContext(),
									entity.getResultDes(), Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						// A null parse result falls back to the no-data view and a generic
						// network-error toast.
						noData.setVisibility(View.VISIBLE);
						Toast.makeText(getContext(), "网络错误",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected void onFailure(Throwable error, String content) {
				// On request failure, the no-data view is shown and any non-empty server message
				// is displayed before the default handling runs.
				noData.setVisibility(View.VISIBLE);
				if (null != content && !content.equals(""))
					Toast.makeText(NoticePassengersActivity.this, content,
							Toast.LENGTH_SHORT).show();
				super.onFailure(error, content);
			}
		});
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
	}

	/**
	 * One class serves both header rows and tells them apart by view id.
	 */
	private class OnClickSinle implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.first_layout) {
				Intent intent1 = new Intent(NoticePassengersActivity.this,
						NoticePassengersDetailActivity.class);
				intent1.putExtra("entity",
						(Serializable) oneOrTwoList.get(0));
				startActivity(intent1);
			} else if (v.getId() == R.id.second_layout) {
				Intent intent2 = new Intent(NoticePassengersActivity.this,
						NoticePassengersDetailActivity.class);
				intent2.putExtra("entity",
						(Serializable) oneOrTwoList.get(1));
				startActivity(intent2);

			}
		}
	}
}
