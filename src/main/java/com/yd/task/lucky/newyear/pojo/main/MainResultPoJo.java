/*
 * Parses the lucky-draw main screen: the optional ad, three product lists, guide strings, header
 * images and counters. It then pads the product list with turntable placeholders. Finally it
 * pushes the dialog, video-close and product-map settings into the LuckyDataStorage singleton.
 * Because those storage writes come last in the try block, any earlier exception skips them but
 * keeps the fields already set.
 */
package com.yd.task.lucky.newyear.pojo.main;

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

public class MainResultPoJo extends BasePoJo<MainResultPoJo> implements Serializable {

    public String titleUrl, title, descUrl, descUrl1, desc, activityTime;// titleUrl标题url，title标题，desc副标题，activityTime活动时间
    public int totalNumber, remainNumber;// totalNumber 总次数，remainNumber 剩余次数
    public AdPoJo adPoJo;
    public boolean isCheckInToday;// 今天是否签到
    /**
     * productPoJos feeds the turntable and gains placeholders, while the fragment and prize lists
     * are plain parsed copies.
     */
    public List<ProductPoJo> productPoJos, fragmentProductPoJos, prizeProductPoJos;
    public List<String> guides;// 指导
    public String turntableValue;// 大转盘显示的值
    /**
     * Keyed by product id and filled only from product_data, so turntable placeholders never
     * appear in it. When an id repeats, the later product wins.
     */
    public Map<String, ProductPoJo> productObjectMap;

    @Override
    public MainResultPoJo parseData(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = parseDataJsonObject(jsonString);
            if (!jsonObject.isNull("ad")) {
                adPoJo = new AdPoJo().parseData(jsonObject.optString("ad"));
            }
            // Each list stays null when its key is absent or null. A non-array value makes
            // optJSONArray return null, and the length call then throws, which ends parsing.
            if (!jsonObject.isNull("product_data")) {
                productPoJos = new ArrayList<>();
                productObjectMap = new HashMap<>();
                JSONArray productDataArray = jsonObject.optJSONArray("product_data");
                for (int i = 0; i < productDataArray.length(); i++) {
                    ProductPoJo productPoJo = new ProductPoJo().parseData(productDataArray.optString(i));
                    productObjectMap.put(productPoJo.id, productPoJo);
                    productPoJos.add(productPoJo);
                }
            }
            if (!jsonObject.isNull("fragment_data")) {
                fragmentProductPoJos = new ArrayList<>();
                JSONArray fragmentDataJsonArray = jsonObject.optJSONArray("fragment_data");
                for (int i = 0; i < fragmentDataJsonArray.length(); i++) {
                    fragmentProductPoJos.add(new ProductPoJo().parseData(fragmentDataJsonArray.optString(i)));
                }
            }
            if (!jsonObject.isNull("prize_data")) {
                prizeProductPoJos = new ArrayList<>();
                JSONArray prizeDataJsonArray = jsonObject.optJSONArray("prize_data");
                for (int i = 0; i < prizeDataJsonArray.length(); i++) {
                    prizeProductPoJos.add(new ProductPoJo().parseData(prizeDataJsonArray.optString(i)));
                }
            }
            if (!jsonObject.isNull("guides")) {
                guides = new ArrayList<>();
                JSONArray guidesJsonArray = jsonObject.optJSONArray("guides");
                for (int i = 0; i < guidesJsonArray.length(); i++) {
                    guides.add(guidesJsonArray.optString(i));
                }
            }
            titleUrl = jsonObject.optString("head_img_one");
            descUrl = jsonObject.optString("head_img_two");
            descUrl1 = jsonObject.optString("head_img_three");
            title = jsonObject.optString("title");
            desc = jsonObject.optString("desc");
            activityTime = jsonObject.optString("activity_time");
            totalNumber = jsonObject.optInt("total_num");
            remainNumber = jsonObject.optInt("remain_num");
            isCheckInToday = jsonObject.optBoolean("check_in_today");
            turntableValue = jsonObject.optString("turntable_value");

            // 在转盘的固定位置插入显示 turntableValue 的占位项
            if (productPoJos != null) {
                ProductPoJo productPoJo = new ProductPoJo();
                productPoJo.name = turntableValue;
                // With more than eight products, the same placeholder instance is inserted four
                // times, and each index counts after the previous insert. For nine products A0..A8
                // the result is A0-A4, P, P, A5, A6, P, P, A7, A8, which is thirteen entries.
                if (productPoJos.size() > 8) {
                    productPoJos.add(5, productPoJo);
                    productPoJos.add(6, productPoJo);
                    productPoJos.add(9, productPoJo);
                    productPoJos.add(10, productPoJo);
                } else {
                    // With eight or fewer products, one placeholder goes to index 4. With fewer
                    // than four products add throws, the catch absorbs it, and the storage calls
                    // below are skipped.
                    productPoJos.add(4, productPoJo);
                }
            }
            LuckyDataStorage.getInstance().putDialogTime(jsonObject.optInt("dialog_time"));
            // The value is multiplied by 1000 before storing, so 5 becomes 5000; a missing key
            // stores 0.
            LuckyDataStorage.getInstance().putVideoCloseTime(jsonObject.optInt("video_close_time") * 1000);
            // Only the value 1 enables closing; 0, a missing key or any other number gives false.
            LuckyDataStorage.getInstance().putEnabledClose(jsonObject.optInt("show_video_close") == 1);
            // This passes null when product_data was absent.
            LuckyDataStorage.getInstance().setProductObjectMap(productObjectMap);
        } catch (Exception e) {
        }
        return this;
    }
}
