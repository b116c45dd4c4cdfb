/*
 * Runs process-wide setup once, when the application starts, and keeps a static reference to the
 * instance for code that has no Context. The calls run in a fixed order on the main thread, after
 * the parent class's setup.
 */
package com.pelbevo.wbus;

import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.adhub.AdManager;
import com.zt.publicmodule.core.net.NetError;
import com.zt.publicmodule.core.stacktrace.CrashHandler;
import com.zt.publicmodule.core.util.SharePrefUtil;

/**
 * 应用入口：初始化网络、错误文案、偏好设置、图片加载、崩溃记录和广告配置。
 */
public class MyApplication extends PublicApplication {
    public static MyApplication myApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so any of them that reads myApplication already sees
        // this instance.
        myApplication = this;
        NetError.init(this);
        // The new instance is not kept; only the constructor call is needed here.
        new SharePrefUtil(this);
        Utils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CrashHandler.getInstance().init(this);
        // 广告配置：欢迎页和各广告位都从 SharePrefUtil 读取它
        new AdManager().initConfig(this);
    }
}
