/*
 * Models one task item and fills it either through a constructor or from JSON, which may be
 * wrapped in the code/msg/data envelope or bare. Parsing copies the scalar fields and derives the
 * boolean flags from numeric values. It builds nested AdPoJo and RemindPoJo objects when they are
 * present, and finally maps executeWay and sdkCode to the integer type through setType.
 * TaskTeamPoJo and HomeBannerPoJo create items through parseData, and TaskTeamPoJo then sets
 * position and taskTeamPosition.
 */
package com.yd.activity.pojo;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.AdPoJo;
import com.yd.activity.pojo.sign.SignInPoJo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @功能介绍：任务item
 */
public class TaskPoJo extends BasePoJo<TaskPoJo> implements Serializable {

    public SignInPoJo signInPoJo;

    public String key;
    //提醒
    public RemindPoJo remindPoJo;
    //是否已完成
    public boolean isDone;

    //任务名
    public String name;
    //任务描述
    public String description;
    //奖励
    public String reward;
    //完成次数
    public int completionNum;
    //总完成次数
    public int maxCompletionNum;
    //next需要的时间
    public long interval;
    //当前位置(0开始)
    public int position;
    /**
     * Copied from the owning TaskTeamPoJo's position when that team parses its lists; it is never
     * read from JSON.
     */
    public int taskTeamPosition;
    //是否显示完成次数
    private int showCompletions;
    public boolean isShowCompletions;
    //跳转方式
    private int executeWay;
    //跳转url
    public String url;
    //渠道类型 xianwan juzhang toutiao midong taoqu
    public String sdkCode;
    // 渠道流通ID
    public String locationId;

    //是否为icon任务(is_icon)
    public int taskType;

    // 应用ID
    public String appId;
    // 媒体ID
    public String mediaId;
    // 任务ID
    public String taskId;
    // 密钥
    public String secret;

    public long time;
    public String iconUrl;
    public String listIconUrl;
    public boolean isInfinite;
    public String hint;
    public String buttonValue;
    public String tip;

    // 广告
    public AdPoJo adPoJo;

    public String packageName;
    public String scheme;
    public String bannerUrl;

    // 任务打开方式
    public int type;

    private int infinite;
    public boolean isSignIn;

    public TaskPoJo() {
    }

    /**
     * Builds a task without JSON. Unlike parseData, it keeps showCompletions in its private field
     * and never sets isSignIn. Its setType call throws NullPointerException when executeWay is 2
     * and sdkCode is null.
     */
    public TaskPoJo(SignInPoJo signInPoJo, String name, String description, String reward,
                    int completionNum, int maxCompletionNum, int showCompletions, int executeWay, int infinite,
                    String url, String locationId, String mediaId,String appId,String taskId,String secret,String sdkCode) {
        this.signInPoJo = signInPoJo;
        this.name = name;
        this.description = description;
        this.reward = reward;
        this.completionNum = completionNum;
        this.maxCompletionNum = maxCompletionNum;
        this.showCompletions = showCompletions;
        this.isShowCompletions = showCompletions == 1;
        this.executeWay = executeWay;
        this.url = url;
        this.locationId = locationId;
        this.mediaId = mediaId;
        this.taskId = taskId;
        this.appId = appId;
        this.secret = secret;
        this.sdkCode = sdkCode;
        setType(executeWay,sdkCode);
        // isDone is derived only when a maximum exists: 3 of max 3 gives true, 2 of 3 gives false,
        // and a max of 0 leaves isDone false.
        if (maxCompletionNum != 0) isDone = completionNum >= maxCompletionNum;
        this.isInfinite = infinite == 1;
    }

    /**
     * Needs an envelope with code 200 and a data object; otherwise parseDataJsonObject returns
     * null and toString throws NullPointerException to the caller. parseData then runs the
     * envelope check on the data object itself, which overwrites code and msg with that object's
     * own values, usually 0 and empty.
     */
    public TaskPoJo parseResultData(String jsonData) {
        parseData(parseDataJsonObject(jsonData).toString());
        return this;
    }

