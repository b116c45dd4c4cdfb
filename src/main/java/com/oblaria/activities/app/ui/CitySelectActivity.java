/*
 * Lets the user pick a city from a list fetched asynchronously. onCreate builds the list with a
 * footer tip and then requests the cities; the listener's result is posted to mHandler, which
 * either fills cityList or shows the error text in the footer. Picking a city returns its id and
 * name with RESULT_OK and finishes. The adapter is given the city id the app currently holds so it
 * can mark it.
 */
package com.oblaria.activities.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaria.activities.app.adapter.CitySelectAdapter;
import com.oblaria.activities.app.application.AppContext;
import com.oblaria.activities.app.base.BaseActivity;
import com.oblaria.activities.app.common.CityBean;
import com.oblaria.activities.app.common.CityEntity;
import com.oblaria.activities.app.common.CityResult;
import com.pelbevo.wbus.R;
import com.calnotia.android.tools.net.http.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择界面
 */
public class CitySelectActivity extends BaseActivity{

    /**
     * The message value mHandler acts on for a loaded city list.
     */
    private static final int MSG_GET_CITY_SUCC = 0x0;

    /**
     * The adapter shares this same list object, so updateCityList edits it in place instead of
     * replacing it.
     */
    private List<CityEntity> cityList = new ArrayList<CityEntity>();

    private ListView cityListView;
    private CitySelectAdapter<CityEntity> citySelectAdapter;
    private TextView textCityTip;
    private AppContext app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        app = AppContext.getContext(this);
        initView();
        requestCityList();
    }
    public void initView(){
        cityListView = (ListView)findViewById(R.id.city_listview);
        textCityTip = createFooterView();
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        cityListView.addFooterView(textCityTip);
        citySelectAdapter = new CitySelectAdapter<CityEntity>(this,cityList);
        citySelectAdapter.setCurrentCode(app.getCityId());
        cityListView.setAdapter(citySelectAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at index cityList.size(), so a tap on it is ignored; for
                // example, with 5 cities, position 5 is the footer.
                if(position!=cityList.size()) {
                    Intent intent = new Intent();
                    CityEntity entity = cityList.get(position);
                    intent.putExtra("cityId", entity.getId());
                    intent.putExtra("cityName", entity.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
    public void doFinish(View view){
        finish();
    }

    /**
     * Copies the new items into the shared list, notifies the adapter, and swaps the footer's
     * loading text for a closing note.
     */
    public void updateCityList(List<CityEntity> newCityList){
        cityList.clear();
        for(CityEntity city:newCityList){
            cityList.add(city);
        }
        citySelectAdapter.notifyDataSetChanged();
        textCityTip.setText("更多城市会陆续推出，感谢您的支持！");
    }

    private TextView createFooterView(){
        TextView textCityTip = new TextView(this);
        textCityTip.setGravity(Gravity.CENTER);
        // setHeight takes pixels, while the text size is given in sp.
        textCityTip.setHeight(50);
        textCityTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textCityTip.setClickable(false);
        textCityTip.setText("努力加载中...");
        return textCityTip;
    }

    /**
     * Created with the activity on the thread that builds it, so messages sent from the request
     * callback run the view updates on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_GET_CITY_SUCC:
                    CityResult result = (CityResult)msg.obj;
                    updateCityList(result.getCityList());
                    break;
                case MSG_SHOW_ERROR:
                    textCityTip.setText(String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    public void requestCityList(){
        app.getCommonHelper().asyncGetCityList(AppContext.getExecutorPool(), cityListener);
    }

    /**
     * onComplete touches no views; it sends either the error message or the resolved CityResult
     * through mHandler.
     */
    private RequestListener<CityBean> cityListener = new RequestListener<CityBean>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(CityBean bean) {
            if(!bean.checkAvailble()){
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_SHOW_ERROR;
                msg.obj = bean.getErrorMsg();
                mHandler.sendMessage(msg);
            }else{
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_GET_CITY_SUCC;
                msg.obj = bean.resolve();
                mHandler.sendMessage(msg);
            }
        }
    };
    /**
     * Its value differs from MSG_GET_CITY_SUCC so the handler's switch can tell the two apart, and
     * being a constant lets it serve as a case label.
     */
    private final int MSG_SHOW_ERROR = 0x44;
}
