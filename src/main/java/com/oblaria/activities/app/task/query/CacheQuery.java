/*
 * Serves a stored line result from AppContext. Only getLineRTResult is answered; the bus and
 * line-name queries return null.
 */
package com.oblaria.activities.app.task.query;

import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.line.MatchedLineResult;
import com.oblaria.activities.app.newline.Bus;
import com.oblaria.activities.app.newline.LineRTResult;
import com.calnotia.android.task.TaskParam;

import java.util.List;
import java.util.Map;

public class CacheQuery implements IDataQuery {
    private AppContext appContext;

    public CacheQuery(AppContext mAppContext) {
        appContext = mAppContext;

    }

    @Override
    public LineRTResult getLineRTResult(TaskParam param) {
        Map<String, String> paramMap = param.getParams();
        // The lookup uses the "lineNo" and "direction" entries of the parameter map, so a missing
        // key passes null to queryLineRTResult.
        return appContext.queryLineRTResult(paramMap.get("lineNo"), paramMap.get("direction"));
    }

    @Override
    public List<Bus> getBuses(TaskParam param) {
        // QueryController sends bus and line-name queries to NetQuery, so these null returns are
        // not reached through it.
        return null;//not support
    }

    @Override
    public MatchedLineResult getMatchedLineResult(TaskParam param) {
        return null;//not support
    }
}
