/*
 * Parses the profile response: point and balance counts, rates and today/total figures, display
 * flags, text fields, and two lists. One list holds OrderPoJo entries built from "list" and the
 * other holds plain strings from "titles". Fields are assigned in order, so a failure partway
 * leaves the later fields at their defaults.
 */
package com.yd.task.lucky.newyear.pojo.profile;

import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.newyear.pojo.profile.order.OrderPoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfilePoJo extends BasePoJo<ProfilePoJo> implements Serializable {

    /**
     * Null until parseData runs past the has_more read, since optBoolean itself never yields null.
     */
    public Boolean isMore;
    public List<OrderPoJo> orderPoJos;
    public int integral;
    public int balance;
    public String title;
    public String tips;
    public String detailDesc;
    public List<String> titles;
    public String cashDesc;
    public String exchangeDesc;
    public int rate;
    public int totalIntegral;
    public int todayIntegral;
    public int totalReward;
    public int todayReward;
    public boolean isShowIntegral;
    public boolean isShowProfile;

    @Override
    public ProfilePoJo parseData(String s) {

        try {

            JSONObject jsonObject = parseDataJsonObject(s);
            // Every numeric field falls back to 0 when its key is missing or not numeric, so 0
            // cannot be told apart from an absent value.
            balance = jsonObject.optInt("balance");
            integral = jsonObject.optInt("integral");
            detailDesc = jsonObject.optString("detail_desc");
            isMore = jsonObject.optBoolean("has_more");
            rate = jsonObject.optInt("rate");
            tips = jsonObject.optString("tips");
            title = jsonObject.optString("title");
            todayIntegral = jsonObject.optInt("today_integral");
            todayReward = jsonObject.optInt("today_reward");
            totalIntegral = jsonObject.optInt("total_integral");
            totalReward = jsonObject.optInt("total_reward");
            isShowIntegral = jsonObject.optBoolean("show_integral");
            isShowProfile = jsonObject.optBoolean("show_profile");

            // A missing or JSON null "list" leaves orderPoJos null. Any other value allocates the
            // list before its type is checked.
            if (!jsonObject.isNull("list")) {
                orderPoJos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                // optJSONArray returns null when "list" is not an array, for example a string. In
                // that case orderPoJos stays an empty list, not null.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is passed as JSON text to its own OrderPoJo, which keeps
                        // the default fields if the text is not an object.
                        orderPoJos.add(new OrderPoJo().parseData(jsonArray.optString(i)));
                    }
                }
            }

            if (!jsonObject.isNull("titles")) {
                titles = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("titles");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Non-string entries are stored as their text form. A number 5 becomes "5".
                    titles.add(jsonArray.optString(i));
                }
            }

            // These reads come after both lists, so they stay null if building either list throws.
            cashDesc = jsonObject.optString("cash_desc");
            exchangeDesc = jsonObject.optString("exchange_desc");
        } catch (Exception e) {
            // malformed data leaves the remaining fields unset
        }
        return this;
    }
}
