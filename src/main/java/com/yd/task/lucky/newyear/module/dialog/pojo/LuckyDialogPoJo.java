/*
 * Holds the data one dialog needs, and type tells which kind of dialog it is. parseData fills it
 * from a JSON reply. The get... methods instead fill this same object for a product-detail,
 * check-in or rules dialog and return it for chaining. Each call overwrites fields that earlier
 * calls set.
 */
package com.yd.task.lucky.newyear.module.dialog.pojo;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.pojo.checkin.CheckInPoJo;
import com.yd.task.lucky.pojo.checkin.CheckInResultPoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class LuckyDialogPoJo extends BasePoJo<LuckyDialogPoJo> implements Serializable {
    public int type, multiple;
    public String title, uuid, tip, rewardDesc;
    public ProductPoJo productPoJo;
    public AdPoJo adPoJo;

    @Override
    public LuckyDialogPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            // Parses the raw string itself when parseDataJsonObject returns null.
            jsonObject = jsonObject == null ? new JSONObject(data) : jsonObject;
            multiple = jsonObject.optInt("multiple");
            title = jsonObject.optString("title");
            uuid = jsonObject.optString("uuid");
            type = jsonObject.optInt("type");
            tip = jsonObject.optString("tip");
            rewardDesc = jsonObject.optString("reward_desc");
            if (!jsonObject.isNull("ad"))
                adPoJo = new AdPoJo().parseData(jsonObject.optString("ad"));
            // The product is parsed from the whole reply object, so its keys sit beside the
            // dialog's own keys. Any exception stops parsing part-way, keeps the fields set so far
            // and still returns this object.
            productPoJo = new ProductPoJo().parseData(jsonObject.toString());
        } catch (Exception e) {
        }
        return this;
    }

    public LuckyDialogPoJo getProductDetailPoJo(ProductPoJo productPoJo) {
        this.productPoJo = productPoJo;
        this.type = 132678;
        return this;
    }

    public LuckyDialogPoJo getDialogPoJoByCheckInPoJo(CheckInResultPoJo checkInResultPoJo) {
        CheckInPoJo checkInPoJo = checkInResultPoJo.checkInPoJo;
        this.multiple = 0;
        this.type = 623781;
        this.productPoJo = checkInResultPoJo.productPoJo;
        // checkInResultPoJo.productPoJo must be non-null here, because its rewardDesc is read
        // right after it is assigned.
        this.rewardDesc = productPoJo.rewardDesc;
        if (checkInPoJo != null) {
            this.tip = checkInPoJo.tip;
            this.title = checkInPoJo.title;
            this.adPoJo = checkInPoJo.adPoJo;
        }
        return this;
    }

    public LuckyDialogPoJo getDialogPoJoByRule() {
        this.type = 43678;
        this.title = "活动规则";
        return this;
    }
}
