/*
 * Fetches passenger notices and splits them three ways: item 0 fills a fixed first row, item 1
 * fills a second row when present, and the rest go to a ListView through PassengersAdapter. Views
 * other than the no-data panel are wired only inside the success callback, after a non-null
 * response arrives. Tapping a row or list item opens NoticePassengersDetailActivity with that item
 * passed as a Serializable "entity". oneOrTwoList and list hold the items behind the fixed rows
 * and the list positions.
 */
package com.zt.dbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.cbus.adapter.PassengersAdapter;
import com.zt.cbus.ui.NoticePassengersDetailActivity;
import com.zt.dbus.R;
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

public class NoticePassengersActivity extends BaseActivity{
	
	private LinearLayout noData;
	private LinearLayout firstLayout;
	private LinearLayout secondLayout;
	private TextView firstText;
	private TextView secondText;
	private ListView listView;
	
	
	/**
	 * Starts non-null; replaced by the parse result, and left unchanged if parsing throws.
	 */
	private PassengersEntity entity = new PassengersEntity();
	//处理第一和可能的第二条，放进oneOrTwoList
	private List<PassengerDetailEntity> oneOrTwoList = new ArrayList<PassengerDetailEntity>();
	//处理剩下的数据
	private List<PassengerDetailEntity> list = new ArrayList<PassengerDetailEntity>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_passengers_layout,false);
		setTitle("乘客须知");
		noData=(LinearLayout)findViewById(R.id.not_data);
		// Only noData is looked up here; the rows and the list are set up when the response
		// arrives.
		getNoticeDate();
	}
	/**
	 *初始化布局文件 
	 */
	public void initView() {
		// Called from onSuccess only. It shows both fixed rows and attaches their click handlers,
		// and the response handling may hide them again.
		firstText=(TextView)findViewById(R.id.passengers_textview_first);
		firstLayout=(LinearLayout)findViewById(R.id.first_layout);	
		firstLayout.setVisibility(View.VISIBLE);
		firstLayout.setOnClickListener(new OnClickSinle());
		secondText=(TextView)findViewById(R.id.passengers_textview_second);
		secondLayout=(LinearLayout)findViewById(R.id.second_layout);
		secondLayout.setVisibility(View.VISIBLE);
		secondLayout.setOnClickListener(new OnClickSinle());
		listView=(ListView)findViewById(R.id.passengers_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(NoticePassengersActivity.this, NoticePassengersDetailActivity.class);
				// List position p maps to list.get(p), which is data item p + 2.
				intent.putExtra("entity",(Serializable)list.get(position));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 
	 * 获取网络数据
	 */
	private void getNoticeDate() {
		NetApi.getPassagerNotice(this, new NetResponseListener(this, false) {
			
			@Override
			protected void onSuccess(NetResponseResult arg0) {
				// When jsonStr is null nothing else runs, and the screen keeps its layout
				// defaults.
				String jsonStr=arg0.getJsonStr();
				if(jsonStr!=null){
					initView();
					try {
						entity=ParseJSON.passengerNotice(jsonStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(entity!=null){
						// Rows are filled only when resultCode is "1" and data is not empty; any
						// other case shows the no-data panel.
						if(entity.getResultCode().equals("1")&&!entity.getData().isEmpty()){
							noData.setVisibility(View.GONE);
							// Item 0 always fills the first row.
							oneOrTwoList.add(entity.getData().get(0));
							firstText.setText((entity.getData().get(0)).getName());
							// The second row is hidden when only one item exists, so
							// oneOrTwoList.get(1) is reached only when that item exists.
							if(entity.getData().size()>=2){
								secondLayout.setVisibility(View.VISIBLE);
								oneOrTwoList.add(entity.getData().get(1));
								secondText.setText((entity.getData().get(1)).getName());
								}else {
									secondLayout.setVisibility(View.GONE);
								}
							// With 5 items, item 0 goes to the first row, item 1 to the second,
							// and items 2 to 4 fill list at positions 0 to 2; with 2 or fewer the
							// list stays empty.
							for(int i=2;i<entity.getData().size();i++){
								list.add((entity.getData().get(i)));
							}
							listView.setAdapter(new PassengersAdapter(getContext(), list));
							}else{
								noData.setVisibility(View.VISIBLE);
								firstLayout.setVisibility(View.GONE);
								secondLayout.setVisibility(View.GONE);
								// The server's result description is shown as the reason.
								Toast.makeText(getContext(),entity.getResultDes(), Toast.LENGTH_SHORT).show();
							}
					}else{
						noData.setVisibility(View.VISIBLE);
						// Reached when parsing produced null.
						Toast.makeText(getContext(),"网络错误", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
			
			@Override
			protected void onFailure(Throwable arg0, String arg1) {
				// Shows the no-data panel, adds a toast only for a non-empty message, then runs
				// the base failure handling.
				noData.setVisibility(View.VISIBLE);
				if(arg1!=null&&!arg1.equals("")){
					Toast.makeText(NoticePassengersActivity.this, arg1, Toast.LENGTH_SHORT).show();
				}
				super.onFailure(arg0, arg1);
			}
			
		});
	}
	@Override
	public void finish() {
		super.finish();
		// The transition is applied after super.finish, so it animates the close of this screen.
		overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
	}
	
	
	/**
	 * 监听第一和第二
	 *
	 */
	private class OnClickSinle implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			// Views are told apart by id: the first row opens oneOrTwoList item 0 and the second
			// row opens item 1.
			if(arg0.getId()==R.id.first_layout){
				Intent intent=new Intent(NoticePassengersActivity.this, NoticePassengersDetailActivity.class);
				intent.putExtra("entity",(Serializable)oneOrTwoList.get(0));
				startActivity(intent);
			}else if(arg0.getId()==R.id.second_layout){
				Intent intent=new Intent(NoticePassengersActivity.this, NoticePassengersDetailActivity.class);
				intent.putExtra("entity",(Serializable)oneOrTwoList.get(1));
				startActivity(intent);
			}
		}
		
	}
}
