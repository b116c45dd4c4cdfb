/*
 * Common contract for the network, cache and combining query sources; each method takes a
 * TaskParam whose getParams map carries the query keys.
 */
package com.oblaria.activities.app.task.query;

import com.oblaria.activities.app.line.MatchedLineResult;
import com.oblaria.activities.app.newline.Bus;
import com.oblaria.activities.app.newline.LineRTResult;
import com.calnotia.android.task.TaskParam;

import java.util.List;

public interface IDataQuery {
    public LineRTResult getLineRTResult(TaskParam param);

    public List<Bus> getBuses(TaskParam param);

    public MatchedLineResult getMatchedLineResult(TaskParam param);
}
