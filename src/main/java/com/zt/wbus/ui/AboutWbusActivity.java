/*
 * Shows the app name with the installed version name, and opens the user agreement or privacy
 * policy in X5WebViewActivity. Both links come from the app-info JSON kept by SharePrefUtil.
 * openInfo parses that JSON with Gson on every tap and uses the first entry whose infoType
 * matches. If nothing has been saved yet, or no entry has the requested type, the user only sees a
 * toast asking to try again later.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.AppInfo;
import com.zt.publicmodule.core.model.AppInfoResult;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.wbus.R;

/**
 * 类描述：关于掌上公交，显示版本号，可查看用户协议和隐私政策
 */
public class AboutWbusActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_wbus, false);
        setTitle("关于");
        TextView version = (TextView) findViewById(R.id.about_version);
        // Reading our own package info is not expected to fail. If it does, the label falls back
        // to the bare app name with no " V" suffix.
        try {
            version.setText(getString(R.string.app_name) + " V"
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText(R.string.app_name);
        }
        findViewById(R.id.about_agreement).setOnClickListener(this);
        findViewById(R.id.about_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.about_agreement) {
            openInfo("3", "用户协议");
        } else if (v.getId() == R.id.about_privacy) {
            openInfo("4", "隐私政策");
        }
    }

    /**
     * 从保存的应用信息里找出该类型的链接打开，infoType "3" 用户协议，"4" 隐私政策
     */
    private void openInfo(String infoType, String title) {
        // Parsed again on every click, so links saved after this screen opened are still found.
        // When parsing yields null, control falls through to the toast.
        AppInfoResult appInfo = new GsonBuilder().create().fromJson(
                SharePrefUtil.getAppInfo(), AppInfoResult.class);
        if (appInfo != null && appInfo.getData() != null) {
            for (AppInfo info : appInfo.getData()) {
                if (infoType.equals(info.getInfoType())) {
                    Intent intent = new Intent(this, X5WebViewActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", info.getDetailUrl());
                    startActivity(intent);
                    // Returning here skips the toast, so only the first matching entry is ever
                    // opened.
                    return;
                }
            }
        }
        Toast.makeText(this, "正在加载，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
