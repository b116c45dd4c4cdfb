/*
 * Shows the text content of a single ad. It reads the "adId" extra and requests that ad's link
 * content through AdHelper. The listener resolves the response and posts it to mHandler, which
 * writes the content into detailText.
 */
package com.yg.calnotia.ad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.calnotia.android.tools.net.http.RequestListener;
import com.yg.calnotia.ad.AdHelper;
import com.yg.calnotia.ad.AdManager;
import com.yg.calnotia.ad.net.LinkContentBean;
import com.yg.calnotia.ad.net.LinkContentParam;
import com.yg.calnotia.ad.net.LinkContentResult;

public class YG_AdDetailActivity extends Activity{
	
	private String adId;
	private TextView detailText;
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * TextView is updated there whichever thread the listener calls back on.
	 */
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
            	LinkContentResult result = (LinkContentResult)msg.obj;
            	// A null result or a null entity leaves the text as the layout set it.
            	if (result != null && result.getEntity() != null) {
            		detailText.setText(result.getEntity().getContent());
            	}
                break;
            }
        }
    };
    
    private RequestListener<LinkContentBean> detailListener = new RequestListener<LinkContentBean>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(LinkContentBean bean) {
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			// resolve() runs on the callback's thread before posting, and what = 0 selects case 0
			// in mHandler.
			msg.obj = bean.resolve();
			mHandler.sendMessage(msg);
		}

    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AdManager.AD_DETAIL_LAYOUT_RES_ID);
		// initData must run before initView, because the request is built from adId.
		initData();
		initView();
	}
	
	public void initData() {
		adId = getIntent().getStringExtra("adId");
	}
	
	public void initView() {
		// detailText is assigned before the request starts, so it is set by the time the handler
		// uses it.
		detailText = (TextView)findViewById(AdManager.AD_DETAIL_TEXT_RES_ID);
		AdHelper.asyncGetLinkContent(new LinkContentParam(adId),detailListener);
	}
	
	public void doFinish(View view){
		finish();
	}

}
