/*
 * Parses the task-center home reply into a title, the coin rate, header images, the asset block
 * and the task groups, handing the asset and each group to their own parseData.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能介绍：任务中心首页数据（资产、顶部图、任务分组）
 */
public class HDPoJo extends BasePoJo<HDPoJo> implements Serializable {

    //页面标题
    public String title;
    //资产
    public AssetPoJo assetPoJo;
    //金币与元的比例，如 10000 表示 10000 金币 = 1 元
    public int rate;
    //头图
    public String backgroundUrl;
    public String titleUrl;
    public String descUrl;
    //任务分组
    public List<TaskTeamPoJo> taskTeamPoJos = new ArrayList<>();

    @Override
    public HDPoJo parseData(String jsonData) {
        // Returns null when the base parser yields no object.
        JSONObject object = parseDataJsonObject(jsonData);
        if (object == null) {
            return null;
        }
        title = object.optString("title");
        rate = object.optInt("rate");
        backgroundUrl = object.optString("background_img");
        titleUrl = object.optString("title_img");
        descUrl = object.optString("desc_img");
        // isNull also skips an explicit JSON null, which leaves assetPoJo null.
        if (!object.isNull("asset")) {
            assetPoJo = new AssetPoJo().parseData(object.optJSONObject("asset").toString());
        }
        JSONArray teams = object.optJSONArray("task_data");
        for (int i = 0; teams != null && i < teams.length(); i++) {
            TaskTeamPoJo teamPoJo = new TaskTeamPoJo();
            // Each group records its index in task_data before it is parsed.
            teamPoJo.position = i;
            // Groups are appended, so parsing twice with one instance duplicates them.
            taskTeamPoJos.add(teamPoJo.parseData(teams.optJSONObject(i).toString()));
        }
        return this;
    }
}
