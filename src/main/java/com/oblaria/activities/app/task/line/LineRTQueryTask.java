/*
 * Background task that loads a line's real-time result (line detail, stop map and buses) via
 * IDataQuery.getLineRTResult; genParam produces its "lineNo" and "direction" parameters.
 */
package com.oblaria.activities.app.task.line;

import android.content.Context;
import android.util.Log;

import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.task.query.IDataQuery;
import com.calnotia.android.task.QueryTask;
import com.calnotia.android.task.TaskParam;

import java.util.HashMap;
import java.util.Map;

public class LineRTQueryTask extends QueryTask<LineRTResult> {
    public static final String TAG = "LineRTQueryTask";

    public LineRTQueryTask(Context context, IDataQuery dataQuery, TaskParam param) {
        super(context, dataQuery, param);

    }

    @Override
    protected LineRTResult doInBackground(TaskParam... taskParams) {
        Log.v(TAG, "doInBackground");
        // Only taskParams[0] is read; with QueryController as the data source, one call may read
        // the cache and also go to the network.
        return dataQuery.getLineRTResult(taskParams[0]);
    }

    public static final TaskParam genParam(final String lineNo, final String direction) {
        // These keys must match what CacheQuery and QueryController read from the map, or their
        // lookups get null.
        return new TaskParam() {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> mMap = new HashMap<String, String>();
                mMap.put("lineNo", lineNo);
                mMap.put("direction", direction);
                return mMap;
            }
        };
    }

}
