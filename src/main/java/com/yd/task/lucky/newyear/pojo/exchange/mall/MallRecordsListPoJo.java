/*
 * Builds one page of exchange records. The header strings, the has-more flag and unit are read
 * first. Each exchange_data element then becomes a MallPoJo whose integral and time fields are
 * rewritten into labelled, ready-to-show text.
 */
package com.yd.task.lucky.newyear.pojo.exchange.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallRecordsListPoJo extends BasePoJo<MallRecordsListPoJo> implements Serializable {

    public String title, tip, unit;
    public List<MallPoJo> mallPoJos;
    public Boolean isMore;// 是否有更多

    @Override
    public MallRecordsListPoJo parseData(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = parseDataJsonObject(jsonString);
            title = jsonObject.optString("title");
            tip = jsonObject.optString("tip");
            isMore = jsonObject.optBoolean("has_more");
            unit = jsonObject.optString("unit");
            if (!jsonObject.isNull("exchange_data")) {
                mallPoJos = new ArrayList<>();
                JSONArray exchangeDataJsonArray = jsonObject.optJSONArray("exchange_data");
                for (int i = 0; i < exchangeDataJsonArray.length(); i++) {
                    MallPoJo mallPoJo = new MallPoJo().parseData(exchangeDataJsonArray.optString(i));
                    // Order matters: unit is read above, before this loop uses it. With integral
                    // "100" and unit "pts" the field becomes 订单金额：100pts. A missing integral
                    // leaves only the label and the unit.
                    mallPoJo.integral = String.format("订单金额：%s%s", mallPoJo.integral, unit);
                    mallPoJo.createTime = String.format("订单时间：%s", mallPoJo.createTime);
                    // The newline puts the expiry date on its own line below its label.
                    mallPoJo.effectiveTime = String.format("有效期截止时间：\n%s", mallPoJo.effectiveTime);
                    mallPoJo.unit = unit;
                    mallPoJos.add(mallPoJo);
                }
            }
        } catch (Exception e) {
        }
        return this;
    }
}
