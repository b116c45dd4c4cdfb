/*
 * Application base class that stores itself in a static field when the process starts and then
 * initializes the network layer. This lets code without a Context reach the application object,
 * the current user from the database and a shared custom-bus order draft.
 */
package com.zt.publicmodule.core.Constant;

import android.app.Application;

import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.model.UserOrderMessageEntity;
import com.zt.publicmodule.core.net.NetApi;

/**
 * 公共模块的 Application，应用自己的 Application 继承它
 */
public class PublicApplication extends Application {

    private static PublicApplication instance;

    /** 定制公交下单过程中填写的信息，跨页面共享 */
    public static UserOrderMessageEntity userMesEtity = new UserOrderMessageEntity();

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before NetApi.init, so anything during init that calls getInstance already
        // sees this object; before onCreate runs, both static getters return null.
        instance = this;
        NetApi.init(this);
    }

    public static PublicApplication getInstance() {
        return instance;
    }

    /**
     * Returns the same object as getInstance; the two names are interchangeable.
     */
    public static PublicApplication getApplication() {
        return instance;
    }

    /**
     * 当前登录的用户，保存在数据库的设置表里；每次调用都重新读取。
     */
    public static User getGloUser() {
        // Builds a new SettingPreference on every call, so the result reflects the latest saved
        // user at the cost of one database read per call; it needs onCreate to have run, because
        // it passes instance as the Context.
        return new SettingPreference(DatabaseHelper.getHelper(instance)).getUser();
    }
}
