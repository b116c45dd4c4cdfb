// Stand-in for the Yd ad SDK: only the members this app calls; reads the ads of an ad answer.
package com.yd.common.helper;

import com.yd.common.pojo.AdInfoPoJo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommAnalyzeJsonHelper {

    private static final CommAnalyzeJsonHelper INSTANCE = new CommAnalyzeJsonHelper();

    public static CommAnalyzeJsonHelper getInstance() {
        return INSTANCE;
    }

    public List<AdInfoPoJo> getAdInfoList(JSONArray adInfos) {
        List<AdInfoPoJo> list = new ArrayList<>();
        if (adInfos == null) {
            return list;
        }
        for (int i = 0; i < adInfos.length(); i++) {
            JSONObject object = adInfos.optJSONObject(i);
            if (object == null) {
                continue;
            }
            AdInfoPoJo pojo = new AdInfoPoJo();
            pojo.title = object.optString("title");
            pojo.imgUrl = object.optString("imgUrl");
            pojo.clickUrl = object.optString("clickUrl");
            list.add(pojo);
        }
        return list;
    }
}
