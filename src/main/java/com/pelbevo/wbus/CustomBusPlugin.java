/*
 * Opens native Android screens when JavaScript in a DCloud web view calls in. openNativePage takes
 * a page index and three credential strings, saves the credentials in the shared WbusPreferences
 * instance, then starts the activity picked by the index. If any credential string is empty, it
 * saves nothing and returns a wrapped "failure" value to the script. Otherwise it returns null.
 * initYM starts Umeng analytics for the application.
 */
package com.pelbevo.wbus;

import android.app.Activity;
import android.content.Intent;

import com.umeng.commonsdk.UMConfigure;
import com.zt.cbus.ui.CContactUsActivity;
import com.zt.cbus.ui.MyOrderActivity;
import com.zt.cbus.ui.NoticePassengersActivity;
import com.zt.cbus.ui.ScheduleListActivity;
import com.zt.cbus.ui.ServiceBulletinsForCBusActivity;
import com.zt.cbus.ui.TravelInvestActivity;
import com.zt.publicmodule.core.util.WbusPreferences;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class CustomBusPlugin extends StandardFeature {


    /**
     * 打开原生页面
     *
     * @param iWebview 参数列表
     * @param args     第一个参数为jsArrayIndex数组下标、第二个参数为token、第三个参数为用户名、第四个参数为密码
     * @return 参数不全时返回给 JS 的 "failure"，否则为 null
     */
    public String openNativePage(IWebview iWebview, JSONArray args) {
        String openString;

        // 获取JS传递的参数
        int jsArrayIndex = args.optInt(0);
        String authToken = args.optString(1);
        String realname = args.optString(2);
        String randomCode = args.optString(3);

        // 参数合法性验证
        if (authToken.isEmpty() || realname.isEmpty() || randomCode.isEmpty()) {
            openString = "failure";
            return JSUtil.wrapJsVar(openString);
        } else {
            // 保存参数
            WbusPreferences wbusPreferences = WbusPreferences.getInstance();
            wbusPreferences.setAuthToken(authToken);
            wbusPreferences.setUserRealNamePhone(realname);
            wbusPreferences.setUserPass(randomCode);

            Activity activity = iWebview.getActivity();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 按下标选择要跳转的activity页面
            if (jsArrayIndex == 0){ //班次列表
                intent.setClass(activity, ScheduleListActivity.class);
            }else if (jsArrayIndex == 1){ //我的订单
                intent.setClass(activity, MyOrderActivity.class);
            }else if (jsArrayIndex == 2){ //行程反馈
                intent.setClass(activity, TravelInvestActivity.class);
            }else if (jsArrayIndex == 3){ //乘客须知
                intent.setClass(activity, NoticePassengersActivity.class);
            }else if (jsArrayIndex == 4){ //公告服务
                intent.setClass(activity, ServiceBulletinsForCBusActivity.class);
            }else if (jsArrayIndex == 5){ //联系我们
                intent.setClass(activity, CContactUsActivity.class);
            }
            activity.startActivity(intent);
        }
        // A successful call returns null to the script. Only the failure path returns a value.
        return null;
    }

    /**
     * 初始化友盟
     */
    public void initYM(){
        // 统计
        UMConfigure.init(MyApplication.myApplication, "YOUR_UMENG_APPKEY", "", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
