/*
 * Keeps one in-memory copy of the worry-free travel list and refreshes it at most once per
 * calendar date. initLifeData compares today's date with the date stored in SettingPreference. If
 * they differ, it downloads the list and saves it with that date. Otherwise it reloads the saved
 * list. Callers read the result through getLifeDataCacheList, which holds an empty list until a
 * load finishes.
 */
package com.zt.publicmodule.core.cache;

import android.content.Context;

import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 无忧出行数据单例获取
 */
public class LifeDateCache {

    private Context context;

    /**
     * Created on the first getLifeDataCacheInstance call and keeps that call's Context; later
     * contexts are ignored.
     */
    private static LifeDateCache instance;

    private SettingPreference preference;// 数据库存储类

    /**
     * Starts as an empty list in the Context constructor and is replaced wholesale, never appended
     * to.
     */
    private List<AccessCooperate> lifeDataCacheList;// 无忧出行数据类

    private DatabaseHelper databaseHelper;

    public LifeDateCache(){

    }

    public LifeDateCache(Context context){
        this.context = context;
        setLifeDataCacheList(new ArrayList<AccessCooperate>());
        databaseHelper = DatabaseHelper.getHelper(context);
        preference = new SettingPreference(databaseHelper);
    }

    /**
     * 单例获取LifeDateCache
     */
    public static LifeDateCache getLifeDataCacheInstance(Context context) {
        // Unsynchronized lazy creation, so the single instance relies on calls arriving from one
        // thread.
        if (instance == null) {
            instance = new LifeDateCache(context);
        }
        return instance;
    }


    public void initLifeData(){

        // The refresh is date-based: a stored date equal to today means the saved copy is reused
        // without a network call.
        String curDate = PubFun.getCurrentDate();
        String lifeDate = preference.getLifeDate();
        if("".equals(lifeDate) || !(curDate.equals(lifeDate))){
            NetApi.queryAccessResult(context, new NetResponseListener(context, true) {

                @Override
                protected void onSuccess(NetResponseResult response) {
                    // Runs asynchronously after initLifeData has returned, so readers see the new
                    // list only once this callback fires.
                    setLifeDataCacheList(ParseJSON.parse_access(response));
                    // The date is stored together with the raw JSON, so the next call on the same
                    // day takes the saved-list branch below.
                    preference.setLifeDate(PubFun.getCurrentDate());
                    preference.saveLifeDataDb(response.getDataJSONObject());
                }

                protected void onFailure(Throwable error, String msg) {
                    super.onFailure(error, msg);
                }
            });
        }else {
            setLifeDataCacheList(preference.getLifeDataList());
        }
    }

    public List<AccessCooperate> getLifeDataCacheList() {
        return lifeDataCacheList;
    }

    public void setLifeDataCacheList(List<AccessCooperate> lifeDataCacheList) {
        this.lifeDataCacheList = lifeDataCacheList;
    }
}
