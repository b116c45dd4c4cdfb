/*
 * Static helpers for user messages. alert and confirm build AlertDialogs titled with the prompt
 * string. show builds a custom toast with centred black text. systemShow reuses one shared toast
 * that shows a success or failure image and hides it after 800 ms through a static handler. The
 * toast methods do nothing for a null context or a finishing Activity.
 */
package com.zt.publicmodule.core.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.publicmodule.R;

public class NoticeDialog {
	private static final int MESSAGE_HIDE_TOAST = 0x00001;
	/**
	 * Shared by every systemShow call so the delayed hide message cancels the toast that is
	 * currently up.
	 */
	private static Toast mToast = null;

	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that first loads
	 * this class; that thread must have one.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_HIDE_TOAST:
					if (mToast != null) {
						mToast.cancel();
					}
					break;
			}
		}
	};

	public static void alert(final Context context,
							 final String text) {

		// Despite its name, this overload shows a short toast, not a dialog.
		show(context, text);
	}

	public static void alert(final Context context,
							 final int resId) {
		// Shows a one-button dialog with a null listener; the OK button only closes it.
		alert(context, context.getResources().getString(resId), null);
	}

	public static void alert(final Context context,
							 final String text, final DialogInterface.OnClickListener listener) {
		Resources res = context.getResources();
		AlertDialog ad = new AlertDialog.Builder(context)
				.setTitle(res.getString(R.string.prompt)).setMessage(text)
				.setPositiveButton(res.getString(R.string.ok), listener)
				.create();
		ad.show();
	}

	public static void alert(final Context context,
			final String text,final boolean cancel, final DialogInterface.OnClickListener listener) {
		Resources res = context.getResources();
		AlertDialog ad = new AlertDialog.Builder(context).setCancelable(cancel)
				.setTitle(res.getString(R.string.prompt)).setMessage(text)
				.setPositiveButton(res.getString(R.string.ok), listener)
				.create();
		// cancel controls only the back key; a touch outside never closes this dialog.
		ad.setCanceledOnTouchOutside(false);
		ad.show();
	}

	public static void confirm(final Context context,
			final String message,
			final DialogInterface.OnClickListener oklistener,
			final DialogInterface.OnClickListener cancellistener) {
		Resources res = context.getResources();
		// Builds and shows the dialog in one chain; both buttons close it after their listener
		// runs.
		AlertDialog ad = new AlertDialog.Builder(context)
				.setTitle(res.getString(R.string.prompt)).setMessage(message)
				.setPositiveButton(res.getString(R.string.ok), oklistener)
				.setNegativeButton(res.getString(R.string.cancel), cancellistener)
				.show();
	}

	public static void show(Context context, String text) {
		show(context, text, false);
	}

	/***
	 * 自定义提示框
	 * @param context
	 * */
	public static void show(Context context, String text, boolean formSrc) {
		// formSrc true gives LENGTH_LONG, false LENGTH_SHORT. With CENTER gravity, the y offset of
		// 100 px places the toast below the screen centre, and the text gets 40 px of horizontal
		// padding.
		if (context != null
				&& !(context instanceof Activity && ((Activity) context)
						.isFinishing())) {
			Toast toast = new Toast(context);
			if (formSrc) {
				toast.setDuration(Toast.LENGTH_LONG);
			} else {
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.setGravity(Gravity.CENTER, 0, 100);
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout relLayout = new RelativeLayout(context);
			relLayout.setLayoutParams(relParams);
			TextView toastTextView = new TextView(context);
			toastTextView.setTextColor(Color.BLACK);
			toastTextView.setTextSize(16);
			toastTextView.setText(text);
			toastTextView.setBackgroundResource(R.drawable.toast_bg);
			toastTextView.setGravity(Gravity.CENTER);
			relLayout.setPadding(40, 0, 40, 0);
			relLayout.addView(toastTextView);
			toast.setView(relLayout);
			toast.show();
		}
	}

	/***
	 * android系统自带提示框
	 * @param context
	 * @param errcode
	 * */
	public static void systemShow(Context context, String errMessage,int errcode){
		// Only errcode decides the image: 0 gives refresh_success as the background, any other
		// value refresh_fail.
		if (context != null
				&& !(context instanceof Activity && ((Activity) context)
				.isFinishing())) {
			// The toast is created once with the first context passed in; later calls reuse it and
			// swap in a new view.
			if (mToast == null){
				mToast = new Toast(context);
			}
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout relLayout = new RelativeLayout(context);
			relLayout.setLayoutParams(relParams);
			if(errcode == 0){
				relLayout.setBackgroundResource(R.drawable.refresh_success);
			}else{
				relLayout.setBackgroundResource(R.drawable.refresh_fail);
			}
			mToast.setView(relLayout);
			mToast.show();
			Message message = new Message();
			message.what = MESSAGE_HIDE_TOAST;
			message = mHandler.obtainMessage(MESSAGE_HIDE_TOAST);
			// Hides the toast after 800 ms instead of waiting the full LENGTH_SHORT time.
			mHandler.sendMessageDelayed(message, 800);
		}
	}
}
