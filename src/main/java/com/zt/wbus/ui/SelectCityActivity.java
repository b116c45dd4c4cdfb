/*
 * Lists the supported cities from CITIES in a single-choice list and checks the one whose code
 * equals the saved city code. Tapping a row saves that row's code through preference.setCityCode,
 * shows a toast and closes. Screens that read the code afterwards then use the new city.
 */
package com.zt.wbus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zt.wbus.R;

/**
 * 城市选择：列出已开通的城市，选中的城市编码存入设置表（SettingPreference.setCityCode）
 */
public class SelectCityActivity extends BaseActivity {
    /** 已开通城市：编码, 名称 */
    private static final String[][] CITIES = {{"218", "武汉"}};

    private ListView cityListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city, false);
        setTitle("选择城市");
        cityListView = (ListView) findViewById(R.id.city_listview);

        String[] names = new String[CITIES.length];
        String currentCode = preference.getCityCode();
        // Stays -1 when the saved code is not in CITIES, so no row starts checked.
        int current = -1;
        for (int i = 0; i < CITIES.length; i++) {
            names[i] = CITIES[i][1];
            if (CITIES[i][0].equals(currentCode)) {
                current = i;
            }
        }
        cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cityListView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, names));
        if (current >= 0) {
            cityListView.setItemChecked(current, true);
        }
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes CITIES directly, because names was filled in the same order.
                preference.setCityCode(CITIES[position][0]);
                Toast.makeText(SelectCityActivity.this, "已切换到" + CITIES[position][1], Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
