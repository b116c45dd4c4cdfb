/*
 * Wraps a JSON response and parses the static details of one line into a LineDetailResult. This
 * covers the line's names, direction, service times and stop count, plus its ordered stops from
 * "map". Availability and error text come from the wrapped response.
 */
package com.oblaria.activities.app.line;

import com.oblaria.activities.app.stop.BaseStopEntity;
import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineDetailBean extends ResponseBean {
    private IBasicResponse<JSONObject> yg_response = null;

    public LineDetailBean(IBasicResponse<JSONObject> response) {
        yg_response = response;
    }

    public boolean checkAvailble() {
        return yg_response.checkAvailble();
    }

    public String getErrorMsg() {
        return yg_response.getErrorMsg();
    }

    /**
     * Setters run in field order, so a JSON error partway through leaves the earlier fields set
     * and the later ones unset. The stop list is attached only if every "map" entry parses, and
     * the result is returned either way.
     */
    public LineDetailResult resolve() {
        List<BaseStopEntity> stopList = null;
        LineDetailResult lineDetailResutl = new LineDetailResult();
        BaseStopEntity faseStopEntity = null;
        try {
            stopList = new ArrayList<BaseStopEntity>();
            JSONObject jsonObjeect = yg_response.getData();

            JSONObject json_Line = jsonObjeect.getJSONObject("line");
            // "opposite" is read from the top level of data, not from the "line" object.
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
                // Each stop is built from stopId, stopName, jingdu and weidu, all of which are
                // required; a missing key throws and skips the stop list.
                faseStopEntity = new BaseStopEntity(
                        json_item.getString("stopId"), json_item
                        .getString("stopName"), json_item.getDouble("jingdu"), json_item.getDouble("weidu"));
                stopList.add(faseStopEntity);

            }

            lineDetailResutl.setStopList(stopList);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lineDetailResutl;
    }
}
