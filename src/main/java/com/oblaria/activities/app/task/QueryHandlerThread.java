/*
 * Runs bus-position queries on a background looper thread. updateBus and delayUpdateBus queue a
 * MSG_AUTO_UPDATE_BUS message carrying a TaskParam. handleMessage then runs IDataQuery.getBuses on
 * this thread and sends the resulting list to the callback Handler as message what 1. The thread
 * must be started before either update method is called, because mReceiver is only created in
 * onLooperPrepared.
 */
package com.oblaria.activities.app.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.oblaria.activities.app.newline.Bus;
import com.oblaria.activities.app.task.query.IDataQuery;
import com.calnotia.android.task.TaskParam;

import java.util.List;

public class QueryHandlerThread extends HandlerThread implements Handler.Callback {

    public static final int MSG_AUTO_UPDATE_BUS = 1000;

    private Handler mReceiver;
    private Handler mCallback;
    private Context mContext;
    private IDataQuery mDataQuery;


    public void setCallback(Handler callback) {
        mCallback = callback;
    }
    public QueryHandlerThread(Context context, IDataQuery dataQuery,Handler callback) {
        super("PeroidHandlerThread");
        mContext = context;
        mDataQuery=dataQuery;
        mCallback=callback;
    }

    @Override
    protected void onLooperPrepared() {
        // Binding the handler to this thread's looper makes handleMessage, and so the query, run
        // off the caller's thread.
        mReceiver = new Handler(getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_UPDATE_BUS:
                TaskParam param = (TaskParam) msg.obj;
                List<Bus> list = mDataQuery.getBuses(param);
                if (mCallback != null) {

                    // The message has no target, so it goes straight to mCallback; obj is whatever
                    // getBuses returned.
                    mCallback.sendMessage(Message.obtain(null, 1, list));
                }
                return true;
            default:
                throw new IllegalArgumentException("Unknown Worker Request");
        }
    }

    public void delayUpdateBus(final TaskParam param) {
        // After 3000 ms the runnable sends the same message updateBus would; both hops pass
        // through mReceiver.
        mReceiver.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain(null, MSG_AUTO_UPDATE_BUS, param);
                mReceiver.sendMessage(msg);
            }
        }, 3000);
    }

    public void updateBus(final TaskParam param) {
        Message msg = Message.obtain(null, MSG_AUTO_UPDATE_BUS, param);
        mReceiver.sendMessage(msg);
    }

    public void updateLine() {

    }
}
