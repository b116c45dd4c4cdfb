/*
 * Holds its target only through a weak reference, and the casts below make that target an Activity
 * in practice. Each AsyncTask step is forwarded to an overload that takes the target, and is
 * skipped once the target is gone or finishing. onPreExecute may show a waiting dialog, and
 * doInBackground stores the params and runs the subclass work. onPostExecute dismisses the dialog
 * before handing over the result.
 */
package com.zt.wbus.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zt.publicmodule.core.widget.DialogWaiting;

import java.lang.ref.WeakReference;

/**
 * 
 * 异步任务
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
		extends AsyncTask<Params, Progress, Result> {
	protected WeakReference<WeakTarget> mTarget;

	protected Params[] params;

	protected DialogWaiting progressDialog;

	String title;

	/**
	 * When true, no waiting dialog is shown and the onPreExecute hook is skipped.
	 */
	protected boolean postQuiltly;

	public WeakAsyncTask(WeakTarget target) {
		mTarget = new WeakReference<WeakTarget>(target);
	}

	public WeakAsyncTask(WeakTarget target, boolean postQuiltly) {
		mTarget = new WeakReference<WeakTarget>(target);
		this.postQuiltly = postQuiltly;
	}

	public WeakAsyncTask(WeakTarget target, String title) {
		mTarget = new WeakReference<WeakTarget>(target);
		this.title = title;
	}

	@Override
	protected final void onPreExecute() {
		WeakTarget target = mTarget.get();
		// The target is cast to Context here and to Activity in isFinishing, so WeakTarget must be
		// an Activity.
		if (target != null  && !isFinishing()
				&& !postQuiltly) {
			if (title != null)
				progressDialog = DialogWaiting.show((Context) target, title);
			else
				progressDialog = DialogWaiting.show((Context) target);
			onPreExecute(target);
		}
	}

	@Override
	protected final Result doInBackground(Params... arg0) {
		this.params = arg0;

		WeakTarget target = mTarget.get();
		if (target != null && !isFinishing()) {
			return doInBackground(target, arg0);
		}
		// This null result still reaches onPostExecute, which returns early when the target is
		// gone.
		return null;
	}

	@Override
	protected final void onPostExecute(Result result) {
		if (isFinishing()) {
			return;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		WeakTarget target = mTarget.get();
		if (target != null)
			onPostExecute(target, result);
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		WeakTarget target = mTarget.get();
		if (target != null  && !isFinishing()) {
			onProgressUpdate(target, values);
		}
	}

	protected void onProgressUpdate(WeakTarget target, Progress... values) {

	}

	protected abstract Result doInBackground(WeakTarget target, Params... params);

	protected void onPostExecute(WeakTarget target, Result result) {

	}

	protected void onPreExecute(WeakTarget target) {

	}

	protected WeakTarget getTarget() {
		return mTarget.get();
	}

	// 目标已被回收时视为正在结束
	private boolean isFinishing() {
		WeakTarget target = mTarget.get();
		return target == null || ((Activity) target).isFinishing();
	}

}
