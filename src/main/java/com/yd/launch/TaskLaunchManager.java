/*
 * Starts one of several task modules from a host Activity after asking a server which module to
 * show. The host builds an instance through Builder, may call update to seed the shared storages,
 * and then calls launch. launch throttles repeated calls, configures YdConfig, shows a loading
 * dialog and requests the SDK type. The reply's task type goes to switchLaunchTask, which picks a
 * module launcher; parse failures fall back to type 3 and request errors to type 0. Each module is
 * first looked up by name with Class.forName, and a module that is not found is logged and
 * skipped.
 */
package com.yd.launch;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.yd.activity.HDLaunchManager;
import com.yd.answer.AnswerLaunchManager;
import com.yd.answer.helper.AnswerDataStorage;
import com.yd.base.dialog.LoadDialogFragment;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.pojo.HDConfigPoJo;
import com.yd.base.pojo.HDStylePoJo;
import com.yd.base.util.YdConfig;
import com.yd.base.util.log.LogUtil;
import com.yd.bense.BsLaunchManager;
import com.yd.launch.http.LanuchHttpHelper;
import com.yd.task.lucky.LuckyLaunchManager;
import com.yd.task.lucky.helper.LuckyDataStorage;
import com.yd.task.lucky.newyear.LuckyNewYearLaunchManager;
import com.yd.task.sign_in.SignInLaunchManager;
import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.simple.SimpleLaunchManager;
import com.yd.task.simple.luck.LuckLaunchManager;
import com.yd.task.simple.luck.helper.LuckDataStorage;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 启动器
 */
public class TaskLaunchManager {

    /**
     * Fully qualified names of the module launchers. isNotExist looks each one up to decide which
     * storages update refills and whether a launcher may run.
     */
    private static final String CLASS_PATH_TASK = "com.yd.activity.HDLaunchManager";

    /**
     * 签到
     */
    private static final String CLASS_PATH_SIGN_IN = "com.yd.task.sign_in.SignInLaunchManager";

    private static final String CLASS_PATH_LUCK = "com.yd.task.simple.luck.LuckLaunchManager";

    /**
     * CLASS_PATH_SIMPLE and CLASS_PATH_BS are checked only before launching; update touches no
     * storage for those two modules.
     */
    private static final String CLASS_PATH_SIMPLE = "com.yd.task.simple.SimpleLaunchManager";

    /**
     * 本色
     */
    private static final String CLASS_PATH_BS = "com.yd.bense.BsLaunchManager";

    /**
     * 抽奖
     */
    private static final String CLASS_PATH_LUCKY = "com.yd.task.lucky.LuckyLaunchManager";

    /**
     * new Year抽奖
     */
    private static final String CLASS_PATH_NEW_YEAR_LUCKY = "com.yd.task.lucky.newyear.LuckyNewYearLaunchManager";

    /**
     * Answer
     */
    private static final String CLASS_PATH_ANSWER = "com.yd.answer.AnswerLaunchManager";

    /**
     * Goes to YdConfig in launch and becomes the master colour of the style written by update. It
     * stays null if the Builder never set it.
     */
    private final String masterColor;
    private final boolean isDebug;
    /**
     * Passed only to YdConfig in launch; the module launchers read the marker back from
     * HDBaseDataStorage instead of this field.
     */
    private final String marker;
    /**
     * Written to the Luck, Answer and Lucky storages in update, and passed straight to the Luck,
     * Answer, Lucky and new-year launchers.
     */
    private final String nickName;

    /**
     * Every setter returns the same Builder for chaining. Strings that were never set stay null,
     * and the debug flag stays false, when build is called.
     */
    public static class Builder {
        private String masterColor;
        private String marker;
        private boolean isDebug;
        private String nickName;

        public Builder setMasterColor(String masterColor) {
            this.masterColor = masterColor;
            return this;
        }

        public Builder setMarker(String marker) {
            this.marker = marker;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        /**
         * The constructor takes marker before masterColor. Both are Strings, so swapping them here
         * would still compile.
         */
        public TaskLaunchManager build() {
            return new TaskLaunchManager(marker, masterColor, isDebug, nickName);
        }
    }

