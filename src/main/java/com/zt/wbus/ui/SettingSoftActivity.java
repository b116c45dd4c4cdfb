/*
 * Software settings screen. Rows open refresh settings, an update check and reminder settings. The
 * "ad" row adds a fixed key to YdConfig's blacklist. A switch turns push messages on or off: it
 * starts from SharePrefUtil.getAppTS, and each change calls PushAgent enable or disable and then
 * saves the new value. toUpdate builds a check URL that ends with the installed version code, runs
 * UpdateHelper with auto-install, and shows the result text only when the result code is "1".
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.yd.ydsdk.manager.YdConfig;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.VersionUtil;
import com.zt.wbus.R;
import com.zt.wbus.update.UpdateHelper;
import com.zt.wbus.update.listener.OnUpdateListener;
import com.zt.wbus.update.pojo.UpdateInfo;

/**
 * 类描述：软件设置
 */
public class SettingSoftActivity extends BaseActivity {
    private String TAG = "SettingSoftActivity";
    Switch aSwitch;
    /**
     * Mirrors the switch: it is loaded from SharePrefUtil before the listener is attached and
     * rewritten on every change.
     */
    boolean flag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_softset, false);
        setTitle("设置");
        findViewById(R.id.toSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSetting();
            }
        });
        findViewById(R.id.toUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUpdate();
            }
        });
        findViewById(R.id.toRemind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRemind();
            }
        });

        findViewById(R.id.ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap passes the same fixed key and this activity to YdConfig's blacklist;
                // nothing on screen changes afterwards.
                YdConfig.getInstance().addBlackList(SettingSoftActivity.this, "whgj_android_splash_v5");

            }
        });
        aSwitch = (Switch) findViewById(R.id.sws);
        // The checked state is set before the listener is attached, so restoring the saved value
        // triggers no push enable or disable call.
        flag = SharePrefUtil.getAppTS();
        aSwitch.setChecked(flag);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                flag = b;
                if (flag) {
                    // When push is turned on, onAppStart is called before enable. Both callbacks
                    // are empty, so the result of the push call is not acted on.
                    PushAgent.getInstance(SettingSoftActivity.this).onAppStart();
                    PushAgent.getInstance(SettingSoftActivity.this).enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                        }
                    });
                } else {
                    PushAgent.getInstance(SettingSoftActivity.this).disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                }
                // Saved after either branch, whatever the push call's outcome, so the stored flag
                // always follows the switch.
                SharePrefUtil.setAppTS(flag);
            }
        });

    }

    public void toUpdate() {
        // The installed version code is appended as the last query parameter, so the server checks
        // against the running build.
        String url = "http://manage.updates.example/appVersion/lineUpdate.do?appNo=ZNGJ&type=1&versionCode=" + VersionUtil.getVersionCode(this);

        // With isAutoInstall(true) set on the builder, UpdateHelper gets its URL and install
        // behaviour before check is called.
        UpdateHelper checker = new UpdateHelper.Builder(this)
                .checkUrl(url)
                .isAutoInstall(true)
                .build();

        // Closing the update dialog triggers no action here.
        checker.setDialogCheckListener(new UpdateHelper.DialogCheckListener() {
            @Override
            public void onDismiss() {

            }
        });
        checker.check(new OnUpdateListener() {
            @Override
            public void onFinishCheck(UpdateInfo updateInfo) {
                // A null result or any code other than "1" shows nothing; code "1" shows the
                // server's description as a toast.
                if (updateInfo != null && "1".equals(updateInfo.getResultCode())) {
                    Toast.makeText(SettingSoftActivity.this, updateInfo.getResultDes(), Toast.LENGTH_SHORT).show();
                }

            }


            // The progress and download callbacks are left empty, so this screen shows no download
            // progress.
            @Override
            public void onDownloading(int i) {

            }

            @Override
            public void onStartCheck() {

            }

            @Override
            public void onFinshDownload() {

            }

            @Override
            public void onStartDownload() {

            }
        });
    }

    public void toSetting() {
        startActivity(new Intent(this, RefreshSettingActivity.class));
    }

    public void toAboutWbus() {
        startActivity(new Intent(this, AboutWbusActivity.class));
    }

    public void toRemind() {
        startActivity(new Intent(this, RemindSettingsActivity.class));
    }
}
