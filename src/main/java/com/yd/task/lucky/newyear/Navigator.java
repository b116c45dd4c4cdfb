/*
 * Central place for starting the draw module's pages from a given activity. The record and mall
 * pages are started for a result with request code 217, which MainPresenter.onActivityResult
 * checks so it can reload home data when the user comes back. The order page receives the won
 * product as an intent extra.
 */
package com.yd.task.lucky.newyear;

import android.app.Activity;
import android.content.Intent;

import com.yd.task.lucky.helper.LuckyConstants;
import com.yd.task.lucky.newyear.module.main.activity.MainActivity;
import com.yd.task.lucky.newyear.module.mall.activity.MallActivity;
import com.yd.task.lucky.newyear.module.order.activity.OrderActivity;
import com.yd.task.lucky.newyear.module.record.activity.RecordActivity;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;

/**
 * 抽奖模块的页面跳转
 */
public class Navigator {

    /**
     * Created lazily on the first getInstance call and kept from then on; it holds no other state.
     */
    private static Navigator instance;

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public void navigateToMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * 中了实物奖品后填写收货信息
     */
    public void navigateToOrderActivity(Activity activity, ProductPoJo productPoJo) {
        // When either argument is null it does nothing, and the caller gets no sign that the page
        // did not open.
        if (activity == null || productPoJo == null) {
            return;
        }
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra(LuckyConstants.Bundle.BUNDLE_PRODUCT, productPoJo);
        activity.startActivity(intent);
    }

    public void navigateToRecordActivity(Activity activity) {
        // Uses the same 217 code as the mall page, so the home page cannot tell the two returns
        // apart, and it reloads in both cases.
        activity.startActivityForResult(new Intent(activity, RecordActivity.class), 217);
    }

    public void navigateToMallActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MallActivity.class), 217);
    }
}
