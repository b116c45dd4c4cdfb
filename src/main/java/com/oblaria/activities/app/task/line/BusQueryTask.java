/*
 * Background task that fetches the bus list for one line and direction through the supplied
 * IDataQuery; genParam builds the TaskParam it expects.
 */
package com.oblaria.activities.app.task.line;

import android.content.Context;

import com.oblaria.activities.app.newline.Bus;
import com.oblaria.activities.app.task.query.IDataQuery;
import com.calnotia.android.task.QueryTask;
import com.calnotia.android.task.TaskParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusQueryTask extends QueryTask<List<Bus>> {
    public static final String TAG = "BusQueryTask";

    public BusQueryTask(Context context, IDataQuery dataQuery, TaskParam param) {
        super(context, dataQuery, param);

    }

    @Override
    protected List<Bus> doInBackground(TaskParam... taskParams) {
        // Only the first parameter is used, so calling with none throws
        // ArrayIndexOutOfBoundsException.
        return dataQuery.getBuses(taskParams[0]);
    }

    public static final TaskParam genParam(final String lineNo, final String direction) {
        // Each getParams call builds a new map with keys "lineNo" and "direction", the keys the
        // query classes read.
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
