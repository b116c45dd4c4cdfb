/*
 * Parses one task group from a flat JSON object: its name, an optional icon_data list and an
 * optional data list. Each entry becomes a TaskPoJo tagged with its index and the group's
 * position.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能介绍：滴答签到中间部分任务(一块1块)
 */
public class TaskTeamPoJo extends BasePoJo<TaskTeamPoJo> implements Serializable {

    //任务标题
    public String name;
    //当前位置(0开始)
    public int position;
    //任务列表
    public List<TaskPoJo> tasks;
    //icon标签
    public List<TaskPoJo> appTaskPoJo;

    public TaskTeamPoJo(String name, List<TaskPoJo> tasks) {
        this.name = name;
        this.tasks = tasks;
    }

    public TaskTeamPoJo() {
    }

    @Override
    public TaskTeamPoJo parseData(String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            name = object.optString("name");
            if (!object.isNull("icon_data")) {
                JSONArray iconAr = object.optJSONArray("icon_data");
                int size = iconAr.length();
                // appTaskPoJo is created only for a non-empty array, so an empty icon_data leaves
                // it null, whereas an empty data array still makes tasks an empty list.
                if (size != 0) appTaskPoJo = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JSONObject record = iconAr.optJSONObject(i);
                    TaskPoJo p = new TaskPoJo().parseData(record.toString());
                    p.position = i;
                    // Copies this group's position as it stands now, so callers must set position
                    // before calling parseData; on a new group the value is 0.
                    p.taskTeamPosition = position;
                    appTaskPoJo.add(p);
                }
            }
            // An entry that is not an object throws here; the catch keeps the entries already
            // added and returns the group as it stands.
            if (!object.isNull("data")) {
                JSONArray array = object.optJSONArray("data");
                tasks = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    TaskPoJo pojo = new TaskPoJo().parseData(obj.toString());
                    pojo.position = i;
                    pojo.taskTeamPosition = position;
                    tasks.add(pojo);
                }
            }
        } catch (Exception ignored) {
        }
        return this;
    }
}
