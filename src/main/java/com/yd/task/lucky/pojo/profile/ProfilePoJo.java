/*
 * Parses a profile response into balance, integral and reward totals, display flags and texts, an
 * order list and a list of title strings. The JSON object comes from parseDataJsonObject, and each
 * list entry is handed as text to OrderPoJo.parseData. Any exception ends parsing quietly, so
 * fields after the failing step keep their defaults.
 */
package com.yd.task.lucky.pojo.profile;

import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.pojo.profile.order.OrderPoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfilePoJo extends BasePoJo<ProfilePoJo> implements Serializable {
    public int balance;
    public int integral;
    public String detailDesc;
    public Boolean isMore;
    public int rate;
    public String tips;
    public String title;
    public int todayIntegral;
    public int todayReward;
    public int totalIntegral;
    public int totalReward;
    public String cashDesc;
    public String exchangeDesc;
    public boolean isShowIntegral;
    public boolean isShowProfile;
    public List<OrderPoJo> orderPoJos;
    public List<String> titles;

    @Override
    public ProfilePoJo parseData(String content) {
        try {
            JSONObject object=parseDataJsonObject(content);
            balance=object.optInt("balance");
            integral=object.optInt("integral");
            detailDesc=object.optString("detail_desc");
            // optBoolean gives false for a missing key, so isMore is non-null once this line runs;
            // it stays null only if parsing failed earlier.
            isMore=object.optBoolean("has_more");
            rate=object.optInt("rate");
            tips=object.optString("tips");
            title=object.optString("title");
            todayIntegral=object.optInt("today_integral");
            todayReward=object.optInt("today_reward");
            totalIntegral=object.optInt("total_integral");
            totalReward=object.optInt("total_reward");
            isShowIntegral=object.optBoolean("show_integral");
            isShowProfile=object.optBoolean("show_profile");
            // An absent or JSON null list leaves orderPoJos null; a value that is not an array
            // gives an empty list, because optJSONArray returns null and the loop is skipped.
            if(!object.isNull("list")){
                orderPoJos=new ArrayList<>();
                JSONArray array=object.optJSONArray("list");
                OrderPoJo orderPoJo;
                if(array!=null){
                    for(int i=0;i<array.length();i++){
                        orderPoJo=new OrderPoJo();
                        orderPoJo.parseData(array.optString(i));
                        orderPoJos.add(orderPoJo);
                    }
                }

            }
            // Titles are kept as plain strings; elements that are not strings are stored in their
            // string form through optString.
            if(!object.isNull("titles")){
                titles=new ArrayList<>();
                JSONArray array=object.optJSONArray("titles");
                for(int i=0;i<array.length();i++){
                    titles.add(array.optString(i));
                }
            }
            // These are read after both lists, so an exception while parsing the lists leaves
            // cashDesc and exchangeDesc null.
            cashDesc=object.optString("cash_desc");
            exchangeDesc=object.optString("exchange_desc");
        } catch (Exception ignored) {
        }
        return this;
    }
}
