/*
 * Asks the server whether a newer build exists. It then either opens the upgrade prompt or shows a
 * toast. checkForUpdate caches the AppContext statically, builds a GET query from its app key and
 * version code, and runs it through NetAsyncTask.
 */
package com.oblaria.activities.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.oblaria.activities.app.application.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtil {

	private  static AppContext app;

	
	/**
	 * 检查更新
	 * @param context
	 * @param dialog 
	 */
	public static void checkForUpdate(final Context context, final ProgressDialog dialog) {
		app=AppContext.getContext(context);
		NetCallBack netCallBack = new NetCallBack() {

			@Override
			public void getJson(String json) {
				// The dialog is closed first, so it goes away on success, on failure and on bad
				// JSON alike.
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				if (json != null) {
					try {
						JSONObject jsonObject = new JSONObject(json);

						// Only a resultCode of "1" offers an update; any other value counts as up
						// to date.
						if (jsonObject.get("resultCode").equals("1")) {
							JSONObject data = (JSONObject) jsonObject.get("data");
							String flag = data.optString("Flag");
							String url = data.optString("URL");
							String upgradeMessage = data.optString("MSG");

							//出现更新对话框
							UpgradeUtil.upgrade(context, flag, url, upgradeMessage);
						} else {
							// Without a dialog the check stays silent when no update exists.
							if(dialog!=null){
								Toast.makeText(context, "已是最新版本",
										100).show();
							}
						}

					} catch (JSONException e) {
						// Unparseable JSON shows the same message as a failed request.
						Toast.makeText(context, "检查更新失败，请检查网络状态",
								100).show();
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, "检查更新失败，请检查网络状态",
							100).show();
				}
			}
		};
		NetAsyncTask asyncTask = new NetAsyncTask(netCallBack, 1);
		asyncTask
				.execute("http://www.bus-app.example/manage/appVersion.do?appkey="
						+ app.getAppKey()
						+ "&appversion=" + app.getVersionCode());
	}
	
}
