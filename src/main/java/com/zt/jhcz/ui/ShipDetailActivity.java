/*
 * Shows a pull-to-refresh list of cruise ships and opens a detail screen for the ship that is
 * tapped. initView wires the XListView, its ShipDetailAdapter and an XListViewListener bound to
 * the cruise-list address. The listener's parserData turns each JSON array into ShipDetailEntity
 * objects, and its failNotifi reports errors. Both switch between the list and the no-data panel
 * through displayNoDate. The refresh call at the end of initView starts the first load, so the
 * views and adapter must already be in place.
 */
package com.zt.jhcz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zt.jhcz.R;
import com.zt.jhcz.adapter.ShipDetailAdapter;
import com.zt.jhcz.model.ShipDetailEntity;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.listener.XListViewListener;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乘坐船只详情界面
 */

public class ShipDetailActivity extends BaseActivity {

    private XListView listView;
    private LinearLayout noData;
    private ShipDetailAdapter adapter;
    private XListViewListener<ShipDetailEntity> xListViewListener;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_layout, true);

        // Removes the window's background drawable, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);

        // Kept for the item click listener, which builds its Intent from this context.
        mContext = this;
        initView();
    }

    private void initView() {
        setTitle("游轮");
        listView = (XListView) findViewById(R.id.xListView);
        noData = (LinearLayout) findViewById(R.id.not_data);
        listView.setOnItemClickListener(new MyOnItemClicklistener());
        adapter = new ShipDetailAdapter(this);
        listView.setAdapter(adapter);
        // Turns on both pull gestures; the listener attached below handles what they trigger.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Gets the list view, adapter and request address, so it can fetch and fill the adapter
        // itself. This activity supplies only the parsing and the failure display.
        xListViewListener = new XListViewListener<ShipDetailEntity>(this, listView, adapter, "http://api.ferry.example/gjdz/jhcz/json/getAllCruises.do?", "") {

            @Override
            protected List<ShipDetailEntity> parserData(JSONArray arr) throws JSONException {
                List<ShipDetailEntity> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject json = arr.getJSONObject(i);
                    ShipDetailEntity shipDetailEntity = new ShipDetailEntity();
                    // optString returns an empty string for a missing key, so an entry with absent
                    // fields still becomes an item. Only an array element that is not an object
                    // makes getJSONObject throw.
                    shipDetailEntity.setId(json.optString("id"));
                    shipDetailEntity.setImageUrl(json.optString("image"));
                    shipDetailEntity.setShipName(json.optString("name"));
                    shipDetailEntity.setBusload(json.optString("busload"));
                    list.add(shipDetailEntity);
                }
                // Runs for every parsed response. An empty array switches to the no-data view only
                // when the adapter holds no items yet, and any items switch back to the list.
                displayNoDate(list.size() <= 0 && adapter.getCount() <= 0 ? true : false);
                return list;
            }

            @Override
            protected void failNotifi(Throwable error, String content) {
                if (content != null && !content.equals("")) {
                    Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                }
                // A failure ends on the no-data view only when no items are loaded.
                displayNoDate(adapter.getCount() <= 0);
            }
        };
        listView.setXListViewListener(xListViewListener);
        // Starts the first load right after the listener is attached.
        xListViewListener.refresh(null);
    }

    /**
     * True shows only the no-data panel and false shows only the list, so the two are never
     * visible together.
     */
    private void displayNoDate(boolean isDisplay) {
        if (isDisplay) {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

    class MyOnItemClicklistener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions for which getClickedItem returns null are ignored.
            if (adapter.getClickedItem(position) == null) {
                return;
            }
            Intent intent = new Intent(mContext, ShipDetailItemActivity.class);
            // The name becomes the next screen's title and the id keys its detail request.
            intent.putExtra("shipName", adapter.getClickedItem(position).getShipName());
            intent.putExtra("shipId", adapter.getClickedItem(position).getId());
            startActivity(intent);
        }
    }

}
