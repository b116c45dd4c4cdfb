/*
 * Loads service notices from the server once, at creation, and lists them; tapping a notice opens
 * its detail screen with that NoticeData. initData fetches the notices through
 * NetApi.getServiceNotice and parses the JSON with ParseJSON.noticeList. Only when resultCode is
 * "1" does it hand the entity to initView, which sets the adapter and the click listener. The
 * parsed entity is kept in a field because the click listener reads its data list by position. The
 * noData view appears when the request fails or the response carries no JSON text.
 */
package com.zt.dbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zt.cbus.adapter.ServerBulletinsListAdapter;
import com.zt.cbus.ui.ServerBulletinsDetailActivity;
import com.zt.dbus.R;
import com.zt.publicmodule.core.model.NoticeData;
import com.zt.publicmodule.core.model.NoticeEntity;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.wbus.ui.BaseActivity;

import java.util.List;

import org.json.JSONException;

public class ServiceBulletinsActivity extends BaseActivity {
	private ListView listView;
	private NoticeEntity noticeEntity;
	private LinearLayout noData;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serice_bulletins_layout,true);
		setTitle("服务公告");
		initData();
	}
	private void initData() {
		listView=(ListView) findViewById(R.id.serice_bull_listview);
		noData= (LinearLayout) findViewById(R.id.not_data);
		NetApi.getServiceNotice(this, (String[][]) null, new NetResponseListener(this, false) {
			@Override
			protected void onSuccess(NetResponseResult result) {
				String jsonStr=result.getJsonStr();
				// noData is hidden as soon as any text arrives, before the result code is known. A
				// JSONException or a resultCode other than "1" then leaves the list without an
				// adapter.
				if (jsonStr!=null) {
					noData.setVisibility(View.GONE);
					try {
						noticeEntity=ParseJSON.noticeList(jsonStr);
						if ("1".equals(noticeEntity.resultCode)) {
							initView(noticeEntity);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {//没有数据显示
					noData.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			protected void onFailure(Throwable error, String content) {
				// noData is shown on every failure, and the server's message is toasted only when
				// it is non-empty.
				noData.setVisibility(View.VISIBLE);
				if (content!=null && !content.equals("")) {
					Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
				}
				super.onFailure(error, content);
			}
		});
	}
	
	private void initView(NoticeEntity noticeEntity) {
		List<NoticeData> data=noticeEntity.data;
		// A null data list leaves the list without an adapter, but the click listener is still
		// attached.
		if (data!=null) {
			listView.setAdapter(new ServerBulletinsListAdapter(this, data));
		}
		listView.setOnItemClickListener( new BulletItemOnClick());
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after every finish, including the one triggered by the back key, so leaving this
		// screen always plays this animation pair.
		overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
	}

	class BulletItemOnClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent=new Intent(
					ServiceBulletinsActivity.this,
					ServerBulletinsDetailActivity.class);
			// The position indexes noticeEntity.data directly, in the same order given to the
			// adapter. The NoticeData is passed as an intent extra, so it must be Serializable or
			// Parcelable for putExtra to accept it.
			intent.putExtra("notice", ServiceBulletinsActivity.this.noticeEntity.data.get(position));
			ServiceBulletinsActivity.this.startActivity(intent);
		}
	}
}
