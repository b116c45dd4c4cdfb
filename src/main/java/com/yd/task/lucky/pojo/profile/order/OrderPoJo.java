/*
 * Parses one order entry from JSON text, reading order and product identifiers, status, quantity
 * and shipping text, then builds a ProductPoJo from the same object.
 */
package com.yd.task.lucky.pojo.profile.order;

import com.yd.base.pojo.BasePoJo;
import com.yd.task.lucky.pojo.main.ProductPoJo;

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
    public OrderPoJo parseData(String content) {
        try {
            JSONObject object=new JSONObject(content);
            createTime=object.optString("create_time");
            icon=object.optString("icon");
            name=object.optString("name");
            num=object.optInt("num");
            productId=object.optString("product_id");
            status=object.optInt("status");
            orderId=object.optString("order_id");
            express=object.optString("express");
            type=object.optInt("type");
            // The whole order object, not a nested key, is serialized again and passed to
            // ProductPoJo, so it sees the same keys as this order.
            ProductPoJo productPoJo=new ProductPoJo();
            productPoJo.parseData(object.toString());
            // Assigned only after the steps above finish; if any of them throws, productPoJo stays
            // null.
            this.productPoJo=productPoJo;
        } catch (Exception ignored) {
        }
        return this;
    }
}
