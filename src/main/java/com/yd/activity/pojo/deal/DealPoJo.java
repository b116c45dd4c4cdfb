/*
 * Parses the withdrawal setup into rule text, payment methods from pay_way, and amount tiers from
 * withdraw, with each tier parsed by DealDrawMoneyPoJo.
 */
package com.yd.activity.pojo.deal;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现配置：提现方式、档位、规则
 */
public class DealPoJo extends BasePoJo<DealPoJo> implements Serializable {

    public List<DealWayPoJo> dealWayPoJos = new ArrayList<>();
    public List<DealDrawMoneyPoJo> drawMoneys = new ArrayList<>();
    public String rule;

    @Override
    public DealPoJo parseData(String jsonData) {
        JSONObject object = parseDataJsonObject(jsonData);
        // Unlike the other parsers it returns this, not null, when no object is available, so
        // callers get empty lists and a null rule instead of a null result.
        if (object == null) {
            return this;
        }
        rule = object.optString("rule");
        JSONArray ways = object.optJSONArray("pay_way");
        for (int i = 0; ways != null && i < ways.length(); i++) {
            JSONObject way = ways.optJSONObject(i);
            // Each method keeps only its numeric id and icon.
            dealWayPoJos.add(new DealWayPoJo(way.optInt("id"), way.optString("icon")));
        }
        JSONArray moneys = object.optJSONArray("withdraw");
        for (int i = 0; moneys != null && i < moneys.length(); i++) {
            drawMoneys.add(new DealDrawMoneyPoJo().parseData(moneys.optJSONObject(i)));
        }
        return this;
    }
}
