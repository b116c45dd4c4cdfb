/*
 * Starts an Alipay payment on a background thread and reports the outcome on the handler's thread.
 * doAliPay stores the order string and the listener, then runs PayTask.pay on a new thread. The
 * raw result is sent to mHandler tagged with SDK_PAY_FLAG. The handler parses it with PayResult,
 * shows a toast and calls the listener: status "9000" calls onSuccess, "8000" only shows a toast,
 * and any other status calls onFailed.
 */
package com.zt.paymodule;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zt.paymodule.model.PayInterface;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.PayResult;

public class PayManager {

    /**
     * Activity passed to the PayTask constructor on every payment.
     */
    private Activity context;
    private String payParams;
    private PayInterface payInterface;

    public PayManager(Activity context) {
        this.context = context;
    }

    /**
     * 支付结果消息标识
     */
    private static final int SDK_PAY_FLAG = 1;


    /**
     * 支付宝支付
     */
    void doAliPay(String resultInfo, PayInterface payInterface) {
        setPayInterface(payInterface);
        setPayParams(resultInfo);
        // PayTask.pay blocks until the payment flow ends, so it runs on its own thread. Its second
        // argument, true, asks the SDK to show its loading view.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payParams, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);

        payThread.start();
    }


    private final static String ALIPAY_SUCCESS = "9000";
    private final static String ALIPAY_WAIT = "8000";

    /**
     * new Handler() binds to the Looper of the thread that builds this PayManager, so the toasts
     * and listener calls run on that thread, the main thread when it is built there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogBus.e("  aliResultStatus", "   " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(HttpBusClient.mContext, "支付完成", Toast.LENGTH_SHORT).show();
                        // The listener is called here and in the failure branch. The "8000"
                        // pending status calls neither onSuccess nor onFailed.
                        if (payInterface != null) {
                            payInterface.onSuccess();
                        }
                    } else if (TextUtils.equals(resultStatus, ALIPAY_WAIT)) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(HttpBusClient.mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(HttpBusClient.mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        if (payInterface != null) {
                            payInterface.onFailed();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void setPayInterface(PayInterface payInterface) {
        this.payInterface = payInterface;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }


}
