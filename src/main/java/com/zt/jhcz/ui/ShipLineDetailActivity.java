/*
 * Shows one cruise line's details and sends the user on to a stop, the comment list or the order
 * screen. onCreate reads the lineName extra for the title, then initView binds views and the grid
 * adapter, and initData queries the line by the lineId extra. The success callback fills the text
 * views, rebuilds stopList, sizes the stop grid and scroll view, and saves lineInfo, avgScore and
 * scoreScaleList. Click handlers, handleMessage and onActivityResult later read that saved state.
 * Ordering is allowed only for a user with a phone number, and logging in first comes back through
 * onActivityResult.
 */
package com.zt.jhcz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.jhcz.R;
import com.zt.jhcz.adapter.CruiseLineDetailAdapter;
import com.zt.jhcz.model.CruiseLineInfo;
import com.zt.jhcz.model.CruiseStopInfo;
import com.zt.jhcz.model.ParseJSON;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.XHorizontalScrollView;
import com.zt.wbus.ui.BaseActivity;
import com.zt.wbus.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游轮，邮轮线路详情的显示页
 */
public class ShipLineDetailActivity extends BaseActivity implements CommonHandler.MessageHandler{
	private TextView shipsPriceText,startShipsTimeText,goShipsAddressText,
			downShipsAddressText,shipNameText;
	private CruiseLineDetailAdapter mAdapter;
	private Button goOrderBtn;
	private  LinearLayout commentLinear;
	private String lineName,lineId,avgScore;
    private TextView commentNumText;
	private View view01;
	private int colWidth;
	private int colSpacingWidth;
	private GridView lineDetailGridview;
	private XHorizontalScrollView xScrollView;
	/**
	 * Rebuilt by each successful response. handleMessage indexes it by grid position, so its order
	 * must match the adapter's list.
	 */
	private List<CruiseStopInfo> stopList=new ArrayList<CruiseStopInfo>();
	/**
	 * Filled in order from five-score down to one-score and passed unchanged to the comment list
	 * screen.
	 */
	private ArrayList<String> scoreScaleList=new ArrayList<String>();
	/**
	 * Null until the first successful response; both ordering paths refuse to continue while it is
	 * null.
	 */
	private CruiseLineInfo lineInfo;
	private User user;
	/**
	 * Given to the adapter; messages sent through it arrive in handleMessage below.
	 */
	Handler mHandler=new CommonHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ships_line_detail,true);
		lineName=getIntent().getStringExtra("lineName");
		if(lineName!=null){
			setTitle(lineName);
		}else{
			setTitle("");
		}
		// initView must run first, because the network callback writes into the views and the
		// adapter that it creates.
		initView();
		initData();
	}

	private void initView(){
		shipsPriceText=(TextView)findViewById(R.id.ships_price);
		startShipsTimeText=(TextView)findViewById(R.id.start_ships_time);
		goShipsAddressText=(TextView)findViewById(R.id.go_ships_address);
		downShipsAddressText=(TextView)findViewById(R.id.down_ships_address);
		shipNameText=(TextView)findViewById(R.id.ship_name);
		goOrderBtn=(Button)findViewById(R.id.go_order_btn);
		goOrderBtn.setOnClickListener(new MyOnclick());
		lineDetailGridview=(GridView)findViewById(R.id.line_detail_gridview);
		commentLinear=(LinearLayout)findViewById(R.id.comment_linear);
		commentLinear.setOnClickListener(new MyOnclick());
		commentNumText=(TextView)findViewById(R.id.comment_num);
		xScrollView=(XHorizontalScrollView)findViewById(R.id.horizontal_view);
		view01=findViewById(R.id.view01);
		// getDimension returns pixels as a float, and the cast drops the fraction; both values
		// feed the grid width calculation.
		colWidth=(int)getResources().getDimension(R.dimen.cruise_line_detail_grid_w);
		colSpacingWidth=(int)getResources().getDimension(R.dimen.cruise_line_detail_grid_horizontal_spacing);
		mAdapter=new CruiseLineDetailAdapter(this,mHandler);
		lineDetailGridview.setAdapter(mAdapter);
	}

	private void initData(){
		lineId=getIntent().getStringExtra("lineId");
		// Concatenating with "" turns a missing lineId into the text "null" rather than throwing.
		NetApi.queryCruiseLineInfo(this, new String[][]{{"lineId",""+lineId}},new NetResponseListener(this,false){

			@Override
			protected void onSuccess(NetResponseResult result) {
				JSONObject responseJsonObject = result.getDataJSONObject();
				// Cleared first so that a repeated response replaces the stops instead of
				// appending to them.
				stopList.clear();
				try {
					// Character count of the longest stop name; it sets the scroll view height
					// further down.
					int maxLength=0;
					lineInfo = ParseJSON.parserCruiseLineInfo(responseJsonObject);
					// getJSONArray throws when "stationArr" is missing, and the catch below then
					// skips every later view update.
					JSONArray arr = responseJsonObject.getJSONArray("stationArr");
					JSONObject ob;
					for(int i=0;i<arr.length();i++){
						ob=arr.getJSONObject(i);
						String stopName=ob.optString("name");
						CruiseStopInfo mCs=new CruiseStopInfo();
						mCs.setCruiseStopId(ob.optString("id"));
						mCs.setStopName(stopName);
						// The stop number is the 1-based position in the response array,
						// independent of the "sort" value stored beside it.
						mCs.setStopNumber(""+(i+1));
						mCs.setSort(ob.optInt("sort"));
						stopList.add(mCs);
						if(maxLength<stopName.length()){
							maxLength=stopName.length();
						}
					}
					avgScore=responseJsonObject.optString("avgScore");
					JSONArray scoreScaleArr=responseJsonObject.optJSONArray("scoreScaleList");
					// Only the first element is read. If the array is missing or empty the
					// score list is left empty and the view updates below still run.
					JSONObject scoreScaleObject= scoreScaleArr!=null?scoreScaleArr.optJSONObject(0):null;
					if(scoreScaleObject!=null){
						scoreScaleList.add(scoreScaleObject.optString("fivescore"));
						scoreScaleList.add(scoreScaleObject.optString("fourscore"));
						scoreScaleList.add(scoreScaleObject.optString("threescore"));
						scoreScaleList.add(scoreScaleObject.optString("twoscore"));
						scoreScaleList.add(scoreScaleObject.optString("onescore"));
					}
					shipsPriceText.setText(lineInfo.getPriceDes());
					startShipsTimeText.setText(lineInfo.getStartShipsTime());
					goShipsAddressText.setText(lineInfo.getGoShipsAddress());
					downShipsAddressText.setText(lineInfo.getDownShipsAddress());
					shipNameText.setText(lineInfo.getShipName());
					commentNumText.setText("("+lineInfo.getCommentNum()+"条点评)");
					int s=stopList.size();
					// For example, 4 stops with colWidth 100 px and spacing 10 px give 4*100+3*10
					// = 430 px.
					int width=(colWidth*s+(s-1)*colSpacingWidth);//计算GridView宽;
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
					lineDetailGridview.setLayoutParams(params);
					// One column per stop keeps all stops in a single row that scrolls sideways.
					lineDetailGridview.setNumColumns(s);
					//底下这一段的作用是限制xScrollView的高度
					LinearLayout.LayoutParams xLineParams=(LinearLayout.LayoutParams)xScrollView.getLayoutParams();
					xLineParams.weight=-1;
					int space=dip2px(60);
					int space1=dip2px(15)*maxLength;
					int space2=dip2px(30);
					// For example, with density 2 and a longest name of 5 characters the height is
					// 120+30*5+60 = 330 px.
					xLineParams.height=space+space1+space2;//设置xScrollView的高度
					xScrollView.setLayoutParams(xLineParams);
					// The divider view is shown only when at least one stop was returned.
					if(s>0){
						view01.setVisibility(View.VISIBLE);
					}
					mAdapter.setOrderList(stopList);
					mAdapter.notifyDataSetChanged();
					//设置滚动条到开始的位置
					xScrollView.smoothScrollTo(0, 0);
				} catch (Exception e) {
					// Any parse or view error ends the update silently, leaving the remaining
					// fields as they were.
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailure(Throwable t, String errorMsg) {
				super.onFailure(t, errorMsg);
				// A null or empty message produces no toast.
				if(errorMsg != null && !errorMsg.equals("")){
					Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	}

	/**
	 * 根据手机分辨率从dip的单位转成为px
	 */
	private int dip2px(float dip){
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel; for example, 15 dip at density
		// 1.5 gives 22.5+0.5, which becomes 23.
		return (int) (dip * scale + 0.5f);
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be an Integer that is a valid index into stopList; anything else throws
		// here.
		int position=(Integer)msg.obj;
		CruiseStopInfo cruiseStopInfo=stopList.get(position);
		Intent intent=new Intent(getApplicationContext(), ShipStationInfoActivity.class);
		intent.putExtra("stopId",cruiseStopInfo.getCruiseStopId());
		intent.putExtra("stopName",cruiseStopInfo.getStopName());
		startActivity(intent);
	}

	class MyOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(v.getId()== R.id.go_order_btn){
				// Read again on each tap, so a login done elsewhere is picked up.
				user=preference.getUser();
				// Counts as logged in only with a user whose phone is non-empty; otherwise the
				// login screen opens with request code 1.
				if (user != null && !user.getPhone().equals("")){
					// Needs both the lineId extra and a loaded lineInfo, so tapping before the
					// response arrives only shows the toast.
					if (ValidateUtils.isNotEmpty(lineId)&&lineInfo!=null) {
						Intent   intent = new Intent(ShipLineDetailActivity.this, CruiseOnlineOrderActivity.class);
						intent.putExtra("lineName", lineName);
						intent.putExtra("lineId", lineId);
						intent.putExtra("shipsPrice", lineInfo.getShipsPrice());
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "数据有异常", Toast.LENGTH_SHORT).show();
					}
				}else{
					Intent intent = new Intent(ShipLineDetailActivity.this, LoginActivity.class);
					intent.putExtra("flag", "cruise_login");
					startActivityForResult(intent, 1);
				}
			}else if(v.getId()== R.id.comment_linear){
				Intent intent=new Intent(getApplicationContext(),CruiseCommentListActivity.class);
				intent.putExtra("lineId",lineId);
				intent.putExtra("avgScore",avgScore);
				intent.putStringArrayListExtra("scoreScaleList",scoreScaleList);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code. A successful login leads on to
		// the same order screen as the button path.
		if (Constant.CRUISE_LOGIN == resultCode) {
			if (ValidateUtils.isNotEmpty(lineId) && lineInfo != null) {
				Intent intent = new Intent(this, CruiseOnlineOrderActivity.class);
				intent.putExtra("lineName", lineName);
				intent.putExtra("lineId", lineId);
				intent.putExtra("shipsPrice", lineInfo.getShipsPrice());
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "数据有异常", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
