/*
 * Parses the exchange-record page and rewrites each item's amount and dates into labelled display
 * strings before storing the items with the page unit.
 */
package com.yd.task.lucky.pojo.exchange.mall;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城兑换记录
 */
public class MallRecordsListPoJo extends BasePoJo<MallRecordsListPoJo> implements Serializable {
    public String unit, title, tip;
    public Boolean isMore;
    public List<MallPoJo> mallPoJos;

    @Override
    public MallRecordsListPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            this.title = jsonObject.optString("title");
            this.tip = jsonObject.optString("tip");
            this.isMore = jsonObject.optBoolean("has_more");
            // unit must be read before the loop because the amount label below appends it.
            this.unit = jsonObject.optString("unit");

            if (!jsonObject.isNull("exchange_data")) {
                mallPoJos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("exchange_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MallPoJo mallPoJo = new MallPoJo().parseData(jsonArray.optString(i));
                    // For integral "100" and unit "积分" this yields "订单金额：100积分"; an absent value
                    // leaves only the label and unit.
                    mallPoJo.integral = String.format("订单金额：%s%s", mallPoJo.integral, unit);
                    mallPoJo.createTime = String.format("订单时间：%s", mallPoJo.createTime);
                    // The newline puts the expiry date on its own line below the label.
                    mallPoJo.effectiveTime = String.format("有效期截止时间：\n%s", mallPoJo.effectiveTime);
                    mallPoJo.unit = this.unit;
                    mallPoJos.add(mallPoJo);
                }
            }
        } catch (Exception e) {
        }
        return this;
    }
}
