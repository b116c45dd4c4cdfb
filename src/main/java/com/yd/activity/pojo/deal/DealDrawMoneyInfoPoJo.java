/*
 * Reads a withdrawal tier's condition fields from the same JSON object as the tier itself.
 */
package com.yd.activity.pojo.deal;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 提现档位的条件：type 2 需满足协议（isAgreement），否则提示 rule
 */
public class DealDrawMoneyInfoPoJo implements Serializable {

    public int type;
    public boolean isAgreement;
    public String rule;

    public DealDrawMoneyInfoPoJo parseData(JSONObject object) {
        type = object.optInt("type");
        // Only the integer 1 counts as agreed; any other value, or no value, gives false.
        isAgreement = object.optInt("is_agreement") == 1;
        rule = object.optString("rule");
        return this;
    }
}
