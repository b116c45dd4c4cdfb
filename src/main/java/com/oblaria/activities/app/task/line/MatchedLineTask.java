/*
 * Background task that searches lines by name through IDataQuery.getMatchedLineResult; genParam
 * wraps the search text under the single key "lineName".
 */
package com.oblaria.activities.app.task.line;

import android.content.Context;

import com.oblaria.activities.app.line.MatchedLineResult;
import com.oblaria.activities.app.task.query.IDataQuery;
import com.calnotia.android.task.QueryTask;
import com.calnotia.android.task.TaskParam;

import java.util.HashMap;
import java.util.Map;

public class MatchedLineTask extends QueryTask<MatchedLineResult> {
    public static final String TAG = "MatchedLineTask";

    public MatchedLineTask(Context context, IDataQuery dataQuery, TaskParam param) {
        super(context, dataQuery, param);
    }

    @Override
    protected MatchedLineResult doInBackground(TaskParam... taskParams) {
        // Only the first TaskParam is passed on. With NetQuery behind it, the result is never
        // null, but its matched list may be unset if parsing failed.
        return dataQuery.getMatchedLineResult(taskParams[0]);
    }

    public static final TaskParam genParam(final String lineName) {
        return new TaskParam() {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<String, String>();
                mMap.put("lineName", lineName);
                return mMap;
            }
        };
    }
}
