/*
 * Lists the user's parking bookings and rebinds every row once a second. onCreateView attaches a
 * ParkingFeeAdapter to rows, loads the bookings through myBookParking and starts a Timer whose
 * task posts to handler, which calls notifyDataSetChanged on the handler's thread. Cancelling a
 * booking from the adapter calls cacelAppointment, which reloads the list when the server answers
 * with result code "1". onDestroy cancels the Timer.
 */
package com.zt.wbus.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.ResultBean;
import com.zt.publicmodule.core.model.parking.BookParkingList;
import com.zt.publicmodule.core.model.parking.BookParkingListDataResult;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.wbus.R;
import com.zt.wbus.adapter.ParkingFeeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ParkingFeeListFragment extends BaseFragment implements ParkingFeeAdapter.AppointmentListener {

    private ListView listView;
    private ParkingFeeAdapter parkingFeeAdapter;
    /**
     * Backing list shared with parkingFeeAdapter; replaced in place by each booking load.
     */
    private List<BookParkingList> rows = new ArrayList<>();

    /**
     * The Timer runs on its own thread, so it only sends an empty message here. This Handler is
     * bound to the looper of the thread that builds the fragment, which runs countDown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    private void countDown() {
        // Skips the refresh if a tick arrives before the adapter exists.
        if (parkingFeeAdapter != null) {
            parkingFeeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-null only while ticking; start and stop use it to avoid a second Timer.
     */
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = getViews(inflater, R.layout.fragment_parking_fee, container, false);
        listView = (ListView) layout.findViewById(R.id.parking_list);
        parkingFeeAdapter = new ParkingFeeAdapter(getActivity(), rows);
        // Routes cancel requests from the rows to cacelAppointment.
        parkingFeeAdapter.setAppointmentListener(this);
        listView.setAdapter(parkingFeeAdapter);

        myBookParking();
        // Begins the once-a-second refresh right after the first load is requested.
        start();
        return layout;
    }

    void myBookParking() {
        WisdomNetApi.queryParkingMyBookList(getActivity(), false, new NetResponseListener(getActivity()) {
            @Override
            protected void onSuccess(NetResponseResult netResponse) {
                if (netResponse != null && !TextUtils.isEmpty(netResponse.getJsonStr())) {
                    Gson gson = new GsonBuilder().create();
                    BookParkingListDataResult result = gson.fromJson(netResponse.getJsonStr(), BookParkingListDataResult.class);
                    // A missing row list leaves the rows already shown unchanged; an empty one clears them.
                    if (result != null && result.getData() != null && result.getData().getRows() != null) {
                        rows.clear();
                        rows.addAll(result.getData().getRows());
                        parkingFeeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void cacelAppointment(String parkingLotId) {
        // Asks the server to cancel the booking for this parking lot id; only result code "1"
        // shows the success toast and reloads the list, and any other answer changes nothing on
        // screen.
        WisdomNetApi.queryParkingAppointmentCacel(getActivity(), parkingLotId, new NetResponseListener(getActivity()) {
            @Override
            protected void onSuccess(NetResponseResult netResponse) {
                if (netResponse != null && !TextUtils.isEmpty(netResponse.getJsonStr())) {
                    Gson gson = new GsonBuilder().create();
                    ResultBean result = gson.fromJson(netResponse.getJsonStr(), ResultBean.class);
                    if (result != null) {
                        if (TextUtils.equals("1", result.getResultCode())) {
                            ToastUtils.show("取消预约成功");
                            myBookParking();
                        }
                    }
                }
            }
        });
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
            // First tick runs immediately, then every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            // Reset so a later start can create a new Timer, since a cancelled Timer cannot
            // schedule again.
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the ticks before the fragment goes away, so the Timer thread does not keep posting
        // messages.
        stop();
        super.onDestroy();
    }
}
