/*
 * Shows a fixed-layout coupon prompt that cannot be dismissed by touching outside it, and reports
 * a tap on the buy button to one optional listener. The listener is read at click time, so it may
 * be set before or after the dialog is shown. The cancel and close buttons only dismiss the
 * dialog.
 */
package com.zt.publicmodule.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zt.publicmodule.R;

public class ParkCouponDialog extends Dialog implements View.OnClickListener {
    private Context context;

    /**
     * Single callback for the buy button; the dialog stays open after it is called.
     */
    public interface ParkCouponLisener{
        void buyCoupon();
    }
    ParkCouponLisener parkCouponLisener;
    /**
     * 设置购买按钮的回调监听
     * @param parkCouponLisener  回调监听接口
     */
    public void setParkCouponLisener(ParkCouponLisener parkCouponLisener) {
        this.parkCouponLisener = parkCouponLisener;
    }

    public ParkCouponDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ParkCouponDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ParkCouponDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons exist only after this layout is set, so initView must run after it.
        setContentView(R.layout.park_coupon_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        findViewById(R.id.buy_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping buy does nothing.
                if (parkCouponLisener != null) {
                    parkCouponLisener.buyCoupon();
                }
            }
        });
        findViewById(R.id.cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Button clicks go to the anonymous listeners set in initView, not to this method, which has
     * an empty body.
     */
    @Override
    public void onClick(View v) {

    }
}
