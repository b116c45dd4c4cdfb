/*
 * Lists service notices by requesting NetApi.serviceNotice from initData and parsing the reply
 * with ParseJSON.noticeList. Only a resultCode of "1" leads to initView, which sets the adapter
 * and the click listener. The parsed NoticeEntity is kept in a field because the click listener
 * later reads entries by list position and passes the chosen one to ServerBulletinsDetailActivity
 * under the "notice" key.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zt.cbus.R;
import com.zt.cbus.adapter.ServerBulletinsListAdapter;
import com.zt.publicmodule.core.model.NoticeData;
import com.zt.publicmodule.core.model.NoticeEntity;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.wbus.ui.BaseActivity;

import java.util.List;

import org.json.JSONException;

/**
 * <pre>
 *     desc   : 服务公告
 * </pre>
 */
public class ServiceBulletinsActivity extends BaseActivity {
	private ListView listView;
	private NoticeEntity noticeEntity;
	/** 没有网络时显示 */
	private LinearLayout noData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serice_bulletins_layout,false);
		setTitle("服务公告");
		initData();
	}
	private void initData(){
		listView = (ListView) findViewById(R.id.serice_bull_listview);
		noData = (LinearLayout) findViewById(R.id.not_data);
		NetApi.serviceNotice(this,null, new NetResponseListener(this,false) {
			@Override
			protected void onSuccess(NetResponseResult response) {
				String jsonStr = response.getJsonStr();
				if(jsonStr != null) {
					// noData is hidden as soon as any body arrives, before parsing, so a parse
					// error or a resultCode other than "1" leaves an empty list with noData still
					// hidden.
					noData.setVisibility(View.GONE);
					try {
						noticeEntity = ParseJSON.noticeList(jsonStr);
						if("1".equals(noticeEntity.resultCode)){
							initView(noticeEntity);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					noData.setVisibility(View.VISIBLE);
				}
			}
			@Override
			protected void onFailure(Throwable error, String content) {
				noData.setVisibility(View.VISIBLE);
				if (content != null && !content.equals("")) {
					Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
				}
				super.onFailure(error, content);
			}
		});
	}
	private void initView(NoticeEntity noticeEntity){
		List<NoticeData> list = noticeEntity.data;
		if(list!=null){
			ServerBulletinsListAdapter adapter = new ServerBulletinsListAdapter(this,list);
			listView.setAdapter(adapter);
		}
		// The listener is attached even when data is null; positions map straight into
		// noticeEntity.data because the adapter is built from that same list.
		listView.setOnItemClickListener(new BulletItemOnClick());
	}
	class BulletItemOnClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			Intent intent = new Intent(ServiceBulletinsActivity.this,ServerBulletinsDetailActivity.class);
			intent.putExtra("notice", noticeEntity.data.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the slide-and-fade transition every time the activity closes.
		overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
	}
}