    @Override
    public TaskPoJo parseData(String jsonData) {
        try {
            JSONObject object = parseDataJsonObject(jsonData);
            // Falls back to treating the text as a bare item, the path taken by list entries such
            // as {"id":"7","name":"a"} that carry no code 200.
            if (object == null) object = new JSONObject(jsonData);
            taskId = object.optString("id");
            name = object.optString("name");
            description = object.optString("description");
            reward = object.optString("reward");
            completionNum = object.optInt("completion_num");
            maxCompletionNum = object.optInt("max_completion_num");
            // With max_completion_num missing, optInt gives 0 and isDone keeps its current value.
            if (maxCompletionNum != 0) isDone = completionNum >= maxCompletionNum;
            isShowCompletions = object.optInt("is_show_completions") == 1;
            executeWay = object.optInt("execute_way");
            locationId = object.optString("location_id");
            mediaId = object.optString("media_id");
            appId = object.optString("app_id");
            secret = object.optString("secret");
            url = object.optString("url");
            interval = object.optLong("interval");
            packageName = object.optString("package_name");
            scheme = object.optString("scheme");
            bannerUrl = object.optString("banner_url");
            time = object.optLong("time");
            iconUrl = object.optString("icon");
            listIconUrl = object.optString("title_icon");
            taskType = object.optInt("is_icon");
            sdkCode = object.optString("sdk_code");
            isInfinite = object.optInt("infinite") == 1;
            hint = object.optString("task_hint");
            buttonValue = object.optString("button_value");
            isSignIn = object.optInt("is_sign_in") == 1;
            tip = object.optString("tip");

            // Nested objects are built only when the key exists and is not JSON null. A non-object
            // value there makes optJSONObject return null, and the toString call throws; the catch
            // swallows it, which skips remind and setType.
            if (!object.isNull("ad")) {
                JSONObject adObj = object.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(adObj.toString());
            }
            if (!object.isNull("remind")) {
                JSONObject remindObj = object.optJSONObject("remind");
                remindPoJo = new RemindPoJo().parseData(remindObj.toString());
            }
            // This call runs last, so type reflects the freshly read execute_way and sdk_code; an
            // exception earlier in the block skips it and keeps the old type.
            setType(executeWay,sdkCode);
        } catch (Exception ignored) {
        }
        return this;
    }

    /**
     * 设置渠道任务打开方式，未列出的跳转方式保持原type
     *
     * @param executeWay
     * @param sdkCode
     */
    private void setType(int executeWay,String sdkCode) {
        // For example, executeWay 3 gives 1, and 20 and 21 share 5 with 1; an unlisted value such
        // as 8 leaves type at 0 on a new object.
        switch (executeWay) {
            case 0:
                type = 19;
                break;
            case 1:
                type = 5;
                break;
            case 2://渠道
                // A switch on a String throws NullPointerException for null, but parseData never
                // passes null because optString returns an empty string. An unknown or empty code
                // leaves type unchanged, and both taoqu codes give 6.
                switch (sdkCode){
                    case "xianwan":
                        type = 3;
                        break;
                    case "juzhang":
                        type = 11;
                        break;
                    case "toutiao":
                        type = 2;
                        break;
                    case "midong":
                        type = 4;
                        break;
                    case "taoqu":
                        type = 6;
                        break;
                    case "midong-cpa":
                        type = 7;
                        break;
                    case "taoqu-cpa":
                        type = 6;
                        break;
                }
                break;
            case 3:
                type = 1;
                break;
            case 4:
                type = 8;
                break;
            case 5:
                type = 9;
                break;
            case 6:
                type = 10;
                break;
            case 7:
                type = 12;
                break;
            case 9:
                type = 13;
                break;
            case 15:
                type = 14;
                break;
            case 16:
                type = 15;
                break;
            case 17:
                type = 16;
                break;
            case 18:
                type = 17;
                break;
            case 19:
                type = 18;
                break;
            case 20:
            case 21:
                type = 5;
                break;
        }
    }
}
