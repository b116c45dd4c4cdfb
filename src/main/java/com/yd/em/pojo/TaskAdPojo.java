/*
 * Holds the media ids for one ad placement; it is Serializable so it can travel inside
 * DialogRewardPoJo in a Bundle.
 */
package com.yd.em.pojo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 资讯页的广告位：原生、原生模板、插屏
 */
public class TaskAdPojo implements Serializable {

    public String nativeMedia;
    public String nativeTemplateMedia;
    public String insertMedia;

    public static TaskAdPojo parse(JSONObject object) {
        // A null object, such as a missing task_ad key, yields null rather than an empty pojo;
        // missing media keys become empty strings.
        if (object == null) {
            return null;
        }
        TaskAdPojo pojo = new TaskAdPojo();
        pojo.nativeMedia = object.optString("native_media");
        pojo.nativeTemplateMedia = object.optString("native_template_media");
        pojo.insertMedia = object.optString("insert_media");
        return pojo;
    }
}
