/*
 * Shows the chartered-car list in an XListView with pull-to-refresh and pull-up loading, driven by
 * an XListViewListener. The listener's requests carry the stored user's phone and password.
 * parserData turns each JSON item into a SpecialInfo for the adapter, and displayNoDate swaps the
 * list for the empty view when nothing has loaded. Tapping a row opens MyLifeWebViewActivity on
 * that car's link.
 */
package com.zt.dbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zt.dbus.R;
import com.zt.dbus.adapter.SpecialListAdapter;
import com.zt.dbus.model.SpecialInfo;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.listener.XListViewListener;
import com.zt.wbus.ui.BaseActivity;
import com.zt.wbus.ui.MyLifeWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：专车列表
 */
public class SpecialListActivity extends BaseActivity {
    private XListView listView;
    private XListViewListener<SpecialInfo> xListViewListener;
    private SpecialListAdapter adapter;
    private LinearLayout noData;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_orderlist_layout, true);
        setTitle("专车列表");
        user = preference.getUser();
        listView = (XListView) findViewById(R.id.xListView);
        noData = (LinearLayout) findViewById(R.id.not_data);
        listView.setOnItemClickListener(new ListItemOnClick());
        adapter = new SpecialListAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Subclassed inline so that item parsing and failure handling can reach this activity's
        // adapter and empty view.
        xListViewListener = new XListViewListener<SpecialInfo>(this, listView, adapter,
            "https://api.transit.example/dzzcjson/getAllCar.do?", "") {

            @Override
            protected List<SpecialInfo> parserData(JSONArray jsonArray) throws JSONException {
                List<SpecialInfo> dataList = new ArrayList<SpecialInfo>();
                SpecialInfo special = null;

                // Copies carId, carUrl, name, appImages and carPrice into a SpecialInfo. optString
                // gives an empty string for a missing key instead of throwing, but an entry that
                // is not an object still throws JSONException.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject newsObj = jsonArray.getJSONObject(i);
                    special = new SpecialInfo();
                    special.setId(newsObj.optString("carId"));
                    special.setLink(newsObj.optString("carUrl"));
                    special.setName(newsObj.optString("name"));
                    special.setPic(newsObj.optString("appImages"));
                    special.setPrice(newsObj.optString("carPrice"));
                    dataList.add(special);
                }
                // The empty view shows only when this page and the adapter are both empty, so an
                // empty later page keeps the rows already shown.
                SpecialListActivity.this.displayNoDate(dataList.size() <= 0 && adapter.getCount() <= 0);
                return dataList;
            }

            @Override
            protected void failNotifi(Throwable error, String content) {
                // On failure the empty view shows only if nothing has loaded before, and a null or
                // empty message produces no toast.
                SpecialListActivity.this.displayNoDate(adapter.getCount() <= 0);
                if (content != null && !content.equals("")) {
                    Toast.makeText(SpecialListActivity.this.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                }
            }
        };
        listView.setXListViewListener(xListViewListener);
        // The first load starts here, with the stored user's credentials as its parameters.
        String[][] params = new String[][]{{"phone", user.getPhone()}, {"password", user.getPassword()}};
        xListViewListener.refresh(params);
    }

    /**
     * Keeps exactly one of the list and the empty view visible.
     */
    private void displayNoDate(boolean isShow) {
        if (isShow) {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);

        }
    }

    /**
     * 内部类 列表点击监听器
     */
    class ListItemOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // A position for which getClickedItem returns null makes the tap do nothing.
            if (adapter.getClickedItem(position) == null) {
                return;
            }
            AccessCooperate accessCooperate = new AccessCooperate();
            // Packs the car's link into an AccessCooperate with an empty param and passes it to
            // MyLifeWebViewActivity under the "access" extra.
            accessCooperate.setName("专车详情");
            accessCooperate.setLink(adapter.getClickedItem(position).getLink());
            accessCooperate.setParam("");
            Intent mIntent = new Intent(SpecialListActivity.this, MyLifeWebViewActivity.class);
            mIntent.putExtra("access", accessCooperate);
            startActivity(mIntent);
        }
    }
}
