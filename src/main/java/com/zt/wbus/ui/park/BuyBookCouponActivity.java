/*
 * Shows the screen for buying a booking coupon. onCreate wires the buy and protocol-tip clicks,
 * then couponTemplate fetches the ticket template, parses its JSON with Gson and stores it in
 * ticketTemplate before setUI draws its image and price. A purchase needs the agreement checkbox
 * ticked and a template already loaded. buyTicket sends the template id and opens
 * ParkingPayActivity when the reply's result code is "1". A failed fetch or purchase shows the
 * user nothing.
 */
package com.zt.wbus.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.publicmodule.core.model.ResultBean;
import com.zt.publicmodule.core.model.parking.TicketTemplate;
import com.zt.publicmodule.core.model.parking.TicketTemplateData;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.wbus.R;
import com.zt.wbus.ui.BaseActivity;

public class BuyBookCouponActivity extends BaseActivity {

    /**
     * Template returned by the server. It stays null until couponTemplate succeeds, and buyTicket
     * does nothing while it is null.
     */
    private TicketTemplate ticketTemplate;
    private CheckBox mCheckBox;
    private TextView priceValue;
    private RoundedImageView templateImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_coupon, false);
        setTitle(true, "购买预约券");

        mCheckBox = (CheckBox) findViewById(R.id.iv_check);
        findViewById(R.id.buy_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase goes ahead only after the user ticks the agreement box; otherwise a
                // tip string is toasted.
                if (mCheckBox.isChecked()) {
                    buyTicket();
                } else {
                    ToastUtils.show(R.string.park_book_buy_tip);
                }
            }
        });
        findViewById(R.id.tv_protocol_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingProtcalUtil.toWebViewProtocal(BuyBookCouponActivity.this);
            }
        });

        templateImage = (RoundedImageView) findViewById(R.id.templateImage);
        priceValue = (TextView) findViewById(R.id.priceValue);

        // Fetched after the views are bound, because setUI writes into templateImage and
        // priceValue when the reply arrives.
        couponTemplate();
    }

    void couponTemplate() {
        WisdomNetApi.queryParkingTemplate(this, new NetResponseListener(this) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                // An empty reply or a null parsed object leaves ticketTemplate and the screen
                // unchanged.
                if (result != null && !TextUtils.isEmpty(result.getJsonStr())) {
                    TicketTemplateData data = new GsonBuilder().create().fromJson(result.getJsonStr(), TicketTemplateData.class);
                    if (data != null) {
                        ticketTemplate = data.getData();
                       setUI();
                    }
                }
            }
        });
    }

    void buyTicket() {
        // Covers taps made before the template reply arrives or after it failed, since the request
        // needs the template id.
        if (ticketTemplate == null) {
            return;
        }
        WisdomNetApi.queryParkingBuyTicket(this, ticketTemplate.getTicketTemplateId(), new NetResponseListener(this) {

            @Override
            protected void onSuccess(NetResponseResult result) {
                if (result != null ) {
                    String jsonStr = result.getJsonStr();
                    if (!TextUtils.isEmpty(jsonStr)) {
                        // Malformed JSON is caught and its stack trace printed, so a bad reply
                        // does not crash the screen.
                        try {
                            ResultBean enterSelfError = new GsonBuilder().create().fromJson(jsonStr, ResultBean.class);
                            // Only result code "1" counts as success; any other code leaves the
                            // user on this screen with no message.
                            if (result != null && TextUtils.equals("1", enterSelfError.getResultCode())) {
                                startActivity(new Intent(BuyBookCouponActivity.this, ParkingPayActivity.class));
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    void setUI(){
        ImageLoader.getInstance().displayImage(ticketTemplate.getImage(), templateImage);
        // The price is shown as returned with a "元" suffix, so a price of 5 becomes "5元".
        priceValue.setText(ticketTemplate.getPrice()+"元");
    }


}
