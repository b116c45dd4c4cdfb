/*
 * Parses one order from a JSON object string into its fields, such as time, icon, name, count,
 * ids, status, delivery text and type. It also builds a ProductPoJo from the same object.
 */
package com.yd.task.lucky.newyear.pojo.profile.order;

import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderPoJo extends BasePoJo<OrderPoJo> implements Serializable {

    public String createTime;
    public String icon;
    public String name;
    public int num;
    public String productId;
    public int status;
    public String orderId;
    public String express;
    public int type;
    public ProductPoJo productPoJo;

    @Override
    public OrderPoJo parseData(String s) {

        try {
            // Text that is not a JSON object throws here and leaves every field, productPoJo
            // included, at null or 0.
            JSONObject jsonObject = new JSONObject(s);
            createTime = jsonObject.optString("create_time");
            icon = jsonObject.optString("icon");
            name = jsonObject.optString("name");
            num = jsonObject.optInt("num");
            productId = jsonObject.optString("product_id");
            status = jsonObject.optInt("status");
            orderId = jsonObject.optString("order_id");
            express = jsonObject.optString("express");
            type = jsonObject.optInt("type");
            // The whole order object is serialized again and given to ProductPoJo. The product
            // therefore reads the order's own top-level keys, not a nested object.
            productPoJo = new ProductPoJo().parseData(jsonObject.toString());
        }  catch (Exception e) {
            // malformed data leaves the fields unset
        }
        return this;
    }
}
