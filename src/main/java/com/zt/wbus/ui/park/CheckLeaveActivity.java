/*
 * Settles the fee for a parking appointment passed in the intent as "bookParkingList". initViews
 * fills in the lot, entry time, elapsed time and booked window. payCaculate then asks the server
 * for the parking, forfeit and coupon amounts and shows the total. The coupon switch recomputes
 * that total with or without the coupon amount. Once the agreement box is ticked, payCheck submits
 * the appointment id, both amounts and the switch state. caculateData is shared by all three and
 * must be loaded before a submit can go out.
 */
package com.zt.wbus.ui.park;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.GsonBuilder;
import com.kyleduo.switchbutton.SwitchButton;
import com.zt.publicmodule.core.model.ResultBean;
import com.zt.publicmodule.core.model.parking.BookParkingList;
import com.zt.publicmodule.core.model.parking.CaculateData;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.wbus.R;
import com.zt.wbus.ui.BaseActivity;

public class CheckLeaveActivity extends BaseActivity implements View.OnClickListener {

    private BookParkingList bookParkingList;
    private CheckBox mCheckBox;
    private TextView mTvMoney;
    private SwitchButton toggleParking;
    /**
     * Last fee breakdown from the server. It is null until payCaculate succeeds, and while null
     * the switch cannot change the total and payCheck sends nothing.
     */
    private CaculateData caculateData;
    /**
     * Mirrors the coupon switch and starts true, matching the first total, which already subtracts
     * the coupon amount.
     */
    boolean switchButtonchecked = true;
    /**
     * Displayed total. Amounts are parsed with Integer.valueOf, so each must be a whole-number
     * string.
     */
    private int allMoneyValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_balance_leave, false);
        setTitle(true, "结算出场");

        bookParkingList = (BookParkingList) getIntent().getSerializableExtra("bookParkingList");
        initViews();
        payCaculate();
    }

    private void initViews() {
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.tv_protocol_tip).setOnClickListener(this);
        mCheckBox = (CheckBox) findViewById(R.id.iv_check);
        mTvMoney = (TextView) findViewById(R.id.parking_check_allMoney);
        toggleParking = (SwitchButton) findViewById(R.id.toggleParking);
        toggleParking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchButtonchecked = isChecked;
                // With parking 10, forfeit 2 and coupon 5, the total is 7 with the switch on and
                // 12 with it off. If no breakdown has arrived, the previous total, initially 0, is
                // shown again.
                if (isChecked) {
                    if (caculateData != null && caculateData.getData() != null) {
                        allMoneyValue = Integer.valueOf(caculateData.getData().getParkingAmount()) + Integer.valueOf(caculateData.getData().getForfeitAmount()) - Integer.valueOf(caculateData.getData().getTicketAmount());
                    }
                } else {
                    if (caculateData != null && caculateData.getData() != null) {
                        allMoneyValue = Integer.valueOf(caculateData.getData().getParkingAmount()) + Integer.valueOf(caculateData.getData().getForfeitAmount());
                    }
                }
                mTvMoney.setText(allMoneyValue + "");
            }

        });

        ((TextView) findViewById(R.id.parkingName)).setText(bookParkingList.getParkingLotName());
        ((TextView) findViewById(R.id.parkingEnterTime)).setText(bookParkingList.getEnterTime());
        // Elapsed parking time in milliseconds, from the entry-time string to now, shown as a
        // colon-separated duration.
        long times = TimeUtils.getNowMills() - TimeUtils.string2Millis(bookParkingList.getEnterTime());
        ((TextView) findViewById(R.id.parkingEnterTimeLong)).setText(DateUtils.formatTimeWithColon(times));
        // The booked window ends at the start hour plus the duration in hours, so "09:00" with
        // duration "2" shows "09:00 - 11:00". The first two characters of the start time must be
        // digits.
        int hour = Integer.valueOf(bookParkingList.getAppointmentEnterTime().substring(0, 2)) + Integer.valueOf(bookParkingList.getDuration());
        ((TextView) findViewById(R.id.parkingBookTime)).setText(bookParkingList.getAppointmentEnterTime() + " - " + hour + ":00");
    }

    void payCaculate() {
        WisdomNetApi.queryParkingPayCaculate(this, bookParkingList.getAppointmentId(), new NetResponseListener(this) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                caculateData = new GsonBuilder().create().fromJson(result.getJsonStr(), CaculateData.class);
                if (caculateData != null && caculateData.getData() != null) {
                    // The first total assumes the coupon is applied, matching
                    // switchButtonchecked's starting value.
                    allMoneyValue = Integer.valueOf(caculateData.getData().getParkingAmount()) + Integer.valueOf(caculateData.getData().getForfeitAmount()) - Integer.valueOf(caculateData.getData().getTicketAmount());
                    ((TextView) findViewById(R.id.feitMoney)).setText(caculateData.getData().getForfeitAmount());
                    mTvMoney.setText(allMoneyValue + "");
                }
            }
        });
    }

    void payCheck() {
        if (bookParkingList != null && caculateData != null && caculateData.getData() != null) {
            // The server gets the raw amounts and the switch flag, not the displayed total.
            WisdomNetApi.queryParkingPayCheck(this, bookParkingList.getAppointmentId(), caculateData.getData().getParkingAmount(), caculateData.getData().getForfeitAmount(), switchButtonchecked, new NetResponseListener(this) {
                @Override
                protected void onSuccess(NetResponseResult result) {
                    if (result != null && !TextUtils.isEmpty(result.getJsonStr())) {
                        ResultBean enterSelfError = new GsonBuilder().create().fromJson(result.getJsonStr(), ResultBean.class);
                        // Result code "1" only shows a toast; no further screen is opened here.
                        if (enterSelfError != null && TextUtils.equals("1", enterSelfError.getResultCode())) {
                            ToastUtils.show("提交结算成功，即将跳往支付");
                        }
                    }
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        // The agreement box must be ticked before the settlement is submitted.
        if (v.getId() == R.id.submit) {
            if (mCheckBox.isChecked()) {
                payCheck();
            } else {
                ToastUtils.show(R.string.park_book_buy_tip);
            }
        } else if (v.getId() == R.id.tv_protocol_tip) {
            ParkingProtcalUtil.toWebViewProtocal(CheckLeaveActivity.this);
        }
    }
}
