/*
 * Downloads an app package in the background, shows its progress in a notification, then opens the
 * system installer. onStart reads the name and URL extras, posts a starting notification only when
 * external storage is mounted, and runs a DownloadTask on a new thread. The task's FileDownloader
 * is built with the path and 3. Its listener reports byte counts as what-1 messages to
 * ServiceHandler on the main thread. The handler updates the bar and percentage, and when the
 * count equals fileSize it marks completion and launches the installer for
 * FileDownloader.getSaveFile().
 */
package com.oblaria.activities.app.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.oblaria.activities.app.utils.DownloadProgressListener;
import com.oblaria.activities.app.utils.FileDownloader;
import com.pelbevo.wbus.R;

import java.io.File;

public class UpdateService extends Service {

	/**
	 * Every notify call uses this same id, so each update replaces the one notification.
	 */
	private int id;// 通知栏的标识
	private String name;
	/**
	 * Written on the download thread and read by the handler for the percentage and the completion
	 * check.
	 */
	private int fileSize;// 文件大小

	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;

	private DownloadTask task;
	private Handler handler = new ServiceHandler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotifyManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		name = intent.getStringExtra("app_name");
		String path = intent.getStringExtra("app_url");
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mBuilder = new NotificationCompat.Builder(this);
			// 设置通知栏的属性
			mBuilder.setContentTitle(name)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker("准备下载" + name + "...").setContentText("开始下载");
			mNotifyManager.notify(id, mBuilder.build());
			download(path);
		} else {
			// Without mounted external storage no download is started.
			Toast.makeText(getApplicationContext(), "无SD卡不能断点下载", 10).show();
		}
	}

	private void download(String path) {
		task = new DownloadTask(path);
		// A plain thread, not tied to the service's lifecycle.
		new Thread(task).start();
	}

	private final class DownloadTask implements Runnable {

		private FileDownloader loader;
		private String path;

		public DownloadTask(String path) {
			this.path = path;
		}

		/**
		 * Does nothing until run has created the loader.
		 */
		public void exit() {
			if (loader != null) {
				loader.exit();
			}
		}

		@Override
		public void run() {
			try {
				loader = new FileDownloader(getApplicationContext(), path, 3);
				// Set before download starts, so the handler has it when progress messages arrive.
				fileSize = loader.getFileSize();
				loader.download(new DownloadProgressListener() {
					@Override
					public void onDownloadSize(int size) {
						// Progress crosses to the main thread as a Message: what 1 marks an update
						// and obj carries the byte count as an Integer.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = size;
						handler.sendMessage(msg);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private final class ServiceHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int size = (Integer) msg.obj;

				mBuilder.setProgress(fileSize, size, false);
				mBuilder.setContentText("已下载"
						+ (int) (((float) size / fileSize) * 100) + "%");
				mNotifyManager.notify(id, mBuilder.build());

				// Completion is detected only when the reported size exactly equals fileSize.
				if (fileSize == size) {
					mBuilder.setContentText("下载完成");
					// Setting the progress to 0 of 0 removes the bar from the notification.
					mBuilder.setProgress(0, 0, false);
					mNotifyManager.notify(id, mBuilder.build());

					// 安装
					File file = FileDownloader.getSaveFile();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// A service has no activity task, so NEW_TASK is needed to start the
					// installer.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					startActivity(intent);
				}

				break;
			}
		}
	}
}
