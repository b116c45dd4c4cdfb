/*
 * Shows a pull-to-refresh list of cruise lines and opens the line detail screen for the row that
 * is tapped. initView connects the XListView, a ShipLineAdapter and an XListViewListener bound to
 * the all-lines address. parserData turns each JSON array into ShipLineEntity objects with name,
 * price text and order count, and failNotifi reports errors. Both choose between the list and the
 * no-data panel through displayNoDate. The refresh call at the end of initView starts the first
 * load once the views and adapter are in place.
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
import com.zt.jhcz.adapter.ShipLineAdapter;
import com.zt.jhcz.model.ShipLineEntity;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.listener.XListViewListener;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游轮航线界面
 */

public class ShipLineActivity extends BaseActivity {

    private XListView listView;
    private LinearLayout noData;
    private ShipLineAdapter adapter;
    private XListViewListener<ShipLineEntity> xListViewListener;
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
        setTitle("航线");
        listView = (XListView) findViewById(R.id.xListView);
        noData = (LinearLayout) findViewById(R.id.not_data);
        listView.setOnItemClickListener(new MyOnItemClicklistener());
        adapter = new ShipLineAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Gets the list view, adapter and request address, so it can fetch and fill the adapter
        // itself. This activity supplies only the parsing and the failure display.
        xListViewListener = new XListViewListener<ShipLineEntity>(this, listView, adapter, "http://api.ferry.example/gjdz/jhcz/json/getAllLine.do?", "") {

            @Override
            protected List<ShipLineEntity> parserData(JSONArray arr) throws JSONException {
                List<ShipLineEntity> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject json = arr.getJSONObject(i);
                    ShipLineEntity shipLineEntity = new ShipLineEntity();
                    // optString returns an empty string for a missing key, so incomplete entries
                    // still become items.
                    shipLineEntity.setId(json.optString("id"));
                    shipLineEntity.setImageUrl(json.optString("image"));
                    shipLineEntity.setLineName(json.optString("name"));
                    // The price is kept as the server's descriptive text, not as a number.
                    shipLineEntity.setPrice(json.optString("priceDes"));
                    // optInt returns 0 when "orderNum" is missing or not numeric.
                    shipLineEntity.setSoldNum(json.optInt("orderNum"));
                    list.add(shipLineEntity);

                }
                // Runs for every parsed response. An empty array shows the no-data view only when
                // the list holds no lines yet, and any items show the list.
                displayNoDate(list.size() <= 0 && adapter.getCount() <= 0);
                return list;
            }

            @Override
            protected void failNotifi(Throwable error, String content) {
                if (content != null && !content.equals("")) {
                    Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                }
                // A failure ends on the no-data view only when no lines are loaded.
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
            Intent intent = new Intent(mContext, ShipLineDetailActivity.class);
            // Sends the same "lineId" and "lineName" extras as ShipDetailItemActivity, so
            // ShipLineDetailActivity gets the same pair from either screen.
            intent.putExtra("lineId", adapter.getClickedItem(position).getId());
            intent.putExtra("lineName", adapter.getClickedItem(position).getLineName());
            startActivity(intent);
        }
    }
}
