/*
 * Runs a data query as an AsyncTask. start() executes the task with the stored TaskParam, and an
 * optional dialog is shown before the work begins. On completion the result goes to the handler
 * first, and the dialog is dismissed afterwards. Subclasses implement doInBackground.
 */
package com.calnotia.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.oblaria.activities.app.task.query.IDataQuery;
import com.calnotia.android.widget.dialog.AsyncQueryDialog;

public abstract class QueryTask<T>  extends AsyncTask<TaskParam, Void, T>{
	public final String TAG = "QueryTask";

	protected AsyncQueryDialog dialog;
	protected IDataQuery dataQuery;
	protected TaskParam param;

	protected ITaskHandler<T> taskCallBack;

	public QueryTask(Context mContext, IDataQuery dataQuery ,TaskParam param) {
		this.dataQuery = dataQuery;
		this.param = param;
	}

	public void setTaskHandler(ITaskHandler<T> taskCallBack) {
		this.taskCallBack = taskCallBack;
	}

	public void setDialog(AsyncQueryDialog dialog) {
		this.dialog = dialog;
		// Links the dialog back to this task, so passing null throws here.
		this.dialog.setTask(this);
	}

	public void start(){
		execute(param);
	}

	@Override
	protected abstract  T doInBackground(TaskParam... params);

	@Override
	protected void onPreExecute() {		
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(T taskResponse) {
		if (taskCallBack != null) {
			taskCallBack.apply(taskResponse);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
