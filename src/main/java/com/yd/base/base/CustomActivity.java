/*
 * Base AppCompat activity that optionally makes the status bar translucent and reports page
 * lifecycle to Baidu Mobile Statistics. Translucency is chosen by overriding isTopBarTranslucent
 * and is applied before super.onCreate. Each statistics call runs through the same guards in
 * order. The StatService class must be loadable at runtime, the stored activation flag must be on,
 * and the app key must be non-empty; failing any guard makes the call do nothing.
 */
package com.yd.base.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.util.StatusBarUtil;
import com.yd.base.util.log.LogUtil;

public class CustomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate, ahead of content creation.
        if (isTopBarTranslucent()) {
            setTopBarTranslucent();
        }

        super.onCreate(savedInstanceState);
        baiDuAnalyseStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        baiDuAnalysePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baiDuAnalyseResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any exception from checkoutView is caught and ignored so onStart always completes.
        try {
            checkoutView(getWindow().getDecorView());
        } catch (Exception e) {

        }
    }

    private void addStatusViewWithColor(String color) {
        // An empty string or "0" maps to colour 0, which is fully transparent; other strings must
        // be parseable by Color.parseColor.
        if (TextUtils.isEmpty(color) || color.equals("0")) {
            addStatusViewWithColor(0);
        }else {
            addStatusViewWithColor(Color.parseColor(color));
        }
    }

    private void addStatusViewWithColor(int statusColor) {
        // Below KitKat nothing changes. On Lollipop and later the status bar colour is set
        // directly. On KitKat, with no colour API, both bars are only made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setAttributes(localLayoutParams);
                getWindow().setStatusBarColor(statusColor);

            } else {
                Window window = getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * Returns false, so the translucent top bar is off unless a subclass overrides this.
     */
    public boolean isTopBarTranslucent() {
        return false;
    }

    private void setTopBarTranslucent() {
        //设置根布局的参数
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏使用深色图标
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //不支持深色图标时改用半透明白色状态栏
            StatusBarUtil.setStatusBarColor(this, "#80FFFFFF");
        }


    }

    public void baiDuAnalyseStart() {
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE("ClassNotFoundException: com.baidu.mobstat.StatService");
            return;
        }
        if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        // Unlike the other guards, an empty app key here returns without logging.
        if (TextUtils.isEmpty(StatService.getAppKey(this))) {
            return;
        }
        StatService.start(this);
    }

    public void baiDuAnalysePause() {
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE("ClassNotFoundException: com.baidu.mobstat.StatService");
            return;
        }
        if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        if (TextUtils.isEmpty(StatService.getAppKey(this))) {
            LogUtil.printE("NullException: app id is null");
            return;
        }
        StatService.onPause(this);
    }

    public void baiDuAnalyseEvent(String event, String value) {
        // Empty event or value is rejected before any class lookup.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(value)) {
            LogUtil.printE("value: is null");
            return;
        }
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE("ClassNotFoundException: com.baidu.mobstat.StatService");
            return;
        }
        if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        if (TextUtils.isEmpty(StatService.getAppKey(this))) {
            LogUtil.printE("NullException: app id is null");
            return;
        }
        StatService.onEvent(this, event, value);
    }

    public void baiDuAnalyseResume() {
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE("ClassNotFoundException: com.baidu.mobstat.StatService");
            return;
        }
        if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        if (TextUtils.isEmpty(StatService.getAppKey(this))) {
            LogUtil.printE("NullException: app id is null");
            return;
        }
        StatService.onResume(this);
    }

    /**
     * Class.forName throws ClassNotFoundException when the statistics library is absent. This
     * check keeps the StatService calls below from running in that case.
     */
    private boolean isNotExist(String name) {
        try {
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            return true;
        }
        return false;
    }

    private void checkoutView(View view) throws Exception {
    }
}
