/*
 * Lists the transfer plans held in Constant.getTransResults() and opens TransPlanActivity for the
 * plan the user taps. The tap passes that plan's list position and the destination stop name.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.wbus.R;
import com.zt.wbus.adapter.TransResultAdapter;

/**
 * @Description: 可选换乘列表页面
 */
public class TransResultsActivity extends BaseActivity {
    private ListView listView;
    private TransResultAdapter transHistoryAdapter;
    private String startname;
    private String endName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_result, true);
        setTitle("可选换乘方案");

        Intent intent = getIntent();
        startname = intent.getStringExtra("startStopName");
        endName = intent.getStringExtra("destStopName");
        listView = (ListView) findViewById(R.id.trans_result_listview);
        transHistoryAdapter = new TransResultAdapter(this);
        listView.setAdapter(transHistoryAdapter);
        // The adapter takes its rows from Constant rather than from the intent. This list and the
        // detail page therefore index the same shared result, and notifyDataSetChanged redraws the
        // list with it.
        transHistoryAdapter.setTransitRouteResult(Constant.getTransResults());
        transHistoryAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 换乘方案详情：TransPlanActivity 从 Constant 取同一结果，按 position 显示该方案
                Intent planIntent = new Intent(TransResultsActivity.this, TransPlanActivity.class);
                // The row index is all the detail page gets to find the plan. It is only valid
                // while Constant still holds the same result list.
                planIntent.putExtra("position", position);
                planIntent.putExtra("destStopName", endName);
                startActivity(planIntent);
            }
        });
    }
}
