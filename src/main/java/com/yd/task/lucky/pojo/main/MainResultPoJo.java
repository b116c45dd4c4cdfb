/*
 * Parses the lottery main response: an optional ad, the product list plus a map keyed by id,
 * fragment and prize lists, guide texts, header images and counters. After parsing, it inserts a
 * placeholder product built from turntable_value into the product list. It then writes dialog
 * timing, video-close settings and the product map into LuckyDataStorage. Any exception stops
 * parsing at that point and is swallowed, so later fields and storage writes may be skipped.
 */
package com.yd.task.lucky.pojo.main;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.helper.LuckyDataStorage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抽奖-主数据
 */
public class MainResultPoJo extends BasePoJo<MainResultPoJo> implements Serializable {
    public String title, desc, titleUrl, descUrl, activityTime, turntableValue;
    public List<ProductPoJo> productPoJos;
    public Map<String, ProductPoJo> productObjectMap;
    public List<ProductPoJo> fragmentProductPoJos;
    public List<ProductPoJo> prizeProductPoJos;
    public List<String> guides;
    public int totalNumber, remainNumber;
    public boolean isCheckInToday;
    public AdPoJo adPoJo;

    @Override
    public MainResultPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            if (!jsonObject.isNull("ad"))
                this.adPoJo = new AdPoJo().parseData(jsonObject.optString("ad"));

            // The map is keyed by product_id; a repeated id keeps the later product in the map,
            // while both stay in the list.
            if (!jsonObject.isNull("product_data")) {
                productPoJos = new ArrayList<>();
                productObjectMap = new HashMap<>();
                JSONArray jsonArray = jsonObject.optJSONArray("product_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ProductPoJo productPoJo = new ProductPoJo().parseData(jsonArray.optString(i));
                    productObjectMap.put(productPoJo.id, productPoJo);
                    productPoJos.add(productPoJo);
                }
            }

            // The fragment and prize lists stay null, not empty, when their keys are missing or
            // null.
            if (!jsonObject.isNull("fragment_data")) {
                fragmentProductPoJos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("fragment_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ProductPoJo productPoJo = new ProductPoJo().parseData(jsonArray.optString(i));
                    fragmentProductPoJos.add(productPoJo);
                }
            }

            if (!jsonObject.isNull("prize_data")) {
                prizeProductPoJos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("prize_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ProductPoJo productPoJo = new ProductPoJo().parseData(jsonArray.optString(i));
                    prizeProductPoJos.add(productPoJo);
                }
            }

            if (!jsonObject.isNull("guides")) {
                guides = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("guides");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String gui = jsonArray.optString(i);
                    guides.add(gui);
                }
            }

            this.titleUrl = jsonObject.optString("head_img_one");
            this.descUrl = jsonObject.optString("head_img_two");
            this.title = jsonObject.optString("title");
            this.desc = jsonObject.optString("desc");
            this.activityTime = jsonObject.optString("activity_time");
            this.totalNumber = jsonObject.optInt("total_num");
            this.remainNumber = jsonObject.optInt("remain_num");
            this.isCheckInToday = jsonObject.optBoolean("check_in_today");
            this.turntableValue = jsonObject.optString("turntable_value");

            // The placeholder has only a name, no id, and is not added to the map. It goes at
            // index 4, so eight products become a list of nine with the placeholder fifth. With
            // fewer than four products, add throws and the storage writes below are skipped.
            if (productPoJos != null) {
                ProductPoJo productPoJo = new ProductPoJo();
                productPoJo.name = turntableValue;
                productPoJos.add(4, productPoJo);
            }

            LuckyDataStorage.getInstance().putDialogTime(jsonObject.optInt("dialog_time"));
            int closeValue = jsonObject.optInt("video_close_time");
            // The value is multiplied by 1000 before storing, so 5 becomes 5000; an absent key
            // gives 0.
            LuckyDataStorage.getInstance().putVideoCloseTime(closeValue * 1000);
            // Only show_video_close equal to 1 enables closing; any other value, or no value,
            // disables it.
            LuckyDataStorage.getInstance().putEnabledClose(jsonObject.optInt("show_video_close") == 1);
            // Passes null when product_data was absent.
            LuckyDataStorage.getInstance().setProductObjectMap(productObjectMap);
        } catch (Exception e) {
        }
        return this;
    }
}
