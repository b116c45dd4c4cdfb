/*
 * Parses the home carousel response into a display interval, a display text and one TaskPoJo for
 * each carousel entry.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.util.HDSPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能介绍：蜜罐首页广告数据
 */

public class HomeBannerPoJo extends BasePoJo<HomeBannerPoJo> implements Serializable {

    //轮播时间
    public int carouselTime;
    //展示内容
    public String displayContent;
    public List<TaskPoJo> taskPoJos;

    @Override
    public HomeBannerPoJo parseData(String jsonData) {
        try {
            // This call runs before any parsing, so the raw text reaches HDSPUtil even when the
            // parse below fails.
            HDSPUtil.getInstance().putString("&Rav{N3v2CGeVv", jsonData);
            JSONObject object = parseDataJsonObject(jsonData);
            carouselTime = object.optInt("carousel_time");
            displayContent = object.optString("display_content");
            JSONArray array = object.optJSONArray("carousel_data");
            // A missing carousel_data array makes the whole result null instead of a partial
            // banner. So does any exception below, such as an entry that is not an object.
            if (array == null) return null;
            taskPoJos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String record = array.optJSONObject(i).toString();
                taskPoJos.add(new TaskPoJo().parseData(record));
            }
            return this;
        } catch (Exception ignored) {
        }
        return null;
    }
}
