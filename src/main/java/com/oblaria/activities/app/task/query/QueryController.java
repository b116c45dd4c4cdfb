/*
 * Chooses between the cache and the network for real-time line data and forwards bus and line-name
 * queries to NetQuery. When AppContext reports a cached line and direction, the stored result is
 * read, live buses are fetched from the network, and the stop map list is rebuilt from the cached
 * LineMaps. Otherwise the full result comes from the network and is saved through
 * insertLineRTResult.
 */
package com.oblaria.activities.app.task.query;

import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.line.MatchedLineResult;
import com.oblaria.activities.app.newline.Bus;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.calnotia.android.task.TaskParam;
import com.calnotia.android.tools.utils.XLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryController implements IDataQuery {
    private AppContext appContext;

    private NetQuery netQuery;
    private CacheQuery cacheQuery;

    public QueryController(AppContext mAppContext) {
        appContext = mAppContext;
        netQuery = new NetQuery(appContext);
        cacheQuery = new CacheQuery(appContext);
    }

    @Override
    public LineRTResult getLineRTResult(TaskParam param) {
        LineRTResult lineRTResult = null;
        Map<String, String> paramMap = param.getParams();
        if (appContext.isCacheAvailable(paramMap.get("lineNo"), paramMap.get("direction"))) {
            XLog.v("cache is available");
            lineRTResult = cacheQuery.getLineRTResult(param);
            // Even on a cache hit, buses are always fetched from the network, replacing whatever
            // the cached result held.
            lineRTResult.setBuses(netQuery.getBuses(param));
            // Rebuilt so the map list has the same shape resolveRT produces: each LineMap gives
            // one BaseStopEntity with its code, name, lat and lng, in order. For example, three
            // LineMaps give three entries.
            List<BaseStopEntity> mapList = new ArrayList<BaseStopEntity>(lineRTResult.getLineMaps().size());
            for (int i = 0; i < lineRTResult.getLineMaps().size(); i++) {
                BaseStopEntity map = new BaseStopEntity();
                map.setId(lineRTResult.getLineMaps().get(i).getStopCode());
                map.setName(lineRTResult.getLineMaps().get(i).getStopName());
                map.setLat(lineRTResult.getLineMaps().get(i).getStopLat());
                map.setLng(lineRTResult.getLineMaps().get(i).getStopLng());
                mapList.add(map);
            }
            lineRTResult.setMapList(mapList);
        } else {
            XLog.v("cache is not available");
            lineRTResult = netQuery.getLineRTResult(param);
            // Each network fetch is passed to AppContext for storage before it is returned.
            appContext.insertLineRTResult(lineRTResult);
        }

        return lineRTResult;
    }

    @Override
    public List<Bus> getBuses(TaskParam param) {
        return netQuery.getBuses(param);
    }

    @Override
    public MatchedLineResult getMatchedLineResult(TaskParam param) {
        return netQuery.getMatchedLineResult(param);
    }
}
