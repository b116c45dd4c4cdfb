/*
 * Base class for the main entry screens. It keeps a count of live main activities in
 * HDDataStorage: the first one starts the analytics session, and the last one destroyed tears down
 * the HTTP, preference and data-storage singletons. initData runs a fixed sequence: count up,
 * analytics, deep-link configuration, the subclass's initMainData, then a one-time exposure
 * report. The class also builds launch intents that carry a topic type, reads that type back, and
 * turns topic types into click listeners that open other screens.
 */
package com.yd.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.yd.activity.Navigator;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.activity.helper.HDHttpHelper;
import com.yd.base.http.HDHttpUtils;
import com.yd.base.third.HDThirdManager;
import com.yd.activity.util.HDConfig;
import com.yd.base.util.HDSPUtil;
import com.yd.base.util.log.LogUtil;

public abstract class HDBaseCustomMainActivity extends HDBaseCustomActivity {

    protected abstract int getRootCustomMainLayoutId();

    @Override
    protected final int getRootCustomLayoutId() {
        return getRootCustomMainLayoutId();
    }

    @Override
    protected final void initData() {

        // Must run before initBaiDuAnalyse, which recognises the first live instance by the count
        // being exactly 1.
        HDDataStorage.getInstance().addActivityExistNumber();

        initBaiDuAnalyse();
        initScheme();
        initMainData();
        requestReportExpose();
    }

    private void initBaiDuAnalyse() {

        if (HDDataStorage.getInstance().getActivityExistNumber() == 1) {
            HDThirdManager.getInstance().baiDuAnalyseStart(this);
        }
    }

    /**
     * Configures the module from the query parameters of the launching URI. With no URI it returns
     * and leaves the existing configuration unchanged.
     */
    private void initScheme() {

        Intent intent = getIntent();
        Uri uri = intent.getData();

        if (uri == null) {
            return;
        }

        String applicationId = uri.getQueryParameter("application_id");
        String channelId = uri.getQueryParameter("channel_id");
        String userId = uri.getQueryParameter("virtual_user_id");
        String masterColor = uri.getQueryParameter("master_color");
        boolean debug = uri.getBooleanQueryParameter("debug", false);

        // All three ids are required, and a missing one closes the screen. finish only schedules
        // the close, so initData still goes on to initMainData and the exposure report.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(applicationId)) {
            LogUtil.printE("master parameter is null");
            finish();
            return;
        }

        // The link must name this app's own package; otherwise the screen closes.
        if (!getPackageName().equals(applicationId)) {
            LogUtil.printE("not current app");
            finish();
            return;
        }

        if (TextUtils.isEmpty(masterColor)) {
            masterColor = "#2887FF";
        }

        // The builder chain applies the colour, immersion, status bar colour and debug flag, and
        // build then receives the channel and user ids.
        HDConfig.getInstance().setMasterColor(masterColor).setImmersion().setStatusBarColor(null).setDebug(debug).build(getApplicationContext(), channelId, userId);
    }

    /**
     * Returns a listener whose target depends on the topicType captured when it is created. Types
     * 1, 7 and 8 open the bus screen, 4 to 6 open the money screen, and any other value makes the
     * click do nothing.
     */
    public View.OnClickListener OnClickToMainActivity(final int topicType) {

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (topicType) {
                    case 1:
                        Navigator.getInstance().navigateToBusActivity(HDBaseCustomMainActivity.this);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        Navigator.getInstance().navigateToMoneyActivity(HDBaseCustomMainActivity.this);
                        break;
                    case 7:
                    case 8:
                        Navigator.getInstance().navigateToBusActivity(HDBaseCustomMainActivity.this);
                        break;
                }
            }
        };

        return mOnClickListener;
    }

    /**
     * The topic type is stored under its own key, which mainActivityType reads back; the other
     * values are plain named extras. clszz chooses the activity to start.
     */
    public static Intent getCallingIntent(Context context, String marker, String channelId, String virtualUserId, String masterColor, boolean debug, final int topicType, Class<?> clszz) {

        Intent mIntent = new Intent(context, clszz);
        mIntent.putExtra("APsNHG$.2uMKF9", topicType);
        mIntent.putExtra("channel_id", channelId);
        mIntent.putExtra("virtual_user_id", virtualUserId);
        mIntent.putExtra("master_color", masterColor);
        mIntent.putExtra("debug", debug);
        mIntent.putExtra("marker", marker);
        return mIntent;
    }

    public int mainActivityType() {

        // Defaults to 0 when there is no intent or no topic extra. OnClickToMainActivity ignores
        // that value.
        int topicType = 0;
        Intent intent = getIntent();
        if (intent != null) {
            topicType = intent.getIntExtra("APsNHG$.2uMKF9", 0);
        }

        return topicType;
    }

    protected abstract void initMainData();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Counterpart of the increment in initData. Teardown happens only when the last counted
        // activity is destroyed, so the shared singletons stay alive while any main screen exists.
        HDDataStorage.getInstance().minusActivityExistNumber();

        if (HDDataStorage.getInstance().getActivityExistNumber() == 0) {
            HDHttpHelper.destroy();
            HDSPUtil.destroy();
            HDHttpUtils.destroy();
            HDBaseDataStorage.getInstance().destroy();
            HDDataStorage.destroy();
        }
    }

    private void requestReportExpose() {

        // The marker is cleared before the request is sent, so each stored marker is reported only
        // once.
        String exposeMarker = HDDataStorage.getInstance().getMarker();
        if (!TextUtils.isEmpty(exposeMarker)) {
            HDDataStorage.getInstance().putMarker(null);
            new HDHttpDataStorage().requestReportExpose(exposeMarker, null);
        }
    }
}
