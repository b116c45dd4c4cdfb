/*
 * Shows the user's parking fee history in a list. onCreateView inflates the layout and calls
 * myBookParking once, which requests the booking list. When the reply parses to at least one row,
 * it attaches a ParkingHistoryFeeAdapter built from those rows; otherwise the list keeps no
 * adapter.
 */
package com.zt.wbus.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.model.parking.BookParkingListDataResult;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.wisdompark.WisdomNetApi;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.wbus.R;
import com.zt.wbus.adapter.ParkingHistoryFeeAdapter;

public class ParkingHistoryListFragment extends BaseFragment {

    private ListView listView;
    private ParkingHistoryFeeAdapter parkingFeeAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_parking_fee, container, false);
        listView = (ListView) view.findViewById(R.id.parking_list);
        myBookParking();
        return view;
    }

    /*****************************************查询停车费**********************************************************************/
    void  myBookParking(){
        WisdomNetApi.queryParkingMyBookList(getActivity(), true, new NetResponseListener(getActivity()) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                // The chained null checks on the result, its JSON, data and rows mean that a reply
                // with nothing in it leaves the list unchanged instead of throwing.
                if(result != null && !TextUtils.isEmpty(result.getJsonStr())){
                    Gson gson = new GsonBuilder().create();
                    BookParkingListDataResult  bookParkingInfo = gson.fromJson(result.getJsonStr(), BookParkingListDataResult.class);
                    if (bookParkingInfo != null && bookParkingInfo.getData() != null && bookParkingInfo.getData().getRows()!= null && bookParkingInfo.getData().getRows().size() > 0) {
                        parkingFeeAdapter = new ParkingHistoryFeeAdapter(getActivity(), bookParkingInfo.getData().getRows());
                        listView.setAdapter(parkingFeeAdapter);
                    }
                }

            }
        });
    }
}
