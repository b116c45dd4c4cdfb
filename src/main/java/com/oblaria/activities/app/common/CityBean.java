/*
 * Response wrapper for the city list. Availability and error text come straight from the envelope.
 * resolve turns each entry of data.citylist into a CityEntity, taking the id from cityId and the
 * name from cityName.
 */
package com.oblaria.activities.app.common;

import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表应答：data.citylist 里每项 {cityId, cityName}。
 */
public class CityBean extends ResponseBean {

    private IBasicResponse<JSONObject> yg_response;

    public CityBean(IBasicResponse<JSONObject> response) {
        yg_response = response;
    }

    public boolean checkAvailble() {
        return yg_response.checkAvailble();
    }

    public String getErrorMsg() {
        return yg_response.getErrorMsg();
    }

    /**
     * 解析出错时城市列表为 null。
     */
    public CityResult resolve() {
        CityResult result = new CityResult();
        // A missing key, a wrong type or null data all end in the catch. The list is assigned only
        // after the loop, so it is never partly filled.
        try {
            JSONArray array = yg_response.getData().getJSONArray("citylist");
            List<CityEntity> list = new ArrayList<CityEntity>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                CityEntity city = new CityEntity();
                city.setId(item.getString("cityId"));
                city.setName(item.getString("cityName"));
                list.add(city);
            }
            result.setCityList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
