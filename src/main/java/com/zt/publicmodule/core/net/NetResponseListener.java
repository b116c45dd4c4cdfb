/*
 * Base callback for NetRequest that acts as both Volley's success listener and its error listener.
 * When not quiet and given a live Activity, the constructor shows a waiting dialog. Every response
 * path dismisses that dialog first: onResponse then routes by NetResponseResult.isSuccess to
 * onSuccess or onFailure, and onErrorResponse shows a NetError message before calling onFailure.
 * The context is held weakly, and each dialog call first checks that the Activity is still
 * reachable and not finishing.
 */
package com.zt.publicmodule.core.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.NoticeDialog;

import java.lang.ref.WeakReference;

public abstract class NetResponseListener implements Response.Listener<NetResponseResult>, Response.ErrorListener {
    protected WeakReference<Context> mContext;
    protected boolean postQuiltly;
    private DialogWaiting waiting;

    public NetResponseListener(Context context) {
        this(context, false);
    }

    public NetResponseListener(Context context, boolean quiltly) {
        mContext = new WeakReference<Context>(context);
        this.postQuiltly = quiltly;
        if (!quiltly && (context instanceof Activity)) {
            if (!isFinishing()) {
                waiting = DialogWaiting.show(context);
            }
        }
    }

    /**
     * Checks run in order: timeout, then network or no-connection errors, then parse errors from
     * NetRequest, with NET_ERROR for anything else. onFailure always follows with the VolleyError
     * and a null message, even when quiet.
     */
    public void onErrorResponse(VolleyError error) {
        dismissDialog();
        if (!postQuiltly) {
            if (error instanceof TimeoutError) {
                showAlertDialog(NetError.NET_TIMEOUT);
            } else if (isNetworkProblem(error)) {
                showAlertDialog(NetError.NET_DISABLED);
            } else if (error instanceof ParseError) {
                showAlertDialog(NetError.JSON_ERROR);
            } else {
                showAlertDialog(NetError.NET_ERROR);
            }
        }
        onFailure(error, null);
    }

    protected static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * A failed business result reaches onFailure with a null throwable and the message from
     * NetResponseResult.getError. No dialog is shown for it here.
     */
    @Override
    public void onResponse(NetResponseResult response) {
        dismissDialog();
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            onFailure(null, response.getError());
        }
    }

    protected abstract void onSuccess(NetResponseResult response);

    protected Context getContext() {
        return mContext.get();
    }


    protected void onFailure(Throwable throwable, String error) {
    }

    /**
     * The dialog is left alone once its Activity is finishing or no longer reachable.
     */
    protected void dismissDialog() {
        if (waiting != null && waiting.isShowing() && !isFinishing()) {
            waiting.dismiss();
        }
    }

    /**
     * Treats a context that is not a reachable Activity as finishing.
     */
    private boolean isFinishing() {
        return !(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing();
    }

    /**
     * Shows NetError.JSON_ERROR unless quiet or the Activity is finishing or gone. The text is
     * null unless NetError.init has run.
     */
    protected void alertJsonException() {
        Context context = getContext();
        if (!postQuiltly && !isFinishing()) {
            NoticeDialog.show(context, NetError.JSON_ERROR);
        }
    }

    protected void alertJsonException(final DialogInterface.OnClickListener listener) {
        Context context = getContext();
        if (!postQuiltly && !isFinishing()) {
            NoticeDialog.alert(context, NetError.JSON_ERROR, listener);
        }
    }


    protected void showAlertDialog(String msg) {
        if (!postQuiltly && (getContext() instanceof Activity)) {
            if (!isFinishing()) {
                NoticeDialog.alert(getContext(), msg);
            }
        }
    }

    protected void showAlertDialog(String msg, final DialogInterface.OnClickListener listener) {
        if (!postQuiltly && !isFinishing()) {
            NoticeDialog.alert(getContext(), msg, listener);
        }
    }

    public void cancel() {

    }
}
