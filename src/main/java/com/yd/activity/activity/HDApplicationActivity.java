/*
 * Shows the "open app" tasks that apply to apps installed on the device. requestDeepLink fetches
 * the server's task list. loadData then, on a worker thread, keeps only the entries whose package
 * is installed and swaps in the local label and icon. The surviving entries are added to the
 * adapter on the UI thread in server order. The progress indicator is hidden either on a request
 * error or after the list is shown.
 */
package com.yd.activity.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.yd.activity.R;
import com.yd.activity.adapter.AppAdapter;
import com.yd.activity.base.HDBaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.activity.pojo.app.AppPoJo;
import com.yd.activity.util.ApplicationListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打开应用任务页面
 */
public class HDApplicationActivity extends HDBaseCustomActivity implements ShowTabBarListener, Runnable {

    /**
     * Filled only by loadData, once per request.
     */
    private AppAdapter appAdapter;

    @Override
    protected int getRootCustomLayoutId() {
        return R.layout.hd_activity_application;
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLl, LinearLayout center, LinearLayout right) {
        HDBaseTopBarView.backImageView(this, leftLl);
        HDBaseTopBarView.contentTextView(this, "打开应用任务", center);
    }

    @Override
    protected void initData() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        appAdapter = new AppAdapter();
        recyclerView.setAdapter(appAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        requestDeepLink();
    }

    //获取本地app信息
    public Map<String, AppPoJo> getLocalAppInfoPoJos() {
        List<ApplicationInfo> packages = ApplicationListUtil.queryFilterAppInfo(this);
        Map<String, AppPoJo> appPoJoMap = new HashMap<>();
        for (ApplicationInfo packageInfo : packages) {
            String name = packageInfo.loadLabel(getPackageManager()).toString();
            String packageName = packageInfo.packageName;
            Drawable icon = packageInfo.loadIcon(getPackageManager());
            AppPoJo appPoJo = new AppPoJo(name, packageName, icon);
            appPoJoMap.put(packageName, appPoJo);
        }
        return appPoJoMap;
    }


    /*
     * 请求服务器获取打开应用任务包名列表
     */
    private void requestDeepLink() {
        // The indicator stays visible until either the error callback runs or the matched list has
        // been added.
        showProgressBar();
        HDHttpDataStorage httpStorage = new HDHttpDataStorage();
        httpStorage.requestDeepLink(new HDHttpDataStorage.OnHttpDataListener<List<AppPoJo>>() {
            @Override
            public void resort(List<AppPoJo> data) {
                loadData(data);
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }
        });
    }

    /*
     * 取获取到的本地包名集合与服务器传入的包名集合取交集
     */
    private void loadData(final List<AppPoJo> appPoJos) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //获取本地已安装App列表
                Map<String, AppPoJo> appPoJoMap = getLocalAppInfoPoJos();
                final List<AppPoJo> matched = new ArrayList<>();
                for (AppPoJo appPoJo : appPoJos) {
                    //如果是安装App处理列表
                    AppPoJo appInfoPoJo = appPoJoMap.get(appPoJo.getPackageName());
                    if (appInfoPoJo == null) {
                        continue; //取交集
                    }
                    //名称和图标使用本地应用的
                    String name = appInfoPoJo.getName();
                    Drawable icon = appInfoPoJo.getIcon();
                    appPoJo.setName(name);
                    appPoJo.setIcon(icon);
                    matched.add(appPoJo);
                }
                // Adapter changes and the notify call are posted to the UI thread, because this
                // code runs on the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (AppPoJo item : matched) {
                            appAdapter.addItem(item);
                        }
                        appAdapter.notifyDataSetChanged();
                        hideProgressBar();
                    }
                });

            }
        };
        new Thread(runnable).start();
    }


    @Override
    public void run() {

    }
}
