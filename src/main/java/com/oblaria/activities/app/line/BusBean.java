/*
 * Wraps a JSON response and turns its "bus" array into a BusResult of BusEntity items with
 * arrived, busNum and order. checkAvailble and getErrorMsg pass straight through to the wrapped
 * response.
 */
package com.oblaria.activities.app.line;

import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusBean extends ResponseBean {
    private IBasicResponse<JSONObject> yg_response = null;

    public BusBean(IBasicResponse<JSONObject> response) {
        yg_response = response;
    }

    public boolean checkAvailble() {
        return yg_response.checkAvailble();
    }

    public String getErrorMsg() {
        return yg_response.getErrorMsg();
    }

    /**
     * A JSON error is printed and swallowed and the result is still returned. setBusList runs only
     * if every item parses, so in a three-item array where item 2 lacks "order", no list is set at
     * all.
     */
    public BusResult resolve() {
        BusResult result = new BusResult();
        BusEntity entity = null;
        JSONArray temp = null;
        List<BusEntity> list = null;
        try {
            list = new ArrayList<BusEntity>();
            temp = yg_response.getData().getJSONArray("bus");

            int len = temp.length();

            for (int i = 0; i < len; i++) {
                JSONObject busObj = temp.getJSONObject(i);
                entity = new BusEntity();
                entity.setArrived(busObj.getString("arrived"));
                entity.setBusNum(busObj.getInt("busNum"));
                entity.setOrder(busObj.getInt("order"));
                list.add(entity);
            }

            result.setBusList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
