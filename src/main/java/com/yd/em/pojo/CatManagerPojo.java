/*
 * Builds the category list and the default page index from the data object of a category reply.
 */
package com.yd.em.pojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表和默认打开的一页
 */
public class CatManagerPojo {

    public int index;
    public List<CatPojo> catPojos = new ArrayList<>();

    /**
     * data must not be null. A missing index becomes 0 and a missing cats array gives an empty
     * list. A non-object entry in cats makes the parse throw.
     */
    public static CatManagerPojo parse(JSONObject data) {
        CatManagerPojo pojo = new CatManagerPojo();
        pojo.index = data.optInt("index");
        JSONArray array = data.optJSONArray("cats");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            CatPojo catPojo = new CatPojo();
            catPojo.catId = item.optString("cat_id");
            catPojo.catName = item.optString("cat_name");
            catPojo.channel = item.optString("channel");
            pojo.catPojos.add(catPojo);
        }
        return pojo;
    }
}
