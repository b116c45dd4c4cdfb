/*
 * Shows an overtime warning for a parking booking built from a NotifyExtra: the lot name, the
 * booked time span, a live countdown to the end of that span and an hour count. Callers must use
 * setShow rather than show, because setShow first shows the dialog so that onCreate binds the
 * views, and only then fills them. "Think again" dismisses the dialog, and the other button only
 * shows a toast.
 */
package com.zt.publicmodule.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.model.parking.NotifyExtra;
import com.zt.publicmodule.core.widget.SnapUpCountDownTimerView;

public class ParkOverTimeNotifyDialog extends Dialog implements View.OnClickListener {
    private NotifyExtra notifyExtra;
    private TextView mTvParkingName;
    private TextView mTvParkingBookTime;
    private SnapUpCountDownTimerView mTvParkingBookTimeLeft;
    private TextView mTvParkingBookTimeLong;

    public ParkOverTimeNotifyDialog(Context context, NotifyExtra notifyExtra) {
        super(context);
        this.notifyExtra = notifyExtra;
    }

    public ParkOverTimeNotifyDialog(Context context, NotifyExtra notifyExtra, int themeResId) {
        super(context, themeResId);
        this.notifyExtra = notifyExtra;
    }

    protected ParkOverTimeNotifyDialog(Context context, NotifyExtra notifyExtra, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.notifyExtra = notifyExtra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_over_time_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        findViewById(R.id.think_again).setOnClickListener(this);
        findViewById(R.id.over_time_go).setOnClickListener(this);
        mTvParkingName = findViewById(R.id.parkingName);
        mTvParkingBookTime = findViewById(R.id.parkingBookTime);
        mTvParkingBookTimeLeft = findViewById(R.id.parkingBookTimeLeft);
        mTvParkingBookTimeLong = findViewById(R.id.parkingBookTimeLong);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.think_again) {
            dismiss();
        } else if (v.getId() == R.id.over_time_go) {
           ToastUtils.showLong("正在建设中");
        }
    }

    public void setShow() {
        // show() comes first because Dialog runs onCreate on the first show, and the view fields
        // stay null until initView has run there.
        show();
        // The end hour is the first two characters of the enter time plus the duration, e.g.
        // "09:30" with duration "2" gives 11.
        int parkTime = Integer.valueOf(notifyExtra.getAppointmentEnterTime().substring(0, 2)) + Integer.valueOf(notifyExtra.getDuration());
        mTvParkingName.setText(notifyExtra.getParkingLotName());
        mTvParkingBookTime.setText(notifyExtra.getAppointmentEnterTime() + "-" + parkTime + ":00");
        // Milliseconds from now until the end hour on the booked date, parsed by TimeUtils with
        // its default pattern.
        long time = TimeUtils.string2Millis(notifyExtra.getAppointmentEnterDate() + " " + parkTime + ":00:00") - TimeUtils.getNowMills();

        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Splits the remaining time into units, e.g. 5,430,000 ms gives 0 days, 1 hour, 30 minutes
        // and 30 seconds; the day count is not passed to the timer.
        Long day = time / dd;
        Long hour = (time - day * dd) / hh;
        Long minute = (time - day * dd - hour * hh) / mi;
        Long seconds = (time - day * dd - hour * hh - minute * mi) / ss;
        mTvParkingBookTimeLeft.setTime(hour.intValue(), minute.intValue(), seconds.intValue());
        mTvParkingBookTimeLeft.start();
        mTvParkingBookTimeLong.setText(notifyExtra.getReParkHour() +"小时");
    }
}