    public TaskLaunchManager(String marker, String masterColor, boolean isDebug, String nickName) {
        this.marker = marker;
        this.masterColor = masterColor;
        this.isDebug = isDebug;
        this.nickName = nickName;
    }

    /**
     * Seeds shared storages with the channel, virtual user id and style without launching
     * anything. HDBaseDataStorage is written unconditionally first. Then, for each module whose
     * launcher class is found, that module's storage is destroyed and refilled. Storage for a
     * module that is not found is left as it was.
     */
    public void update(String channel, String virtualUserId) {
        HDConfigPoJo configPoJo = new HDConfigPoJo();
        configPoJo.channel = channel;
        configPoJo.vuid = virtualUserId;
        HDBaseDataStorage.getInstance().putConfig(configPoJo);
        HDStylePoJo stylePoJo = new HDStylePoJo();
        stylePoJo.setMasterColor(masterColor);
        HDBaseDataStorage.getInstance().putStyle(stylePoJo);

        // destroy runs on the base storage after the first writes, so config and style are put
        // again right after it.
        if (!isNotExist(CLASS_PATH_TASK)) {
            HDBaseDataStorage.getInstance().destroy();
            HDBaseDataStorage.getInstance().putConfig(configPoJo);
            HDBaseDataStorage.getInstance().putStyle(stylePoJo);
        }

        if (!isNotExist(CLASS_PATH_SIGN_IN)) {
            SignInDataStorage.getInstance().destroy();
            SignInDataStorage.getInstance().putConfig(configPoJo);
            SignInDataStorage.getInstance().putStyle(stylePoJo);
        }

        if (!isNotExist(CLASS_PATH_LUCK)) {
            LuckDataStorage.getInstance().destroy();
            LuckDataStorage.getInstance().putNickName(nickName);
            LuckDataStorage.getInstance().putConfig(configPoJo);
            LuckDataStorage.getInstance().putStyle(stylePoJo);
        }

        if (!isNotExist(CLASS_PATH_ANSWER)) {
            AnswerDataStorage.getInstance().destroy();
            AnswerDataStorage.getInstance().putNickName(nickName);
            AnswerDataStorage.getInstance().putConfig(configPoJo);
            AnswerDataStorage.getInstance().putStyle(stylePoJo);
        }

        if (!isNotExist(CLASS_PATH_LUCKY)) {
            LuckyDataStorage.getInstance().destroy();
            LuckyDataStorage.getInstance().putNickName(nickName);
            LuckyDataStorage.getInstance().putConfig(configPoJo);
            LuckyDataStorage.getInstance().putStyle(stylePoJo);
        }

        // The new-year module shares LuckyDataStorage with the lucky module. When both are
        // present, the same storage is cleared and filled twice with identical values.
        if (!isNotExist(CLASS_PATH_NEW_YEAR_LUCKY)) {
            LuckyDataStorage.getInstance().destroy();
            LuckyDataStorage.getInstance().putNickName(nickName);
            LuckyDataStorage.getInstance().putConfig(configPoJo);
            LuckyDataStorage.getInstance().putStyle(stylePoJo);
        }
    }

    /**
     * Minimum gap, in milliseconds, between two launch calls that isFastClick accepts.
     */
    private static final int CLICK_TIME = 2000;

    /**
     * Static, so the throttle is shared by every TaskLaunchManager instance in the process.
     */
    private static long lastTime = 0;

    /**
     * The throttle runs before the null check, so even a rejected call with a null activity
     * updates the timer. YdConfig.build gets the application context rather than the activity.
     * requestType then shows the dialog and asks the server which module to open.
     */
    public void launch(Activity activity, String channel, String virtualUserId) {
        if (!isFastClick()) {
            return;
        }

        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }

