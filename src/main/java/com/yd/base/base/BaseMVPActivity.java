/*
 * Base activity that pairs a presenter with its view and starts the SDK from a deep link. init
 * creates and attaches the presenter, reads the configuration from the intent's data URI, then
 * calls initData. onDestroy detaches the presenter and drops it. launch starts a subclass from any
 * Context after clearing stored data.
 */
package com.yd.base.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.util.log.LogUtil;
import com.yd.ydsdk.manager.YdConfig;

public abstract class BaseMVPActivity<V, P extends Presenter<V>> extends BaseActivity {

    protected P mPresenter;

    /**
     * Reads channel, user, colour, nickname and debug values from the intent's data URI. It does
     * nothing when the intent carries no URI, as with intents built by launch, which only set
     * extras.
     */
    private void initScheme() {
        Uri data = getIntent().getData();
        if (data == null) {
            return;
        }
        String channelId = data.getQueryParameter("channel_id");
        String virtualUserId = data.getQueryParameter("virtual_user_id");
        String masterColor = data.getQueryParameter("master_color");
        String nickname = data.getQueryParameter("nickname");
        boolean debug = data.getBooleanQueryParameter("debug", false);

        // Channel and virtual user id are required; without either, the activity is finished and
        // neither config is initialised.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(virtualUserId)) {
            LogUtil.printE("master parameter is null");
            finish();
            return;
        }
        if (TextUtils.isEmpty(masterColor)) {
            masterColor = "#2887FF";
        }

        // Both configs receive the same channel id; the second also takes the colour, nickname,
        // debug flag and user id.
        YdConfig.getInstance().init(getApplication(), channelId);
        com.yd.base.util.YdConfig.getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setNickname(nickname)
                .setDebug(debug)
                .build(getApplicationContext(), channelId, virtualUserId);
    }

    @Override
    public void init() {
        // createPresenter is called once to test for null and again for the instance that is kept
        // and attached. The presenter is ready before initData runs.
        if (createPresenter() != null) {
            mPresenter = createPresenter();
            mPresenter.attachView((V) this);
            mPresenter.attachContext(mContext);
        }
        initScheme();
        initData();
    }

    protected abstract P createPresenter();

    protected abstract void initData();

    @Override
    protected int getRootLayoutId() {
        return rootLayoutId();
    }

    protected abstract int rootLayoutId();

    public static void launch(Context context, String channelId, int firstPageId, Class<?> clazz) {
        // Clears stored data first so the new activity starts without values from an earlier
        // session.
        HDBaseDataStorage.getInstance().destroy();
        Intent intent = new Intent(context, clazz);
        intent.putExtra("M$DU2eJu9[XV", channelId);
        intent.putExtra("u3QY$4LLf$qH", firstPageId);
        intent.setAction("android.intent.action.VIEW");
        // NEW_TASK allows starting from a non-Activity Context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching view and context before dropping the presenter keeps it from holding the
        // destroyed activity.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.detachContext();
            mPresenter = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
