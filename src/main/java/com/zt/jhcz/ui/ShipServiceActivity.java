/*
 * Lists ship services in a pull-to-refresh list that can also load more pages. XListViewListener
 * fetches pages and hands each JSON array to parserData, which maps items to ShipServiceEntity and
 * toggles the empty view. The first page is requested at the end of initView. Tapping an item
 * opens ShipServiceItemActivity with that service's activityId and serviceName.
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
import com.zt.jhcz.adapter.ShipServiceAdapter;
import com.zt.jhcz.model.ShipServiceEntity;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.listener.XListViewListener;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 游轮，邮轮服务列表显示页
* */
public class ShipServiceActivity extends BaseActivity {
    private  ShipServiceAdapter adapter;
    private Context mContext;
    private XListView listView;
    private LinearLayout noData;
    /**
     * Owns the paging requests and feeds the adapter; parserData and failNotifi are its hooks for
     * parsing and errors.
     */
    private XListViewListener<ShipServiceEntity> xListViewListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_layout,true);
        getWindow().setBackgroundDrawable(null);
        mContext = this;
        initView();
    }

    private void initView(){
        setTitle("主题服务");
        listView=(XListView)findViewById(R.id.xListView);
        noData=(LinearLayout)findViewById(R.id.not_data);
        listView.setOnItemClickListener(new MyOnItemClicklistener());
        adapter=new ShipServiceAdapter(ShipServiceActivity.this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        xListViewListener= new XListViewListener<ShipServiceEntity>(this,listView,adapter, "http://bus.example/gjdz/jhcz/json/getAllActivity.do?",""){
            @Override
            protected List<ShipServiceEntity> parserData(JSONArray jsonArray) throws JSONException {
                // A fresh list per batch; appending it to or replacing the adapter's items is left
                // to the listener.
                List<ShipServiceEntity> shipServiceEntities = new ArrayList<ShipServiceEntity>();
                for(int i=0;i<jsonArray.length();i++){
                    // getJSONObject throws JSONException on a non-object element, which parserData
                    // declares and passes on.
                    JSONObject object=jsonArray.getJSONObject(i);
                    ShipServiceEntity entity=new ShipServiceEntity();
                    // optString yields an empty string for a missing key, so absent fields never
                    // become null.
                    entity.setId(object.optString("id"));
                    entity.setImageUrl(object.optString("image"));
                    entity.setServiceName(object.optString("name"));
                    entity.setIntroduce(object.optString("intro"));
                    shipServiceEntities.add(entity);
                }
                // A parsed batch with no items shows the empty view only when nothing is loaded
                // yet. A non-empty batch restores the list.
                displayNoDate(shipServiceEntities.size() <= 0 && adapter.getCount() <= 0);
                return shipServiceEntities;
            }
            @Override
            protected void failNotifi(Throwable t,String errorMsg) {
                if(errorMsg != null && !errorMsg.equals("")){
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
                // A failure switches to the empty view only when no items are loaded. The toast
                // appears only for a non-empty message.
                displayNoDate(adapter.getCount() <= 0);
            }
        };

        listView.setXListViewListener(xListViewListener);
        // Loads the first page right away, with no extra query parameters.
        xListViewListener.refresh((String[][]) null);

    }

    class MyOnItemClicklistener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ShipServiceEntity entity = adapter.getClickedItem(position);
            // A position without an entity is ignored, so no screen opens.
            if(entity == null){
                return;
            }
            Intent intent=new Intent(mContext, ShipServiceItemActivity.class);
            // getClickedItem is called again for each field; it must return the same entity that
            // was null-checked above.
            intent.putExtra("activityId", adapter.getClickedItem(position).getId());
            intent.putExtra("serviceName",adapter.getClickedItem(position).getServiceName());
            startActivity(intent);
        }

    }

    /**
     * 控制页面是否显示无数据时候的页面
     */
    private void displayNoDate(boolean no){
        // Exactly one of the list and the empty view is visible after each call.
        if(no){
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

}
