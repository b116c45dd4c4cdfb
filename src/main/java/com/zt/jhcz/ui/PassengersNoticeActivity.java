/*
 * Loads the cruise passenger notices from the network once, when the screen is created, and splits
 * them between two fixed header rows and a scrolling list. onCreate binds only the no-data panel
 * and then starts the request. The other views are bound in initView, which the success callback
 * runs before it touches them. The first two entries go into oneOrTwoList for the header rows, and
 * every later entry goes into list for the ListView. A tap on either part sends that entry's name
 * and content to WebViewActivity.
 */
package com.zt.jhcz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.jhcz.R;
import com.zt.jhcz.adapter.PassengersAdapter;
import com.zt.publicmodule.core.model.PassengerDetailEntity;
import com.zt.publicmodule.core.model.PassengersEntity;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.wbus.ui.BaseActivity;
import com.zt.wbus.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 乘客提示界面
 */
public class PassengersNoticeActivity extends BaseActivity {

    private ListView listView;
    /**
     * Starts as an empty instance rather than null. If parsing throws, entity keeps its earlier
     * value, so the null branch below runs only when the parser itself returns null.
     */
    private PassengersEntity entity = new PassengersEntity();
    private TextView firstText, secondText;
    private LinearLayout firstLayout, secondLayout, noData;
    /**
     * Index 0 backs the first header row and index 1 the second; OnClickSinle reads the entries
     * back by those fixed indexes.
     */
    private List<PassengerDetailEntity> oneOrTwoList = new ArrayList<PassengerDetailEntity>();
    /**
     * Holds response entries from the third one onward, so list position p is response entry p +
     * 2.
     */
    private List<PassengerDetailEntity> list = new ArrayList<PassengerDetailEntity>();
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_passengers_layout, true);
        setTitle("乘客须知");
        // Bound here rather than in initView because the failure callback shows this panel even
        // when initView never ran.
        noData = (LinearLayout) findViewById(R.id.not_data);
        // Falls back to 0 when the starting Intent carries no "type" extra.
        type = getIntent().getIntExtra("type", 0);
        getNoticeDate();
    }

    /**
     * Runs from the success callback, not onCreate. It makes both header rows visible first, and
     * the callback hides them again when the data is short or empty.
     */
    public void initView() {
        firstText = (TextView) findViewById(R.id.passengers_textview_first);
        firstLayout = (LinearLayout) findViewById(R.id.first_layout);
        firstLayout.setVisibility(View.VISIBLE);
        firstLayout.setOnClickListener(new OnClickSinle());
        secondText = (TextView) findViewById(R.id.passengers_textview_second);
        secondLayout = (LinearLayout) findViewById(R.id.second_layout);
        secondLayout.setVisibility(View.VISIBLE);
        secondLayout.setOnClickListener(new OnClickSinle());
        listView = (ListView) findViewById(R.id.passengers_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PassengersNoticeActivity.this, WebViewActivity.class);
                // The position is used directly as an index into list, the same list the adapter
                // was given.
                intent.putExtra("title", list.get(position).getName());
                intent.putExtra("content", list.get(position).getContent());
                startActivity(intent);
            }
        });

    }

    /**
     * 获取乘客须知
     */
    private void getNoticeDate() {
        // The outcome is handled in the callbacks below. A success with a null JSON string changes
        // nothing, so neither data nor the no-data panel appears.
        NetApi.getCruisePassagerNotice(this,new NetResponseListener(this,false) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                String jsonStr = result.getJsonStr();
                if(jsonStr!=null){
                    // Must run before any branch below, since those branches use firstLayout,
                    // firstText, secondLayout and listView.
                    initView();
                    try {
                        entity = ParseJSON.passengerNoticeForCruise(jsonStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (entity != null) {
                        // Only the result code "1" counts as success; any other code shows the
                        // server's description in a toast.
                        if (entity.getResultCode().equals("1")) {
                            // With no entries, both header rows are hidden, the no-data panel is
                            // shown, and the ListView never gets an adapter.
                            if (entity.getData().isEmpty()) {
                                noData.setVisibility(View.VISIBLE);
                                firstLayout.setVisibility(View.GONE);
                                secondLayout.setVisibility(View.GONE);
                                return;
                            }
                            noData.setVisibility(View.GONE);
                            // Example: with 5 entries, entries 0 and 1 fill the header rows and
                            // entries 2 to 4 go into list. With exactly 1 entry, the second row is
                            // hidden and list stays empty.
                            oneOrTwoList.add(entity.getData().get(0));
                            firstText.setText(entity.getData().get(0).getName());
                            if (entity.getData().size() >= 2) {
                                secondLayout.setVisibility(View.VISIBLE);
                                oneOrTwoList.add(entity.getData().get(1));
                                secondText.setText(entity.getData().get(1).getName());
                            } else {
                                secondLayout.setVisibility(View.GONE);
                            }
                            // Starting at 2 keeps the header entries out of the list; with fewer
                            // than 3 entries the loop body never runs.
                            for (int i = 2; i < entity.getData().size(); i++) {
                                list.add(entity.getData().get(i));
                            }
                            listView.setAdapter(new PassengersAdapter(getContext(), list));
                        } else {
                            noData.setVisibility(View.VISIBLE);
                            Toast.makeText(getContext(), entity.getResultDes(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached only when the parser returned null; a generic error toast is
                        // shown.
                        noData.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Shows the no-data panel and the message when the message is non-empty, then hands
            // over to the base listener's failure handling.
            protected void onFailure(Throwable error, String content) {
                noData.setVisibility(View.VISIBLE);
                if (content != null && !content.equals("")) {
                    Toast.makeText(PassengersNoticeActivity.this, content, Toast.LENGTH_SHORT).show();
                }
                super.onFailure(error, content);
            }
        });

    }

    private class OnClickSinle implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both header rows share this listener class, so the clicked view's id decides which
            // stored entry opens.
            if (v.getId() == R.id.first_layout) {
                Intent intent = new Intent(PassengersNoticeActivity.this, WebViewActivity.class);
                intent.putExtra("title", oneOrTwoList.get(0).getName());
                intent.putExtra("content", oneOrTwoList.get(0).getContent());
                startActivity(intent);
            } else if (v.getId() == R.id.second_layout) {
                Intent intent = new Intent(PassengersNoticeActivity.this, WebViewActivity.class);
                intent.putExtra("title", oneOrTwoList.get(1).getName());
                intent.putExtra("content", oneOrTwoList.get(1).getContent());
                startActivity(intent);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the slide and alpha animations each time
        // finish is called.
        overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }
}
