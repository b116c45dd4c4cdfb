/*
 * Shows one notice passed in the intent extra "notice": initView binds the three TextViews, and
 * initData then fills each one whose value is non-null, otherwise keeping the layout's own text.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.model.NoticeData;
import com.zt.wbus.ui.BaseActivity;

/**
 * <pre>
 *     desc   : 公告详情
 * </pre>
 */
public class ServerBulletinsDetailActivity extends BaseActivity {
	private TextView title;
	private TextView createTime;
	private TextView content;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serverbull_detail_layout,true);
		setTitle("公告详情");
		initView();
	}
	public void initView(){
		title = (TextView) findViewById(R.id.serverbull_detail_title);
		createTime = (TextView) findViewById(R.id.serverbull_detail_createTime);
		content = (TextView) findViewById(R.id.serverbull_detail_content);
		Intent intent = getIntent();
		if(intent!=null){
			NoticeData item = (NoticeData)intent.getSerializableExtra("notice");
			if(item!=null){
				initData(item);
			}
		}
	}

	public void initData(NoticeData item){
		String t = item.name;
		String c = item.createDate;
		String d = item.content;
		if(t!=null){
			title.setText(t);
		}
		if(c!=null){
			createTime.setText(c);
		}
		if(content!=null && d!=null){
			// Concatenation turns the Spanned from Html.fromHtml into a plain String, so the tags
			// are stripped and the text appears after five leading spaces.
			content.setText("     "+Html.fromHtml(d));
		}
	}
}
