/*
 * Lists the user's cars, and the add button opens ParkingAddCarActivity. The list is fetched in
 * onResume rather than in onCreate, so a car added on that screen appears on return.
 */
package com.zt.wbus.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.parking.MyCarData;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;
import com.zt.wbus.R;
import com.zt.wbus.adapter.ParkingMyCarAdapter;
import com.zt.wbus.ui.BaseActivity;

public class ParkingMyCarActivity extends BaseActivity {
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_mycar, false);
        setTitle(true, "我的车辆");

        listView = findViewById(R.id.car_list);

        findViewById(R.id.add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ParkingMyCarActivity.this, ParkingAddCarActivity.class));
            }
        });

    }

    @Override
    protected void onResume() {

        // Because the request runs on every resume, it also covers the first display after
        // onCreate.
        allCar();

        super.onResume();
    }

    //获取所有车辆信息
    void allCar() {

        // There is no onFailure override, so a failed request gets only NetResponseListener's own
        // handling and the list stays as it was.
        WisdomNetApi.queryParkingAllCar(ParkingMyCarActivity.this,
                new NetResponseListener(ParkingMyCarActivity.this) {
                    @Override
                    protected void onSuccess(NetResponseResult basicResult) {
                        if (null != basicResult && !TextUtils.isEmpty(basicResult.getJsonStr())) {
                            Gson gson = new GsonBuilder().create();
                            MyCarData myCarData = gson.fromJson(basicResult.getJsonStr(), MyCarData.class);

                            // A null or empty car list keeps the previous adapter, so rows from an
                            // earlier load stay visible. A non-empty list replaces the adapter
                            // each time.
                            if (myCarData != null && myCarData.getData() != null && myCarData.getData().size() > 0) {

                                listView.setAdapter(new ParkingMyCarAdapter(ParkingMyCarActivity.this, myCarData.getData()));
                            }
                        }
                    }
                });
    }
}
