/*
 * Lets the user pick a place by keyword and returns its name and coordinates to the caller. Each
 * text change either shows saved history (empty text) or starts an async POI search in the saved
 * city. onPoiSearched drops any reply whose query no longer matches the box. History and search
 * results both reach the same TransPoiAdapter as PoiItem lists. Picking a row saves it to the
 * search history with its earlier query count, sets the start or end result and finishes.
 */
package com.zt.wbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.model.PoiInfo;
import com.zt.wbus.R;
import com.zt.wbus.adapter.TransPoiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索：输入关键字查地点，选中后带坐标返回。
 * titleFlag "0" 选起点（结果码 1003，名称放 "start"），"1" 选终点（结果码 1004，名称放 "end"）。
 * 输入框为空时列出搜索历史。
 */
public class SearchPoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * Result codes that let the caller tell a start pick from an end pick.
     */
    private static final int RESULT_START = 1003;
    private static final int RESULT_END = 1004;

    private EditText searchEdit;
    private ImageView clearImage;
    private ProgressBar progressBar;
    private ListView listView;
    private TransPoiAdapter adapter;

    private String titleFlag;
    /**
     * Holds the history list that showHistory loaded last. selectPoi looks up the chosen place
     * here to carry over its query count. It starts empty so that lookup works before any history
     * is loaded.
     */
    private List<PoiInfo> historyList = new ArrayList<PoiInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi, false);
        titleFlag = getIntent().getStringExtra("titleFlag");
        // Any titleFlag other than "1", including none, means choosing the start point.
        setTitle("1".equals(titleFlag) ? "选择终点" : "选择起点");

        searchEdit = (EditText) findViewById(R.id.search_poi_edit);
        clearImage = (ImageView) findViewById(R.id.search_poi_clear);
        progressBar = (ProgressBar) findViewById(R.id.search_poi_progress);
        listView = (ListView) findViewById(R.id.search_poi_list);
        String name = getIntent().getStringExtra("name");
        // A passed name becomes the hint only. The box stays empty, so history is shown first.
        if (!TextUtils.isEmpty(name)) {
            searchEdit.setHint(name);
        }

        adapter = new TransPoiAdapter(this, progressBar, clearImage, databaseHelper);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem item = adapter.getItem(position);
                // Rows without coordinates are ignored, because a pick is returned as a position.
                if (item != null && item.getLatLonPoint() != null) {
                    selectPoi(item);
                }
            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // The text is trimmed, so input of only spaces counts as empty and brings back
                // history instead of searching.
                if (TextUtils.isEmpty(keyword)) {
                    clearImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    showHistory();
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                    // A new search starts on every change with no delay. Overlapping replies are
                    // filtered in onPoiSearched.
                    searchPoi(keyword);
                }
            }
        });
        // Sets the same state as the empty-text branch, because no watcher fires while the box
        // stays untouched.
        clearImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        showHistory();
    }

    /**
     * 搜索历史，查询次数最多的两条在前
     */
    private void showHistory() {
        // The list returned by dataUpdate is kept for selectPoi. Each entry becomes a PoiItem with
        // an empty id, so history and search rows share one adapter.
        historyList = adapter.dataUpdate(BusDbHelper.queryPoiAll(getDatabaseHelper()));
        ArrayList<PoiItem> items = new ArrayList<PoiItem>();
        for (PoiInfo info : historyList) {
            items.add(new PoiItem("", new LatLonPoint(info.getLat(), info.getLng()),
                    info.getName(), info.getAddress()));
        }
        adapter.setListData(items);
    }

    private void searchPoi(String keyword) {
        progressBar.setVisibility(View.VISIBLE);
        // The search type is empty and the city is the saved city code.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", preference.getCityCode());
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // 只显示与当前输入一致的那次搜索
        if (isFinishing() || result == null
                || !result.getQuery().getQueryString().equals(searchEdit.getText().toString().trim())) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // An empty POI list simply clears the rows.
        adapter.setListData(result.getPois());
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    /**
     * 记入搜索历史，并把名称和坐标返回给调用方
     */
    private void selectPoi(PoiItem item) {
        double lat = item.getLatLonPoint().getLatitude();
        double lng = item.getLatLonPoint().getLongitude();

        PoiInfo poiInfo = new PoiInfo();
        poiInfo.setName(item.getTitle());
        poiInfo.setAddress(item.getSnippet());
        poiInfo.setLat(lat);
        poiInfo.setLng(lng);
        // 已在历史里的地点沿用它的查询次数
        for (PoiInfo info : historyList) {
            if (info.getName().equals(poiInfo.getName()) && info.getAddress().equals(poiInfo.getAddress())) {
                poiInfo.setQueryTimes(info.getQueryTimes());
                break;
            }
        }
        BusDbHelper.addSearchPoi(getDatabaseHelper(), poiInfo);

        Intent intent = new Intent();
        // Coordinates go both as a LatLng and as separate lat and lng doubles, so callers can read
        // either form.
        intent.putExtra("latlng", new LatLng(lat, lng));
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        if ("1".equals(titleFlag)) {
            intent.putExtra("end", item.getTitle());
            setResult(RESULT_END, intent);
        } else {
            intent.putExtra("start", item.getTitle());
            setResult(RESULT_START, intent);
        }
        finish();
    }
}
