/*
 * Shows the user's card pack. On creation it requests the usable coupons, parses them with Gson
 * and hands a non-empty list to ParkingCardAdapter. The title's right button opens
 * BuyBookCouponActivity to buy more.
 */
package com.zt.wbus.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.parking.BookCouponData;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;
import com.zt.wbus.R;
import com.zt.wbus.adapter.ParkingCardAdapter;
import com.zt.wbus.ui.BaseActivity;

public class ParkingCardPackActivity extends BaseActivity {

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_card_pack, false);
        setTitle(true, "我的卡包", "购买预约券");

        listView = (ListView) findViewById(R.id.parking_card_listview);
        enableTicket();
    }


    @Override
    protected void handleTitleBarRightButtonEvent() {
        // Opens the purchase screen, then lets the base class handle the right-button tap.
        startActivity(new Intent(ParkingCardPackActivity.this, BuyBookCouponActivity.class));
        super.handleTitleBarRightButtonEvent();
    }

    void enableTicket() {
        WisdomNetApi.queryParkingEnableTicket(this, new NetResponseListener(this) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                if (result != null && !TextUtils.isEmpty(result.getJsonStr())) {
                    BookCouponData data = new GsonBuilder().create().fromJson(result.getJsonStr(), BookCouponData.class);
                    // An empty or missing list leaves the ListView without an adapter, so nothing
                    // is shown.
                    if (data != null && data.getData() != null && data.getData().size() > 0) {
                        listView.setAdapter(new ParkingCardAdapter(ParkingCardPackActivity.this, data.getData()));
                    }
                }
            }
        });
    }
}
