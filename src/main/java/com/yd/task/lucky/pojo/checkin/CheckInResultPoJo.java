/*
 * Builds the check-in result by handing one response object to both ProductPoJo and CheckInPoJo.
 * Each of them reads its own keys from the same text.
 */
package com.yd.task.lucky.pojo.checkin;

import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class CheckInResultPoJo extends BasePoJo<CheckInResultPoJo> implements Serializable {

    public CheckInPoJo checkInPoJo;
    public ProductPoJo productPoJo;

    @Override
    public CheckInResultPoJo parseData(String s) {
        try {

            JSONObject jsonObject = parseDataJsonObject(s);
            // Both parsers get the same object's full JSON text. The product is parsed first, so
            // if it throws, checkInPoJo stays null.
            productPoJo = new ProductPoJo().parseData(jsonObject.toString());
            checkInPoJo = new CheckInPoJo().parseData(jsonObject.toString());
        } catch (Exception e) {
            // malformed data leaves the fields unset
        }
        return this;
    }
}
