/*
 * Parses one page of withdrawal history into Record entries and a has_more flag for paging,
 * returning null when the base parser yields no object.
 */
package com.yd.activity.pojo.deal;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现记录一页
 */
public class DealHistoryPoJo extends BasePoJo<DealHistoryPoJo> implements Serializable {

    public boolean isMore;
    public List<Record> records = new ArrayList<>();

    @Override
    public DealHistoryPoJo parseData(String jsonData) {
        JSONObject object = parseDataJsonObject(jsonData);
        if (object == null) {
            return null;
        }
        isMore = object.optBoolean("has_more");
        JSONArray array = object.optJSONArray("list");
        // A missing list leaves records empty. Records are appended, so reusing an instance keeps
        // earlier pages.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            Record record = new Record();
            record.money = item.optString("money");
            record.time = item.optString("time");
            record.status = item.optString("status");
            records.add(record);
        }
        return this;
    }

    /**
     * A plain holder whose money, time and status stay as strings and are filled field by field by
     * the loop above.
     */
    public static class Record implements Serializable {
        public String money;
        public String time;
        public String status;
    }
}
