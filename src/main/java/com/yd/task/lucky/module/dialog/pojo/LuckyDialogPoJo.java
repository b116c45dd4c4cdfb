/*
 * Model for a reward dialog that is filled in one of three ways, each mutating and returning this.
 * parseData reads a JSON reply, getDialogPoJoByCheckInPoJo copies from a check-in result, and
 * getDialogPoJoByRule marks a rules dialog. type carries the dialog kind, with the fixed codes set
 * by the two builders.
 */
package com.yd.task.lucky.module.dialog.pojo;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.pojo.checkin.CheckInPoJo;
import com.yd.task.lucky.pojo.checkin.CheckInResultPoJo;
import com.yd.task.lucky.pojo.main.ProductPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class LuckyDialogPoJo extends BasePoJo<LuckyDialogPoJo> implements Serializable {
    //"multiple": 1,
    public int multiple;
    //"title": "哇,你获得了",
    public String title;
    //"uuid": "3f8624",
    public String uuid;
    //"type": 623781,
    public int type;
    //提示语
    public String tip;

    public AdPoJo adPoJo;

    public ProductPoJo productPoJo;


    @Override
    public LuckyDialogPoJo parseData(String strData) {
        try {
            JSONObject object = parseDataJsonObject(strData);
            // The base helper may return null, so the raw string is then parsed directly as a JSON
            // object.
            if (object == null) {
                object = new JSONObject(strData);
            }
            multiple = object.optInt("multiple");
            title = object.optString("title");
            uuid = object.optString("uuid");
            type = object.optInt("type");
            tip = object.optString("tip");
            if (!object.isNull("ad")) {
                adPoJo = new AdPoJo().parseData(object.optString("ad"));
            }
            // The product is parsed from the whole object, not a sub-key, so its fields sit beside
            // the dialog fields.
            productPoJo = new ProductPoJo().parseData(object.toString());
        } catch (Exception e) {

        }
        return this;
    }

    /**
     * checkInResultPoJo must be non-null; with a null checkInPoJo, tip, title and adPoJo keep
     * whatever they held before.
     */
    public LuckyDialogPoJo getDialogPoJoByCheckInPoJo(CheckInResultPoJo checkInResultPoJo) {
        CheckInPoJo checkInPoJo = checkInResultPoJo.checkInPoJo;
        multiple = 0;
        type = 623781;
        productPoJo = checkInResultPoJo.productPoJo;
        if (checkInPoJo != null) {
            tip = checkInPoJo.tip;
            title = checkInPoJo.title;
            adPoJo = checkInPoJo.adPoJo;
        }
        return this;
    }


    /**
     * Only type and title are set; every other field keeps its earlier value.
     */
    public LuckyDialogPoJo getDialogPoJoByRule() {
        type = 43678;
        title = "活动规则";
        return this;
    }
}
