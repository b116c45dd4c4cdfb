/*
 * Displays one passenger notice passed in the "entity" extra, using its name as the screen title
 * and rendering its content as HTML through Html.fromHtml.
 */
package com.zt.cbus.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.PassengerDetailEntity;
import com.zt.wbus.ui.BaseActivity;

/*
 * 乘客须知详情
 */
public class NoticePassengersDetailActivity extends BaseActivity {
	private TextView contentText;// 须知详情内容
	private PassengerDetailEntity entity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail_layout, false);
		// Launchers must supply a PassengerDetailEntity under "entity", since the name and content
		// are read from it straight away.
		entity = (PassengerDetailEntity) getIntent().getSerializableExtra(
				"entity");
		setTitle(entity.getName());
		contentText = (TextView) findViewById(R.id.content_notice_text);
		contentText.setText(Html.fromHtml(entity.getContent()));
	}
}
