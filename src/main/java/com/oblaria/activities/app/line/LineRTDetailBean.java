/*
 * Wraps a JSON response and parses one line's details, stops and current buses into a
 * LineRTDetailResult. The stops are passed to initStop first, then the buses to updateBus.
 * Availability and error text are delegated to the wrapped response.
 */
package com.oblaria.activities.app.line;

import com.oblaria.activities.app.stop.BaseStopEntity;
import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineRTDetailBean extends ResponseBean {
    private IBasicResponse<JSONObject> yg_response = null;

    public LineRTDetailBean(IBasicResponse<JSONObject> response) {
        yg_response = response;
    }

    public boolean checkAvailble() {
        return yg_response.checkAvailble();
    }

    public String getErrorMsg() {
        return yg_response.getErrorMsg();
    }

    /**
     * Line fields are parsed as in LineDetailBean, from "line" with "opposite" at the top level.
     * Any JSON error is printed and swallowed, and the partly filled result is returned.
     */
    public LineRTDetailResult resolve() {
        List<BaseStopEntity> stopList = null;
        List<BusEntity> busList = null;
        LineRTDetailResult lineDetailResutl = new LineRTDetailResult();
        BaseStopEntity faseStopEntity = null;
        BusEntity busEntity = null;
        try {
            stopList = new ArrayList<BaseStopEntity>();
            busList = new ArrayList<BusEntity>();
            JSONObject jsonObjeect = yg_response.getData();

            JSONObject json_Line = jsonObjeect.getJSONObject("line");
            lineDetailResutl.setOpposite(jsonObjeect.getBoolean("opposite"));
            lineDetailResutl.setId(json_Line.getString("lineNo"));
            lineDetailResutl.setName(json_Line.getString("lineName"));
            lineDetailResutl.setStartStopName(json_Line
                    .getString("startStopName"));
            lineDetailResutl.setEndStopName(json_Line.getString("endStopName"));
            lineDetailResutl.setDirection(json_Line.getString("direction"));
            lineDetailResutl.setFirstTime(json_Line.getString("firstTime"));
            lineDetailResutl.setLastTime(json_Line.getString("lastTime"));
            lineDetailResutl.setStopsNum(json_Line.getInt("stopsNum"));


            JSONArray json_map = jsonObjeect.getJSONArray("map");
            int len = json_map.length();
            for (int i = 0; i < len; i++) {
                JSONObject json_item = json_map.getJSONObject(i);
                faseStopEntity = new BaseStopEntity(
                        json_item.getString("stopId"), json_item
                        .getString("stopName"), json_item.getDouble("jingdu"), json_item.getDouble("weidu"));
                stopList.add(faseStopEntity);
            }
            // initStop is called only after every stop parses, and before any bus is read.
            lineDetailResutl.initStop(stopList);

            // json_map and len are reused for the "bus" array. An error in this loop leaves the
            // stops initialised but never calls updateBus.
            json_map = jsonObjeect.getJSONArray("bus");
            len = json_map.length();
            for (int i = 0; i < len; i++) {
                JSONObject json_item = json_map.getJSONObject(i);
                busEntity = new BusEntity();
                // Each bus's stopId is stored as the entity id, alongside arrived, busNum and
                // order.
                busEntity.setId(json_item.getString("stopId"));
                busEntity.setArrived(json_item.getString("arrived"));
                busEntity.setBusNum(json_item.getInt("busNum"));
                busEntity.setOrder(json_item.getInt("order"));
                busList.add(busEntity);
            }
            lineDetailResutl.updateBus(busList);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lineDetailResutl;
    }

}
