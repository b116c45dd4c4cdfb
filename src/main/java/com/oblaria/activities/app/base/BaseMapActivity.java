/*
 * Base for map screens. onCreate stores the shared AppContext. initMapActivity creates and inits
 * the map engine only while the context has none, then calls start on every call. It reads
 * appContext, so it works only after onCreate has run.
 */
package com.oblaria.activities.app.base;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.oblaria.activities.app.application.AppContext;

/**
 * 有地图或要用百度检索的界面的基类：onCreate 里取好 appContext。
 */
public class BaseMapActivity extends Activity {

    protected AppContext appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = AppContext.getContext(this);
    }

    /**
     * 地图引擎没建时先建好并 init，然后启动；在 setContentView 之后、用 MapView 之前调用。
     */
    public void initMapActivity() {
        if (appContext.mBMapManager == null) {
            appContext.mBMapManager = new BMapManager(getApplication());
            appContext.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new BaseBaiduApplication.MyGeneralListener());
        }
        appContext.mBMapManager.start();
    }
}
