/*
 * Shows the step-by-step detail of one transit plan taken from the route result held in
 * AppSession. onCreate reads the plan index and both stop names from the intent, turns that plan
 * into an ordered list of walking and riding steps, then builds the list view with the start and
 * destination names as header and footer rows. initData must run before initView, because the
 * adapter and the index label use the list and position it fills.
 */
package com.oblaria.activities.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.oblaria.activities.app.application.AppSession;
import com.oblaria.activities.app.trans.TransDetailEntity;
import com.oblaria.activities.app.trans.UI_TransSchemeDetailAdapter;
import com.oblaria.activities.app.utils.StringUtils;
import com.pelbevo.wbus.R;

import java.util.LinkedList;
import java.util.List;

public class TransSchemeDetailActivity extends Activity {

	/**
	 * Read from shared session state rather than the intent; the list screen shows the same result
	 * object, so the position received here indexes into it.
	 */
	private MKTransitRouteResult res;
	private int position;
	private String startStopName;
	private String destStopName;
	private List<TransDetailEntity> list;
	
	private TextView indexText;
	private ListView schemeDetailListView;
	private UI_TransSchemeDetailAdapter transSchemeDetailAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_scheme_detail);
		
		initData();
		initView();
	}
	
	public void initData() {
		Intent intent = getIntent();
		res = AppSession.getTransRouteResult();
		// A missing extra gives 0, which selects the first plan.
		position = intent.getIntExtra("position", 0);
		startStopName = intent.getStringExtra("startStopName");
		destStopName = intent.getStringExtra("destStopName");
		// The steps use the result's own end name for the final walk, while the intent's stop
		// names are kept only for the header and footer rows.
		list = planToList(res.getPlan(position), res.getStart().name, res.getEnd().name);
	}
	
	/**
	 * Builds the steps back to front, inserting each pair at the head. With two lines: i=1 gives
	 * [walk1, ride1]; i=0 gives [walk0, ride0, walk1, ride1]; then the walk to the destination is
	 * appended. Route i is the walk to the boarding stop of line i.
	 */
	public List<TransDetailEntity> planToList(MKTransitRoutePlan plan, String start, String dest) {
		List<TransDetailEntity> list = new LinkedList<TransDetailEntity>();
		int lineCount = plan.getNumLines();
		
		for (int i = lineCount - 1; i >= 0; i --) {
			TransDetailEntity entityBus = new TransDetailEntity();
			MKLine line = plan.getLine(i);
			
			// Ride text names the line and the stop to get off at.
			entityBus.setDiscrible("乘坐" + StringUtils.getLineName(line.getTitle()) + "，在" + line.getGetOffStop().name + "下车");
			// line type 0 maps to entity type 1, every other line type to 2
			entityBus.setType(line.getType() == 0 ? 1 : 2);
			// For ride steps the distance field holds the number of via stops with a stop suffix;
			// walking steps hold metres instead.
			entityBus.setDistanceLike(line.getNumViaStops() + "站");
			
			TransDetailEntity entityRoute = new TransDetailEntity();
			MKRoute route = plan.getRoute(i);
			entityRoute.setDiscrible("步行至" + line.getGetOnStop().name);
			entityRoute.setType(0);
			entityRoute.setDistanceLike(route.getDistance() + "米");
			
			// The ride is inserted first and the walk second, so the walk ends up in front of its
			// ride.
			list.add(0, entityBus);
			list.add(0, entityRoute);
		}

		// 最后一段路径
		TransDetailEntity entityRoute = new TransDetailEntity();
		// The last route is the walk after the final line. This needs the plan to report at least
		// one route, since an empty one gives index -1.
		MKRoute route = plan.getRoute(plan.getNumRoute() - 1);
		entityRoute.setDiscrible("步行至" + dest);
		entityRoute.setType(0);
		entityRoute.setDistanceLike(route.getDistance() + "米");
		list.add(entityRoute);
		
		return list;
	}
	
	public void initView() {
		indexText = (TextView) findViewById(R.id.scheme_index_text);
		updateIndex(position);
		schemeDetailListView = (ListView) findViewById(R.id.scheme_detail_listview);
		transSchemeDetailAdapter = new UI_TransSchemeDetailAdapter(this, list);
		// Header and footer views are added before setAdapter, which older Android versions
		// require.
		schemeDetailListView.addHeaderView(getEndView(startStopName));
		schemeDetailListView.addFooterView(getEndView(destStopName));
		schemeDetailListView.setAdapter(transSchemeDetailAdapter);
	}
	
	/**
	 * The same header layout is inflated for both ends with no parent, so each call returns a
	 * separate view.
	 */
	public View getEndView(String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.comp_trans_detail_header, null);
		TextView tv = (TextView) view.findViewById(R.id.u_text);
		tv.setText(text);
		return view;
	}
	
	public void updateIndex(int index) {
		// Shows a 1-based plan number: position 0 displays 方案1.
		indexText.setText("方案" + (index + 1));
	}
	
	public void doFinish(View view) {
		this.finish();
	}
}
