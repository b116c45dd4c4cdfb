/*
 * Shows a scannable ride code for one passenger of an order at a time, using the parallel name,
 * phone and boarding-stop arrays and the order id passed in the intent. The previous and next
 * buttons move the shared index, and each move calls setValue. setValue fills the text fields,
 * clears the old image and calls getQrcodeInfo. getQrcodeInfo posts the order id with the current
 * passenger's name and phone, then turns the returned orderStr into a bitmap through
 * PayQrcode.generateBitmap. The "刷新" title action re-runs the same request for the passenger on
 * screen.
 */
package com.zt.cbus.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.cbus.R;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.model.OrderInfoResult;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.util.PayQrcode;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.wbus.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看乘车码页面
 *
 * @encode utf-8
 */
public class CheckQrcodeActivity extends BaseActivity {

    private OrderInfoResult orderInfoResult = null;

    private String orderId;

    /**
     * Parallel arrays: entry i of each describes the same passenger, and all three are read with
     * the one shared index.
     */
    private String[] names;
    private String[] phones;
    private String[] upStops;

    /**
     * Position of the passenger on screen. It starts at the first passenger, and the two
     * navigation handlers keep it within 0 to names.length - 1.
     */
    int index = 0;

    //页面加载方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_qrcode_layout, true, true, true);

        orderId = getIntent().getStringExtra("orderId");

        setTitle("查看乘车码");
        setRightText("刷新");

        names = getIntent().getStringArrayExtra("names");
        phones = getIntent().getStringArrayExtra("phones");
        upStops = getIntent().getStringArrayExtra("upStops");
        orderId = getIntent().getStringExtra("orderId");

        setTitleClickListener(new TitleClickListener() {
            @Override
            public void rightTextClick() {
                getQrcodeInfo();
            }
        });

        // Shows the first passenger and starts its code request, so the arrays must already be
        // read from the intent above.
        setValue();

        findViewById(R.id.former_passenger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first passenger (index 0) the tap does nothing.
                if (index >= 1) {
                    index--;
                    setValue();
                }
            }
        });

        findViewById(R.id.next_passenger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three names the index stops at 2, so tapping next on the last passenger
                // does nothing.
                if (index >= 0 && index < names.length - 1) {
                    index++;
                    setValue();
                }
            }
        });
        setTitleClickListener(new TitleClickListener() {
            @Override
            public void rightTextClick() {
                getQrcodeInfo();
            }
        });
    }

    void getQrcodeInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", WbusPreferences.getInstance().getAuthtoken());
        params.put("orderId", orderId);
        params.put("passengerName", names[index]);
        params.put("passengerPhone", phones[index]);

        // Remembers which passenger this request is for, so that a late reply can be told apart
        // from the current one.
        final int requestIndex = index;
        HttpBusClient httpBusClient = new HttpBusClient(this);
        httpBusClient.setUrl(CustomizeConstant.BUS_ROUTE_CHECK_QRCODE);
        httpBusClient.setRequestStringParamsWithLogin(params);
        httpBusClient.post(new HttpBusClient.HttpResponseInterface() {
            @Override
            public void onHttpResponseSuccess(String responseString) {
                // Drops replies for a passenger no longer shown. For example, a request goes out
                // for index 0 and the user then taps next; the late reply for 0 returns here
                // instead of replacing passenger 1's code.
                if (requestIndex != index) {
                    return;
                }
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject rjson = new JSONObject(responseString);
                        // Only resultCode "1" draws the code; any other code shows the server's
                        // resultDes as a toast.
                        if ("1".equals(rjson.getString("resultCode"))) {
                            JSONObject data = rjson.getJSONObject("data");
                            String img = data.getString("orderStr");
                            ((ImageView) findViewById(R.id.qrcode_img)).setImageBitmap(PayQrcode.generateBitmap(img));
                        } else {
                            ToastUtils.show(rjson.getString("resultDes"));
                        }
                    } catch (JSONException e) {
                        // A malformed reply or a missing key leaves the image blank, because
                        // setValue already cleared it.
                        e.printStackTrace();
                    }
                }
            }

            // Network failures are ignored, so the image stays empty until the next refresh or
            // navigation.
            @Override
            public void onHttpResponseFailure(String exceptionMsg) {

            }

            @Override
            public void onHttpRefreshedToken(String exceptionMsg) {

            }
        });
    }

    void setValue() {
        ((TextView) findViewById(R.id.order_name_edit1)).setText(names[index]);
        ((TextView) findViewById(R.id.order_phone_edit1)).setText(phones[index]);
        ((TextView) findViewById(R.id.order_stop_edit1)).setText(upStops[index]);
        ((ImageView) findViewById(R.id.qrcode_img)).setImageDrawable(null);
        // Every change of passenger starts a fresh request, so the navigation buttons and the
        // refresh action take the same path.
        getQrcodeInfo();
    }
}
