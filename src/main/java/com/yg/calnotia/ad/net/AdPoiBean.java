/*
 * Turns an ad response into an AdPoiResult: resolve reads the data object's closeable and showType
 * values into an AdPoiEntity, and each entry of adlist into an AdDetailEntity. The status check
 * and error message are passed through from the wrapped response, and resolve does not check the
 * status itself.
 */
package com.yg.calnotia.ad.net;

import com.calnotia.android.tools.net.http.IBasicResponse;
import com.calnotia.android.tools.net.http.ResponseBean;
import com.yg.calnotia.ad.cache.AdDetailEntity;
import com.yg.calnotia.ad.cache.AdPoiEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPoiBean extends ResponseBean {

    private IBasicResponse<JSONObject> yg_response;

    public AdPoiBean(IBasicResponse<JSONObject> basicResponse) {
        this.yg_response = basicResponse;
    }

    public boolean checkAvailble() {
        return this.yg_response.checkAvailble();
    }

    public String getErrorMsg() {
        return this.yg_response.getErrorMsg();
    }


    /**
     * Never returns null, but both fields are set only after the whole list is read. A null data
     * object, a missing adlist (optJSONArray gives null) or one bad item leaves both
     * getAdPoiEntity and getAdList null.
     */
    public AdPoiResult resolve() {
        AdPoiResult result = new AdPoiResult();
        try {
            JSONObject detail = this.yg_response.getData();

            //拼装自己的Adentity对象关于poi点广告信息
            AdPoiEntity adPoiEntity = new AdPoiEntity();
            adPoiEntity.setCloseFlag(detail.getString("closeable"));
            adPoiEntity.setShowType(detail.getString("showType"));

            //拼装广告详情列表
            JSONArray itemArray = detail.optJSONArray("adlist");
            List<AdDetailEntity> list = new ArrayList<AdDetailEntity>();

            for (int i = 0, size = itemArray.length(); i < size; i++) {
                JSONObject item = itemArray.getJSONObject(i);
                AdDetailEntity adDetailEntity = new AdDetailEntity();
                adDetailEntity.setId(item.getString("adId"));
                adDetailEntity.setLink(item.getString("link"));
                adDetailEntity.setPicUrl(item.getString("picUrl"));
                adDetailEntity.setOpenType(item.getString("openType"));
                list.add(adDetailEntity);
            }

            //广告相关
            result.setAdPoiEntity(adPoiEntity);
            result.setAdList(list);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
