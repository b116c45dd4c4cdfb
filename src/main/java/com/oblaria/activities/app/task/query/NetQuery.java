/*
 * Fetches line, bus and line-search data from the city API held by AppContext and parses the JSON
 * into app entities. Each public method wraps the HTTP response in YG_UnifiedResponse and reads
 * its data object. Any exception is caught and printed, and the method returns whatever was built
 * so far. resolveRT is shared by getLineRTResult and getMatchedLineResult. It turns a data object
 * holding "line", "opposite", "map" and "bus" into a LineRTResult.
 */
package com.oblaria.activities.app.task.query;

import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.common.YG_UnifiedResponse;
import com.oblaria.activities.app.line.BaseLineEntity;
import com.oblaria.activities.app.line.MatchedLineResult;
import com.oblaria.activities.app.newline.Bus;
import com.oblaria.activities.app.newline.LineDetail;
import com.oblaria.activities.app.newline.LineMap;
import com.oblaria.activities.app.newline.LineRTResult;
import com.oblaria.activities.app.stop.BaseStopEntity;
import com.calnotia.android.task.TaskParam;
import com.calnotia.android.tools.net.http.BasicHttpClientResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetQuery implements IDataQuery {
    private AppContext appContext;

    public NetQuery(AppContext mAppContext) {
        appContext = mAppContext;
    }


    @Override
    public LineRTResult getLineRTResult(TaskParam param) {
        // The parameter map goes to queryLineById unchanged; the task classes fill it with
        // "lineNo" and "direction".
        BasicHttpClientResponse response = appContext.getCityApi().queryLineById(param.getParams());
        YG_UnifiedResponse yg_response = new YG_UnifiedResponse(response);
        // Stays null if getData or resolveRT throws, so callers can receive null.
        LineRTResult result = null;
        try {
            JSONObject data = yg_response.getData();
            result = resolveRT(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<Bus> getBuses(TaskParam param) {
        BasicHttpClientResponse response = appContext.getCityApi().queryBusById(param.getParams());
        YG_UnifiedResponse yg_response = new YG_UnifiedResponse(response);
        // Returned even when parsing fails, keeping the buses added before the error. For example,
        // if the third item lacks "busNum", the list holds two buses.
        ArrayList<Bus> busList = new ArrayList<Bus>();
        try {
            JSONArray busArray = yg_response.getData().getJSONArray("bus");

            final int size = busArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = busArray.getJSONObject(i);
                Bus entity = new Bus();
                final int order = item.getInt("order");
                entity.setArrived(item.getString("arrived"));
                entity.setBusNum(item.getInt("busNum"));
                entity.setOrder(order);
                entity.setStopId(item.getString("stopId"));
                busList.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return busList;
    }

    @Override
    public MatchedLineResult getMatchedLineResult(TaskParam param) {
        BasicHttpClientResponse response = appContext.getCityApi().queryLineByName(param.getParams());
        YG_UnifiedResponse yg_response = new YG_UnifiedResponse(response);
        // Created up front so this method never returns null; on failure setMatchedList may never
        // run.
        MatchedLineResult result = new MatchedLineResult();
        List<BaseLineEntity> matchedList = new ArrayList<BaseLineEntity>();
        JSONObject tempItem = null;
        try {
            final JSONObject data = yg_response.getData();
            // A "line" object is treated as an exact hit and placed first, ahead of the "linelist"
            // candidates.
            if (data.has("line")) {
                JSONObject detail = data.getJSONObject("line");
                BaseLineEntity entity = new BaseLineEntity();
                entity.setId(detail.getString("lineNo"));
                entity.setName(detail.getString("lineName"));
                matchedList.add(entity);
            }

            // If "linelist" is absent this throws, so an exact line already found above is not
            // stored in the result.
            JSONArray array = data.getJSONArray("linelist");
            final int size = array.length();
            for (int i = 0; i < size; i++) {
                tempItem = array.getJSONObject(i);
                BaseLineEntity entity = new BaseLineEntity();
                entity.setId(tempItem.getString("lineNo"));
                entity.setName(tempItem.getString("lineName"));
                matchedList.add(entity);
            }
            // Size 1 with an empty "linelist" can only come from the "line" object, so real-time
            // data is resolved just for a single exact match. If resolveRT throws here, the
            // matched list is not set either.
            if (1 == matchedList.size() && array.length() == 0) {
                result.setLineRTResult(resolveRT(data));
            }
            result.setMatchedList(matchedList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any missing key throws JSONException to the caller, so the whole result is dropped rather
     * than partly filled. Header fields come from data.line, while "opposite", "map" and "bus" sit
     * beside it in data.
     */
    private LineRTResult resolveRT(JSONObject data) throws JSONException {
        JSONObject tempItem = null;

        LineRTResult result = new LineRTResult();
        JSONObject detail = data.getJSONObject("line");
        // The city code comes from AppContext rather than the response and is stamped on the
        // detail and on every LineMap.
        String cityCode = appContext.getCityId();
        String lineCode = detail.getString("lineNo");
        String direction = detail.getString("direction");
        LineDetail lineDetail = new LineDetail();
        lineDetail.setOpposite(data.getBoolean("opposite"));
        lineDetail.setCode(lineCode);
        lineDetail.setName(detail.getString("lineName"));
        lineDetail.setStartStopName(detail.getString("startStopName"));
        lineDetail.setDestStopName(detail.getString("endStopName"));
        lineDetail.setDirection(direction);
        lineDetail.setFirstTime(detail.getString("firstTime"));
        lineDetail.setLastTime(detail.getString("lastTime"));
        lineDetail.setStopsNum(detail.getInt("stopsNum"));
        lineDetail.setCityCode(appContext.getCityId());

        //解析map数组
        List<LineMap> LineMaps = new ArrayList<LineMap>(detail.getInt("stopsNum"));
        // stopsNum only sets the initial capacity; the loop follows the actual length of "map",
        // which may differ.
        List<BaseStopEntity> mapList = new ArrayList<BaseStopEntity>(detail.getInt("stopsNum"));
        JSONArray mapArray = data.getJSONArray("map");
        // Each stop entry is read twice: once as a LineMap carrying city, line and direction, and
        // once as a BaseStopEntity for the map list. In both, "jingdu" feeds longitude and "weidu"
        // feeds latitude.
        for (int i = 0, size = mapArray.length(); i < size; i++) {
            tempItem = mapArray.getJSONObject(i);
            LineMap lineMap = new LineMap();
            lineMap.setCityCode(cityCode);
            lineMap.setLineCode(lineCode);
            lineMap.setDirection(direction);
            lineMap.setStopCode(tempItem.getString("stopId"));
            lineMap.setStopName(tempItem.getString("stopName"));
            lineMap.setStopOrder(tempItem.getInt("order"));
            lineMap.setStopLng(tempItem.getDouble("jingdu"));
            lineMap.setStopLat(tempItem.getDouble("weidu"));
            LineMaps.add(lineMap);
            BaseStopEntity map = new BaseStopEntity();
            map.setId(tempItem.getString("stopId"));
            map.setName(tempItem.getString("stopName"));
            map.setLat(tempItem.getDouble("weidu"));
            map.setLng(tempItem.getDouble("jingdu"));
            mapList.add(map);
        }

        //解析bus数组
        List<Bus> buses = new ArrayList<Bus>();
        JSONArray busArray = data.getJSONArray("bus");
        // Bus entries are parsed the same way as in getBuses, but here a bad item aborts the whole
        // result instead of truncating a list.
        for (int i = 0, size = busArray.length(); i < size; i++) {
            tempItem = busArray.getJSONObject(i);
            Bus bus = new Bus();
            bus.setStopId(tempItem.getString("stopId"));
            bus.setArrived(tempItem.getString("arrived"));
            bus.setBusNum(tempItem.getInt("busNum"));
            bus.setOrder(tempItem.getInt("order"));
            buses.add(bus);
        }
        // The result is filled only after both arrays have parsed completely.
        result.setLineDetail(lineDetail);
        result.setLineMaps(LineMaps);
        result.setBuses(buses);
        result.setMapList(mapList);
        return result;
    }


}
