/*
 * Shows the signed-in user's paid orders in a list and reloads them from the server each time the
 * fragment resumes. onCreateView binds the list and installs a click handler that reads the shared
 * data field. The initData2 success callback replaces that field and the adapter together, so row
 * positions always index into the list the adapter was built from. Tapping a row opens the order
 * detail screen for that order.
 */
package com.zt.cbus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.cbus.adapter.OrderPaidInfoAdapter;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.model.ToBePaidBean;
import com.zt.publicmodule.core.model.ToBePaidResult;
import com.zt.publicmodule.core.net.HttpBusClient;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaidOrderFragment extends BaseScheduleFragment {
    private LinearLayout noData;
    /**
     * Last order list parsed from the server; the click handler looks up the tapped row by
     * position in it, so it is only assigned in the same callback that sets the matching adapter.
     */
    private List<ToBePaidBean> data;
    private ListView lineListView;

    private boolean dataFlag = true;
    private EditText editText;
    private Context mAppContext;

    /**
     * Public no-argument constructor that Android needs in order to recreate the fragment;
     * newInstance uses it with an empty argument Bundle.
     */
    public PaidOrderFragment() {

    }

    public PaidOrderFragment(String paramString) {
        super(paramString);
    }

    public static PaidOrderFragment newInstance() {
        Bundle arguments = new Bundle();
        PaidOrderFragment fragment = new PaidOrderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragemnt_to_be_paid_layout, container, false, true);
        noData = (LinearLayout) view.findViewById(R.id.not_data);
        lineListView = (ListView) view.findViewById(R.id.line_book_listview);
        lineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards taps made before any list has loaded, or after an empty result when the
                // adapter was set to null.
                if (data == null || data.size() <= 0) {
                    return;
                }
                Intent orderIntent = new Intent(getActivity(), COrderDetailActivity.class);
                Bundle args = new Bundle();
                args.putSerializable("orderId", data.get(position).getOrderId());
                // Constant type 1 is sent with every order id from this list.
                args.putSerializable("type", 1);
                orderIntent.putExtras(args);
                startActivity(orderIntent);
            }
        });
        titleVisible(false);
        mAppContext = getActivity().getApplicationContext();


        return view;

    }


    @Override
    public void onResume() {
        // Reloading before super.onResume means every return to this screen, for example back from
        // the detail activity, fetches a fresh list.
        initData2();
        super.onResume();
    }

    //解析json
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", WbusPreferences.getInstance().getAuthtoken());
        HttpBusClient httpBusClient = new HttpBusClient(getActivity());
        httpBusClient.setUrl(CustomizeConstant.BUS_ROUTE_PAID_LIST);
        httpBusClient.setRequestStringParamsWithLogin(params);
        httpBusClient.post(new HttpBusClient.HttpResponseInterface() {
            @Override
            public void onHttpResponseSuccess(String responseData) {
                if (!TextUtils.isEmpty(responseData)) {
                    Gson gson = new GsonBuilder().create();
                    ToBePaidResult result = gson.fromJson(responseData, ToBePaidResult.class);
                    data = result.getData();
                    if (data != null && data.size() > 0) {
                        //将list传到listView适配器里
                        lineListView.setAdapter(new OrderPaidInfoAdapter(getActivity(), data));
                    } else {
                        lineListView.setAdapter(null);
                    }
                }

            }

            @Override
            public void onHttpResponseFailure(String errorMsg) {

            }

            @Override
            public void onHttpRefreshedToken(String accessToken) {

            }
        });
    }

    //解析json
    private void initData2() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", WbusPreferences.getInstance().getAuthtoken());
        // The access token is sent as a single key/value pair in the query; the params map built
        // above is not passed to this call.
        NetApi.query(getActivity(), CustomizeConstant.BUS_ROUTE_PAID_LIST, new String[][]{{"access_token", WbusPreferences.getInstance().getAuthtoken()}},
                new NetResponseListener(getActivity(), false) {
                    @Override
                    protected void onSuccess(NetResponseResult result) {
                        // A null result or empty JSON body leaves the previous list and adapter in
                        // place.
                        if (result != null && !TextUtils.isEmpty(result.getJsonStr())) {
                            Gson gson = new GsonBuilder().create();
                            ToBePaidResult result2 = gson.fromJson(result.getJsonStr(), ToBePaidResult.class);
                            data = result2.getData();
                            // A missing or empty data list clears the adapter so rows from an
                            // earlier load do not remain.
                            if (data != null && data.size() > 0) {
                                //将list传到listView适配器里
                                lineListView.setAdapter(new OrderPaidInfoAdapter(getActivity(), data));
                            } else {
                                lineListView.setAdapter(null);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, String errorMsg) {
                        // Failures only go to the base listener's handling; the list keeps
                        // whatever it showed before.
                        super.onFailure(throwable, errorMsg);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(NetResponseResult response) {
                        super.onResponse(response);
                    }
                });
    }
}