        YdConfig.getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), channel, virtualUserId);

        requestType(activity);
    }

    /**
     * Shows a cancelable loading dialog while the SDK type request runs. Both callbacks dismiss it
     * only when the reference still holds it and the activity is not finishing. The callbacks
     * capture activity and hand it on to switchLaunchTask.
     */
    private void requestType(Activity activity) {
        LoadDialogFragment loadDialogFragment = new LoadDialogFragment(activity);
        WeakReference<LoadDialogFragment> reference = new WeakReference<>(loadDialogFragment);
        if (activity != null && !activity.isFinishing()) {
            reference.get().setCancelable(true);
            reference.get().show();
        }
        LanuchHttpHelper.getInstance().requestSDKType(new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (reference.get() != null && !activity.isFinishing()) {
                        reference.get().dismiss();
                    }
                    // Example: a data object holding task_type 2 opens the sign-in task. A data
                    // object without task_type gets optInt's default of 0 and opens the main task.
                    // A missing data object or unparsable text falls back to type 3.
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    if (data != null) {
                        int type = data.optInt("task_type");

                        // A missing error_num or timeout is stored as 0, since optInt falls back
                        // to 0. The Baidu setup runs before these values are stored and before the
                        // module launches.
                        int errorNum = data.optInt("error_num");
                        int timeout = data.optInt("timeout");
                        String bdAppId = data.optString("bd_app_id");
                        String channel = data.optString("channel");
                        initBaiduSdk(activity, bdAppId, channel);

                        HDBaseDataStorage.getInstance().putAdVideoErrorNum(errorNum);
                        HDBaseDataStorage.getInstance().putAdVideoTimeout(timeout);
                        switchLaunchTask(activity, type);
                    } else {
                        switchLaunchTask(activity, 3);
                    }
                } catch (JSONException e) {
                    switchLaunchTask(activity, 3);
                }
            }

            @Override
            public void onError(Exception e) {
                // Any exception from dismissing is swallowed so that the type 0 fallback launch
                // below still happens.
                try {
                    if (reference.get() != null && !activity.isFinishing()) {
                        reference.get().dismiss();
                    }
                } catch (Exception ex) {
                }
                switchLaunchTask(activity, 0);
            }
        });
    }

    /**
     * Enables Baidu statistics when the reply carries an app id. An empty or null id records the
     * feature as inactive and returns early. Class.forName confirms the statistics class can be
     * loaded before any StatService call. If the lookup or the calls throw an Exception, the error
     * is only logged and the activation flag is not written on that path.
     */
    private void initBaiduSdk(Activity activity, String bdAppId, String channel) {
        if (TextUtils.isEmpty(bdAppId)) {
            HDBaseDataStorage.getInstance().putActivateBaiDuAnalyse(false);
            LogUtil.printD("init3Sdk-baidu: appKey is null");
            return;
        }

        try {
            Class.forName("com.baidu.mobstat.StatService");
            StatService.setAppKey(bdAppId);
            StatService.setAppChannel(activity, channel, true);
            StatService.setOn(activity, 16);
            LogUtil.printD("init3Sdk-baidu: init");
            HDBaseDataStorage.getInstance().putActivateBaiDuAnalyse(true);
        } catch (Exception e) {
            LogUtil.printD("init3Sdk-baidu: error, " + e.getMessage());
        }
    }

    /**
     * Maps the server task type to a launcher. Only 0 to 5, 10 and 12 are handled; any other
     * value, such as 7, matches no case and nothing opens. Channel and virtual user id are read
     * from HDBaseDataStorage rather than taken from launch's arguments.
     */
    private void switchLaunchTask(Activity activity, int type) {
        switch (type) {
            case 0:
                launchTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 1:
                launchSimpleTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 2:
                launchSignInTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 3:
                launchLuckTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 4:
                launchBsTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 5:
                launchAnswer(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 10:
                launchLucky(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 12:
                launchLuckyNewYear(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
        }
    }

    /**
     * Like the other launchers, it returns with a log line when the class lookup fails. Otherwise
     * it builds the module's own launcher with the debug flag from base storage. This launcher and
     * launchLucky pass nickName through setNickname.
     */
    private void launchLuckyNewYear(Activity activity, String channel, String virtualUserId) {
        if (isNotExist(CLASS_PATH_NEW_YEAR_LUCKY)) {
            LogUtil.printE("ClassNotFoundException: com.yd.task.lucky.newyear.LuckyNewYearLaunchManager");
            return;
        }
        new LuckyNewYearLaunchManager.Builder()
                .setNickname(nickName)
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, virtualUserId);
    }

    private void launchLucky(Activity activity, String channel, String virtualUserId) {
        if (isNotExist(CLASS_PATH_LUCKY)) {
            LogUtil.printE("ClassNotFoundException: com.yd.task.lucky.LuckyLaunchManager");
            return;
        }
        new LuckyLaunchManager.Builder()
                .setNickname(nickName)
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, virtualUserId);
    }

    private void launchAnswer(Activity activity, String channel, String virtualUserId) {
        if (isNotExist(CLASS_PATH_ANSWER)) {
            LogUtil.printE("ClassNotFoundException: com.yd.answer.AnswerLaunchManager");
            return;
        }
        new AnswerLaunchManager.Builder()
                .setNickName(nickName)
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, virtualUserId);
    }

    /**
     * Passes only the marker and the debug flag from base storage; no master colour or nick name
     * reaches the simple task module.
     */
    private void launchSimpleTask(Activity activity, String channel, String virtualUserId) {
        if (isNotExist(CLASS_PATH_SIMPLE)) {
            LogUtil.printE("ClassNotFoundException: com.yd.task.simple.SimpleLaunchManager");
            return;
        }
        new SimpleLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, virtualUserId);
    }

    private void launchSignInTask(Activity activity, String channel, String virtualUserId) {
        if (isNotExist(CLASS_PATH_SIGN_IN)) {
            LogUtil.printE("ClassNotFoundException: com.yd.task.sign_in.SignInLaunchManager");
            return;
        }
        new SignInLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setMasterColor(HDBaseDataStorage.getInstance().getMasterColor())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, virtualUserId);
    }

    /**
     * Target of the type 3 fallback used when the reply cannot be parsed or lacks data. It is the
     * only launcher given marker, master colour, debug flag and nick name together.
     */
    private void launchLuckTask(Activity activity, String channel, String virtualUserId) {
        if (isNotExist(CLASS_PATH_LUCK)) {
            LogUtil.printE("ClassNotFoundException: com.yd.task.simple.luck.LuckLaunchManager");
            return;
        }
        new LuckLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setMasterColor(HDBaseDataStorage.getInstance().getMasterColor())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .setNickName(nickName)
                .build()
                .launch(activity, channel, virtualUserId);
    }

    /**
     * Gets only the marker and the debug flag from base storage.
     */
    private void launchBsTask(Activity activity, String channel, String virtualUserId) {
        if (isNotExist(CLASS_PATH_BS)) {
            LogUtil.printE("ClassNotFoundException: com.yd.bense.BsLaunchManager");
            return;
        }
        new BsLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, virtualUserId);
    }

    /**
     * Target of type 0, which is chosen when the request fails or task_type is absent. It gets
     * marker, master colour and debug flag from base storage.
     */
    private void launchTask(Activity activity, String channel, String virtualUserId) {
        if (isNotExist(CLASS_PATH_TASK)) {
            LogUtil.printE("ClassNotFoundException: com.yd.activity.HdLaunchManager");
            return;
        }
        new HDLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setMasterColor(HDBaseDataStorage.getInstance().getMasterColor())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, virtualUserId);
    }

    /**
     * Returns true only when Class.forName throws ClassNotFoundException. When the class is found,
     * the lookup also loads and initializes it.
     */
    private boolean isNotExist(String className) {
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    /**
     * Returns true, which lets a launch go ahead, only when at least CLICK_TIME ms have passed
     * since the previous call. lastTime is updated on every call, accepted or not. Example: calls
     * at t, t+1500 and t+3000 give true, false, false, because each gap is only 1500 ms. The first
     * call is allowed only if the previous one was at least 2000 ms earlier.
     */
    private boolean isFastClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastTime) >= CLICK_TIME) {
            flag = true;
        }
        lastTime = currentTime;
        return flag;
    }
}
