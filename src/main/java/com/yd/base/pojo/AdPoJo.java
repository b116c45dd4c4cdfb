/*
 * Holds the media ids for video, interstitial, native template, banner and native ads, read from a
 * bare JSON object.
 */
package com.yd.base.pojo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告位配置：各类广告的媒体 id
 */
public class AdPoJo extends BasePoJo<AdPoJo> implements Serializable {

    public String videoMedia;
    public String insertMedia;
    public String nativeTemplateMedia;
    public String bannerMedia;
    public String nativeMedia;

    /**
     * 读裸对象（不含 code/msg 外壳）
     */
    @Override
    public AdPoJo parseData(String jsonData) {
        // Invalid JSON is swallowed and the same instance is still returned with its fields
        // unchanged; keys missing from valid JSON become empty strings.
        try {
            JSONObject object = new JSONObject(jsonData);
            videoMedia = object.optString("video_media");
            insertMedia = object.optString("insert_media");
            nativeTemplateMedia = object.optString("native_template_media");
            bannerMedia = object.optString("banner_media");
            nativeMedia = object.optString("native_media");
        } catch (Exception ignored) {
        }
        return this;
    }
}
