/*
 * Holds a user's asset figures as strings and fills them from JSON, accepting either the
 * code/msg/data envelope or a bare object.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * @功能介绍：用户资产
 */
public class AssetPoJo extends BasePoJo<AssetPoJo> implements Serializable {
    public String total;
    public String balance;
    public String voucherNum;
    public String withdrawNum;
    //使用量
    public String useCount;

    public AssetPoJo(String total, String balance, String voucherNum, String useCount) {
        this.total = total;
        this.balance = balance;
        this.voucherNum = voucherNum;
        this.useCount = useCount;
    }

    public AssetPoJo() {
    }

    @Override
    public AssetPoJo parseData(String jsonData) {
        try {
            // A null here means the text was empty or invalid, its code was not 200, or its data
            // was not an object.
            JSONObject object = parseDataJsonObject(jsonData);
            if (object == null) {
                object = new JSONObject(jsonData);
                // In the bare-object fallback a missing "total" rejects the input, so an envelope
                // such as {"code":500,"msg":"x"} ends here with null.
                if (object.isNull("total")) return null;
            }
            total = object.optString("total");
            balance = object.optString("balance");
            voucherNum = object.optString("voucher_num");
            withdrawNum = object.optString("withdraw_num");
            useCount = object.optString("use_count");
        } catch (Exception ignored) {
        }
        return this;
    }
}
