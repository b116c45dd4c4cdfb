/*
 * Manages arrival reminders in a list backed by AlarmData. A new alarm can come from the launch
 * intent's extras or from the result of QueryLineForAlarmActivity, and either way getIntentData
 * stores it as a closed alarm before the list is rebuilt. A tap on a row asks to start
 * AlarmService for that alarm, and a long press asks to delete it. The back key goes to
 * QueryLineActivity rather than to the previous screen.
 */
package com.oblaria.activities.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaria.activities.app.adapter.AlarmListAdapter;
import com.oblaria.activities.app.base.BaseActivity;
import com.oblaria.activities.app.datarecord.AlarmData;
import com.oblaria.activities.app.entity.AlarmEntity;
import com.oblaria.activities.app.service.AlarmService;
import com.pelbevo.wbus.R;

public class ArrivalRemindingActivity extends BaseActivity {
	public ListView listView;
	/**
	 * Used as the request code when opening the line picker, and also as the result code that
	 * onActivityResult waits for.
	 */
	public static final int ADD_ALARM_CODE=17714;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arrival_remind_layout);		
		Button addAlarmBtn=(Button)findViewById(R.id.add_alarm_btn);
		addAlarmBtn.setOnClickListener(new AddAlarmBtnListener());
		
		//返回上一层界面
				View tobackButton = findViewById(R.id.back_alarm_list);
				tobackButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggle();
					}
				});
		
		// Extras are read only on first creation, so recreating the activity from saved state does
		// not add the same alarm again.
		if(savedInstanceState==null){
			initData();
		}
		initListView();
		updateListView();
	}
	public void initData(){
		Intent intent=this.getIntent();
		if(intent.getExtras()!=null){
			getIntentData(intent);
		}
	}
	public void initListView(){
		listView=(ListView)findViewById(R.id.alarm_list_container);
		listView.setOnItemClickListener(new AlarmListItemOnClickListenter());
		listView.setOnItemLongClickListener(new AlarmListItemLongOnClickListenter());
	}
	/**
	 * A new AlarmListAdapter is built on each call so the list reloads what AlarmData holds; it is
	 * called after every add and delete.
	 */
	public void updateListView(){
		AlarmListAdapter adapter=new AlarmListAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is compared, so the picker must finish with ADD_ALARM_CODE and the
		// alarm extras; any other result, such as a cancel, changes nothing.
		if (resultCode==ADD_ALARM_CODE) {
			getIntentData(data);
			updateListView();
			return;
		}
		else return;
	}
	/**
	 * Reads the line name, direction, destination stop and start_last from the extras, then saves
	 * an AlarmEntity with isOpen 0 through AlarmData. The intent must carry extras, since
	 * getExtras is dereferenced directly.
	 */
	public void getIntentData(Intent intent){
		String lineName=intent.getExtras().getString("lineName");
		String direction=intent.getExtras().getString("direction");
		String mudidi=intent.getExtras().getString("mudidi");
		String nextStop=intent.getExtras().getString("nextStop");
		String start_last= intent.getExtras().getString("start_last");
		Log.e("chj", "direction:"+direction+"lineName:"+lineName+"mudidi:"+mudidi);
		AlarmEntity alarmEntity=new AlarmEntity();
		alarmEntity.setLineName(lineName);
		alarmEntity.setDestinationStop(mudidi);
		alarmEntity.setDirection(direction);
		alarmEntity.setStart_last(start_last);
		alarmEntity.setIsOpen(0);
		AlarmData alarmData=new AlarmData(this);
		alarmData.addAlarm(alarmEntity);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts QueryLineActivity and finishes this screen; super is not called, so the
		// default back handling does not run.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,QueryLineActivity.class);  
			startActivity(intent);
			finish();
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}	
	}
	class AddAlarmBtnListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(ArrivalRemindingActivity.this,QueryLineForAlarmActivity.class);
			ArrivalRemindingActivity.this.startActivityForResult(intent, ADD_ALARM_CODE);
			
		}
		
	}
	private class AlarmListItemOnClickListenter implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> listView, View v, int position,
				long id) {
			// The alarm id is read from the row's alarm_id TextView, so the row layout must
			// contain that view and the adapter must fill it.
			TextView text=(TextView)v.findViewById(R.id.alarm_id);
			String alarm_idString=(String)text.getText();	
			showDialog(ArrivalRemindingActivity.this ,alarm_idString,"开启");
		
		}
		
	}
	private class AlarmListItemLongOnClickListenter implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView text=(TextView)view.findViewById(R.id.alarm_id);
			String alarm_idString=(String)text.getText();			
			// Returning true consumes the long press, so the ordinary item click does not also
			// fire.
			showDialog(ArrivalRemindingActivity.this ,alarm_idString,"删除");
			return true;

		}
		
	}
	/**
	 * mag picks the action: "开启" starts AlarmService with the alarm id as the extra "id", and any
	 * other value deletes the alarm from AlarmData and reloads the list. The same word also fills
	 * the confirmation message.
	 */
	public void showDialog(Context context,final String alarm_idString,final String mag){
		AlertDialog.Builder builder =new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确定要"+mag+"此闹钟吗？");			
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			

			public void onClick(DialogInterface dialog, int which) {
				if (mag.equals("开启")) {
					Intent intent =new Intent(ArrivalRemindingActivity.this,AlarmService.class);
					intent.putExtra("id", alarm_idString);
					startService(intent);
				} else {
					AlarmData alarmData=new AlarmData(ArrivalRemindingActivity.this);
					alarmData.deteleAlarm(alarm_idString);
					updateListView();
				}						
			}
		});
		builder.create();
		// show on the builder creates and displays the dialog by itself.
		builder.show();
	}
}
