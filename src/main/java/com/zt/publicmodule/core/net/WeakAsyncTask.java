/*
 * Wraps AsyncTask so the target, which must be an Activity, is held only weakly, and each
 * lifecycle step first checks that the target is still alive and not finishing. The final
 * framework methods run those checks, manage the waiting dialog and then call overloads that
 * receive the target, which subclasses override. doInBackground(target, params) is the one
 * overload subclasses must supply.
 */
package com.zt.publicmodule.core.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zt.publicmodule.core.widget.DialogWaiting;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends AsyncTask<Params, Progress, Result> {
    protected WeakReference<WeakTarget> mTarget;
    protected DialogWaiting progressDialog;
    protected boolean postQuiltly;
    protected Params[] params;
    String title;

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

    /**
     * isFinishing casts the target to Activity, and the dialog code casts it to Context, so a
     * target that is not an Activity throws ClassCastException. When quiet, neither the dialog nor
     * onPreExecute(target) runs.
     */
    @Override
    protected final void onPreExecute() {
        WeakTarget target = mTarget.get();
        if (target == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (!postQuiltly) {
            if (title != null) {
                progressDialog = DialogWaiting.show((Context) target, title);
            } else {
                progressDialog = DialogWaiting.show((Context) target);
            }

            onPreExecute(target);
        }
    }

    protected void onPreExecute(WeakTarget weakTarget) {
    }

    @Override
    protected final Result doInBackground(final Params... params) {
        // The params are saved for later reads by subclasses. Null is returned when the target is
        // gone or finishing.
        this.params = params;
        WeakTarget target = mTarget.get();
        if (target == null) {
            return null;
        }
        if (isFinishing()) {
            return null;
        }
        return doInBackground(target, params);
    }

    protected abstract Result doInBackground(WeakTarget target, Params... params);

    @Override
    protected final void onPostExecute(Result result) {
        // If the Activity is finishing, this returns before dismissing the dialog and before
        // calling onPostExecute(target, result).
        if (isFinishing()) {
            return;
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        WeakTarget target = mTarget.get();
        if (target == null) {
            return;
        }
        onPostExecute(target, result);
    }

    protected void onPostExecute(WeakTarget weakTarget, Result result) {
    }

    /**
     * Unlike the other framework methods, this one is not final, so a subclass that overrides it
     * skips the target checks.
     */
    protected void onProgressUpdate(Progress... values) {
        WeakTarget target = mTarget.get();
        if (target == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        onProgressUpdate(target, values);
    }

    protected void onProgressUpdate(WeakTarget weakTarget, Progress... values) {
    }

    protected WeakTarget getTarget() {
        return mTarget.get();
    }

    private boolean isFinishing() {
        WeakTarget target = mTarget.get();
        return target == null || ((Activity) target).isFinishing();
    }
}
