/*
 * Shows an upgrade prompt and, for a forced upgrade, downloads the package itself and opens the
 * installer. upgrade maps the server flag to a mode and builds an instance whose constructor
 * prepares both dialogs; the positive button either hands the URL to UpdateService or starts
 * downloadUpgradeFile. The worker thread posts size, progress and error messages to UpdateHandler,
 * which drives the progress dialog and calls installSoftware once progress reaches the size. The
 * fields con, dt and file are shared by that thread, the cancel listener and the handler.
 */
package com.oblaria.activities.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.oblaria.activities.app.service.UpdateService;
import com.pelbevo.wbus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeUtil {
	private ProgressDialog progressDialog;

	private Context context;
	
	private HttpURLConnection con;

	private Thread dt;

	private UpdateHandler updHandler;

	public static final int FORCE_UPGRADE = 1;

	public static final int OPTIONAL_UPGRADE = 2;

	private AlertDialog.Builder builder;

	private String url;

	private String upgradeMessage;

	public static final int UPDATE_PROGRESS = 0;

	// 网络错误
	public static final int NETEXCEPTION = -2;

	// 下载文件长度
	public static final int GET_FILE_LENGTH = -3;

	// 创建文件失败
	public static final int CREATEFILEEXCEPTION = -4;

	private static final int CONN_TIMEOUT = 10000;

	private static final int READ_TIMEOUT = 10000;

	private static final int RESPONE_OK = 200; // 成功返回状态码
	
	/**
	 * Written by the download thread and read by installSoftware on the handler's thread; stays
	 * null until a target file is created.
	 */
	private File file = null;

	/**
	 * 
	 * @param context
	 * @param url
	 *            下载url
	 * @param upgradeFlag
	 *            1强制更新，2选择更新
	 * @param upgradeMessage
	 */
	public UpgradeUtil(Context context, String url, final int upgradeFlag,
			String upgradeMessage) {
		this.url = url;
		this.context = context;
		this.upgradeMessage = upgradeMessage;
		// The handler binds to the looper of the thread running the constructor, so construction
		// must happen on a thread with a looper, normally the UI thread.
		updHandler = new UpdateHandler();
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(context.getString(R.string.softwareupgrade));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The system alert window type lets the dialog appear even when the context is a service
		// rather than an activity.
		progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				con.disconnect();//重置下载连接
				dt.stop();//线程停止
			}
		});
		builder = new AlertDialog.Builder(context).setTitle(context.getString(R.string.softwareupgrade));
				
		builder.setMessage(upgradeMessage);
		builder.setPositiveButton(context.getString(R.string.upgrade),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An optional upgrade downloads in UpdateService with the URL and display
						// name as extras; a forced one downloads here behind a progress dialog
						// that cannot be cancelled.
						if(upgradeFlag!=FORCE_UPGRADE){
						Intent intent=new Intent(context,UpdateService.class);
						intent.putExtra("app_url", UpgradeUtil.this.url);
						intent.putExtra("app_name", "智能公交");
						context.startService(intent);
						}else{
							progressDialog.show();
							downloadUpgradeFile();
							progressDialog.setCancelable(false);
							builder.setCancelable(false);

						}
					}
				});
		
	}

	/**
	 * 升级
	 * 
	 * @param context
	 * @param upgradeFlag
	 * @param downloadUrl
	 * @param upgradeMessage
	 *            升级信息
	 */
	public static void upgrade(Context context, String upgradeFlag,
			String downloadUrl, String upgradeMessage) {
		UpgradeUtil upgrade = null;

		// A null or empty URL, or a flag other than YB (forced) or YA (optional), creates nothing
		// and shows no dialog.
		if (downloadUrl != null && !"".equals(downloadUrl)) {
			if ("YB".equals(upgradeFlag)) {
				upgrade = new UpgradeUtil(context, downloadUrl,
						UpgradeUtil.FORCE_UPGRADE, upgradeMessage);

			} else if ("YA".equals(upgradeFlag)) {
				upgrade = new UpgradeUtil(context, downloadUrl,
						UpgradeUtil.OPTIONAL_UPGRADE, upgradeMessage);
			}
			if (upgrade != null) {
				Dialog dialog = upgrade.builder.create();
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				// The context must be UpdateService or an Activity; for an activity the dialog is
				// skipped if it is already finishing.
				if(context instanceof UpdateService){
					dialog.show();
				}else if(!((Activity)context).isFinishing()){//判断activity
				dialog.show();
				}
			}
		}
	}

	/**
	 * 下载安装包
	 * 
	 */
	private void downloadUpgradeFile() {
		// Runs downUpdateFile off the UI thread; the thread is kept in dt so the cancel listener
		// can reach it.
		dt = new Thread() {
			public void run() {
				UpgradeUtil.this.downUpdateFile(context, url,
						updHandler);
			}
		};
		dt.start();
	}

	private void installSoftware() {
		if (file != null) {
			Intent intent = new Intent();
			// NEW_TASK is needed because the context may be a service rather than an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.getPackageName());
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * Turns the download thread's messages into dialog changes on the handler's thread: arg2
	 * carries the total size and arg1 the bytes so far.
	 */
	public class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			int progress = msg.arg1;
			switch (msg.what) {
			case UPDATE_PROGRESS: // 更新进度条
                progressDialog.setProgress(progress);
				int max = progressDialog.getMax();
				// Example: for a 3000-byte file, max is 3000 and progress arrives as 1024, 2048
				// and 3000, so only the last message dismisses the dialog and starts the
				// installer; GET_FILE_LENGTH is sent first, so max is set before any check.
				if(max==progress){
					progressDialog.dismiss();
					installSoftware();
				}
				break;
			case NETEXCEPTION:// 网络异常
				progressDialog.dismiss();
				break;
			case CREATEFILEEXCEPTION:// 创建文件失败
				progressDialog.dismiss();
				Toast.makeText(context, context.getString(R.string.fileerror),
						Toast.LENGTH_LONG).show();
				break;
			case GET_FILE_LENGTH:// 获取到文件长度
				progressDialog.setMax(msg.arg2);
				break;
			}

		}
	}

	/**
	 * 下载安装包，并显示进度
	 * 
	 * @param context
	 * @param urlStr
	 *            下载url
	 * @param handler
	 */
	public void downUpdateFile(Context context, String urlStr,
			Handler handler) {

		// Every failure ends in NETEXCEPTION, including a blank URL and any thrown exception such
		// as a write error, except a null target file, which sends CREATEFILEEXCEPTION.
		try {
			if (urlStr.trim().equals("")) {
				handler.sendEmptyMessage(NETEXCEPTION);
				return;
			}
			URL url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(CONN_TIMEOUT);
			con.setReadTimeout(READ_TIMEOUT);
			int loadSize = 0; // 已下载大小
			if (con.getResponseCode() == RESPONE_OK) {
				int allSize = con.getContentLength();
				// A missing or zero content length cannot drive the progress bar, so it is
				// reported as a network error.
				if (allSize > 0) {
					Message msg = handler.obtainMessage(); // 通知文件总长度
					msg.what = GET_FILE_LENGTH;
					msg.arg2 = allSize;
					handler.sendMessage(msg);
					InputStream is = con.getInputStream();
					if (is != null) {
						byte buffer[] = new byte[1024];
						int len = 0;
						String fileName=context.getString(R.string.app_name)+".apk";
						// FileUtils picks the target from whether an SD card is present; the file
						// name is the app name plus .apk.
						if(FileUtils.isSDCardExit()){
							file = FileUtils.createSdcardFile(fileName);
						}else{
						 file = FileUtils.createMemeryFile(context,
								fileName);
						}
						if (file != null) {
							FileOutputStream fos = new FileOutputStream(
									file);
							// Each chunk of up to 1024 bytes is written, flushed and reported as a
							// new Message holding the running total, so progress messages arrive
							// in download order.
							while ((len = is.read(buffer, 0, 1024)) > 0) {
								loadSize = loadSize + len;
								fos.write(buffer, 0, len);
								fos.flush();
								Message msgDownLoad = new Message();
								msgDownLoad.what = UPDATE_PROGRESS;
								msgDownLoad.arg1 = loadSize;
								handler.sendMessage(msgDownLoad);
							}
							fos.close();
						} else {
							handler.sendEmptyMessage(CREATEFILEEXCEPTION);
						}
						is.close();
					} else {
						handler.sendEmptyMessage(NETEXCEPTION);
					}
				} else {
					handler.sendEmptyMessage(NETEXCEPTION);
				}
			} else {
				handler.sendEmptyMessage(NETEXCEPTION);
			}
			con.disconnect();
			con = null;
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(NETEXCEPTION);
		}
		return;
	}

}
