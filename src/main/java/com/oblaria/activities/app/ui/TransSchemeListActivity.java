/*
 * Lists every transit plan in the route result stored in AppSession, with the start and
 * destination names from the intent shown above the list. Tapping a row opens the detail screen,
 * passing the row position as the plan index along with both names. initData must run before
 * initView, which builds the adapter from the stored result and fills the two labels.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MKTransitRouteResult;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.tools.UIHelper;
import com.oblaria.activities.app.trans.UI_TransSchemeAdapter;
import com.pelbevo.wbus.R;

public class TransSchemeListActivity extends Activity {

	
	private UI_TransSchemeAdapter transSchemeAdapter;
	private MKTransitRouteResult res;
	private TextView startText;
	private TextView destText;
	private ListView schemeListView;
	private String startStopName;
	private String destStopName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_scheme_list);
		
		initData();
		initView();
	}
	
	public void initData() {
		Intent intent = getIntent();
		startStopName = intent.getStringExtra("startStopName");
		destStopName = intent.getStringExtra("destStopName");
		// The detail screen reads this same session object, so a row position here means the same
		// plan there.
		res = AppSession.getTransRouteResult();
	}
	
	public void initView() {
		startText = (TextView) findViewById(R.id.start_text);
		destText = (TextView) findViewById(R.id.dest_text);
		schemeListView = (ListView) findViewById(R.id.scheme_listview);
		transSchemeAdapter = new UI_TransSchemeAdapter(this, res);
		// No header views are added, so click positions start at 0 for the first plan row.
		schemeListView.setAdapter(transSchemeAdapter);
		
		schemeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen uses this position directly as the index passed to getPlan.
				UIHelper.toTransSchemeDetail(TransSchemeListActivity.this, position, startStopName, destStopName);
			}
			
		});
		
		updateStartAndDest(startStopName,destStopName);
	}
	
	public void doFinish(View view) {
		this.finish();
	}

	public void doSearch(View view) {
	}

	/**
	 * The names are shown exactly as received; a missing extra leaves a label empty.
	 */
	public void updateStartAndDest(String start, String dest) {
		startText.setText(start);
		destText.setText(dest);
	}
	public void requestPoi() {
		
	}
	
	public void updateResult() {
		
	}
	
	public void checkUserInput() {
		
	}
}
