/*
 * Maps one product entry's JSON text onto fields, parsing a nested ad when present and folding
 * fragment_type into type. MainResultPoJo and RewardPoJo build one of these per element.
 * MainResultPoJo also creates bare instances with only name set, as turntable placeholders.
 */
package com.yd.task.lucky.newyear.pojo.main;

import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductPoJo extends BasePoJo<ProductPoJo> implements Serializable {

    public String exchangeId, id, name, rewardDesc, url, desc;// exchangeId兑换id，id商品id， name商品名字，rewardDesc奖励描述，url图片地址，desc产品介绍描述
    public int type;// type 产品类型
    public int totalNumber, getNumber, theNumber;// totalNumber 商品总数量，getNumber已领取数量，theNumber已排到
    public int stage, status;// stage 轮次，status 产品状态
    public AdPoJo adPoJo;
    public String detailUrl;// 商品详情展示图片
    public String nonce;// 随机字符串
    /**
     * isSelected and isEnd are never set by parseData and start as false.
     */
    public boolean isSelected, isEnd;

    @Override
    public ProductPoJo parseData(String jsonString) {
        JSONObject jsonObject;
        try {
            // Builds the JSONObject from the text directly, so callers must pass a plain product
            // object string.
            jsonObject = new JSONObject(jsonString);
            exchangeId = jsonObject.optString("exchange_id");
            id = jsonObject.optString("product_id");
            name = jsonObject.optString("name");
            url = jsonObject.optString("icon");
            desc = jsonObject.optString("introduce");
            rewardDesc = jsonObject.optString("reward_desc");
            detailUrl = jsonObject.optString("introduce_img");
            if (!jsonObject.isNull("ad")) {
                adPoJo = new AdPoJo().parseData(jsonObject.optString("ad"));
            }

            type = jsonObject.optInt("type");
            // Only type 2 is refined: if fragment_type is also 1 the type becomes 467238,
            // otherwise it stays 2. Other types ignore fragment_type.
            if (type == 2) {
                type = 2;
                // fragment_type 为 1 时使用单独的类型值
                if (jsonObject.optInt("fragment_type") == 1) {
                    type = 467238;
                }
            }

            totalNumber = jsonObject.optInt("total_num");
            getNumber = jsonObject.optInt("get_num");
            theNumber = jsonObject.optInt("the_num");
            // Numeric keys that are absent read as 0.
            status = jsonObject.optInt("status");
            stage = jsonObject.optInt("stage");
            nonce = jsonObject.optString("nonce_str");
        } catch (Exception e) {
        }
        return this;
    }
}
