/*
 * Runs one HTTP request off the UI thread and passes the response text to a NetCallBack on the UI
 * thread. A method of 1 GETs the first execute argument, 2 POSTs the stored list to it, and any
 * other value sends nothing and delivers null.
 */
package com.oblaria.activities.app.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class NetAsyncTask extends AsyncTask<String, Void, String> {

	private NetCallBack netCallBack;
	private int method;
	private List<NameValuePair> list;

	public NetAsyncTask(NetCallBack netCallBack, int method) {
		this.netCallBack = netCallBack;
		this.method = method;
	}

	public NetAsyncTask(NetCallBack netCallBack, int method,
			List<NameValuePair> list) {
		this.netCallBack = netCallBack;
		this.method = method;
		this.list = list;
	}

	@Override
	protected String doInBackground(String... params) {
		String json=null;
		// Only params[0] is used; further execute arguments are ignored.
		if (method == 1) {
			json = HttpRequestUtil.httpGet(params[0]);
		} else if (method == 2) {
			try {
				json = HttpRequestUtil.httpPost(params[0], list);
			} catch (Exception e) {
				// The POST exception is logged and swallowed, so the callback still runs, with
				// null.
				Log.e("chj", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		// A failed request gives null, which the callbacks take as a failure.
		netCallBack.getJson(result);
	}

}
