/*
 * Runs an Alipay payment through the Alipay SDK's PayTask and reports the outcome on the thread
 * that created the manager. doAliPay stores the order string and callback in fields, then starts a
 * worker thread that makes the blocking pay call and posts the raw result string to mHandler. The
 * handler parses it with PayResult, shows a toast, and calls onSuccess for status 9000, onFailed
 * for any status other than 9000 and 8000, and no callback for 8000.
 */
package com.zt.paymodule.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zt.paymodule.model.PayInterface;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.PayResult;

public class PayManager {



    private Activity context;
    private PayInterface payInterface;
    private String payParams;

    /**
     * Message code that marks a payment result; handleMessage ignores any other code.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_WAIT = "8000";



    public PayManager(Activity context){
        this.context = context;
    }

    public void doAliPay(String payParams, PayInterface payInterface) {
        setPayInterface(payInterface);
        setPayParams(payParams);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // Reads the field when the worker runs, so a later setPayParams or doAliPay before
                // this line changes which order is paid; the second argument asks the SDK to show
                // its loading UI.
                String result = alipay.pay(PayManager.this.payParams, true);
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

    public void setPayInterface(PayInterface payInterface){
        this.payInterface = payInterface;
    }

    public void setPayParams(String payParams){
        this.payParams = payParams;
    }

    /**
     * Built with the no-argument Handler constructor during field initialisation, so it binds to
     * the Looper of the thread that constructs PayManager; that thread needs a Looper, and the
     * toasts and callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LogBus.e("  aliResultStatus","   "+resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付完成", Toast.LENGTH_SHORT).show();
                        if (payInterface != null)
                            payInterface.onSuccess();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, ALIPAY_WAIT)) {
                            // Status 8000 means the result is still being confirmed: only a toast
                            // is shown and neither callback fires.
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                            if (payInterface != null)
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

}
