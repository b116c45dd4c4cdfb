// Stand-in for the AMap SDK: only the members this app calls.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 关键字搜索地点：GET /v3/place/text?keywords=&city=，应答 {"status":"1","pois":[{"id","name","address","location":"lng,lat"}]}。
 * 失败时监听器拿到非 1000 的错误码和一个地点表为空的结果。
 */
public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This stub never calls onPoiItemSearched; in the SDK it answers searchPOIIdAsyn, which
         * this stub does not have.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;

        /** category（POI 类型）本替身不用 */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }
    }

    /**
     * The Context is ignored in this stub, unlike the SDK, which keeps it for its requests.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ServiceRequest.get("place/text", new ServiceRequest.Callback() {
            @Override
            public void onResult(JSONObject json, int rCode) {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, json == null ? null : parse(json)), rCode);
                }
            }
        }, "keywords", query.getQueryString(), "city", query.getCity());
    }

    private static ArrayList<PoiItem> parse(JSONObject json) {
        ArrayList<PoiItem> pois = new ArrayList<>();
        JSONArray array = json.optJSONArray("pois");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject poi = array.optJSONObject(i);
            pois.add(new PoiItem(ServiceRequest.text(poi, "id"),
                    ServiceRequest.point(ServiceRequest.text(poi, "location")),
                    ServiceRequest.text(poi, "name"),
                    ServiceRequest.text(poi, "address")));
        }
        return pois;
    }
}
