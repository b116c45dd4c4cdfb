/*
 * Displays one custom bus line's details and starts booking for it. initData reads the line id
 * from the "StationId" extra, fetches and parses the detail, fills the views and the
 * departure-time spinner, and copies the line's fields into app.userMesEtity, an entity held on
 * the application instance. The departure spinner and the passenger-type radio buttons write the
 * user's choices into that same entity. Leaving by the title-bar button or the back key clears it.
 * The book button, or a return from login with the DZ_LOGIN result code, goes through goTo, which
 * picks the next screen from the line's state.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.cbus.R;
import com.zt.cbus.adapter.SpinnerAdapter;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.CityAreaEntity;
import com.zt.publicmodule.core.model.LineDetailEntity;
import com.zt.publicmodule.core.model.LineSchemeEntity;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LineDetailActivity extends BaseActivity {
    private static final String TAG = "LineDetailActivity";

    private TextView lineName;
    private TextView singlePrice;
    private TextView lineNum;
    private TextView startDate;
    private TextView sumTime;
    private Spinner goTimeSpinner;
    private ImageButton goTimeImgBtn;

    private TextView upStop;
    private TextView downStop;
    private Button orderBtn;
    private RadioButton userType1, userType2;
    private RelativeLayout intoMap;

    private LinearLayout workerLinear;
    /**
     * Set only after a successful parse; stays null if the request fails or the response cannot be
     * parsed.
     */
    private LineSchemeEntity lineScheme;
    /**
     * Every click handler checks this for null, so the buttons do nothing until the detail has
     * loaded.
     */
    private LineDetailEntity stationLine;
    private PublicApplication app;
    private SettingPreference perfer;
    private String stationLineId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_detail_layout, true);
        this.app = PublicApplication.getInstance();
        perfer = new SettingPreference(databaseHelper);
        initView();
        initData();
    }

    public void initView() {
        lineName = (TextView) findViewById(R.id.line_detail_linename);
        singlePrice = (TextView) findViewById(R.id.line_detail_single_price);
        lineNum = (TextView) findViewById(R.id.line_detail_line_num);
        startDate = (TextView) findViewById(R.id.line_detail_start_date);
        sumTime = (TextView) findViewById(R.id.line_detail_departure_f_time);
        goTimeSpinner = (Spinner) findViewById(R.id.line_detail_go_time_spinner);
        goTimeImgBtn = (ImageButton) findViewById(R.id.line_detail_go_time_imgbtn);
        goTimeImgBtn.setOnClickListener(new MyOnClick());
        // Spinner控件如果不设置onTouchListener, 当Spinner被点击时, 无法更改ImageView的背景
        goTimeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Copies the spinner's pressed state onto the image button. Returning false leaves
                // the touch unconsumed, so the spinner still opens its dropdown.
                if (goTimeSpinner.isPressed()) {
                    goTimeImgBtn.setPressed(true);
                }
                return false;
            }
        });
        sumTime = (TextView) findViewById(R.id.line_detail_departure_f_time);
        upStop = (TextView) findViewById(R.id.line_detail_upbus_stop);
        downStop = (TextView) findViewById(R.id.line_detail_downbus_stop);
        orderBtn = (Button) findViewById(R.id.line_detail_book_btn);
        orderBtn.setOnClickListener(new MyOnClick());
        intoMap = (RelativeLayout) findViewById(R.id.line_detail_map_image);
        intoMap.setOnClickListener(new MyOnClick());
        userType1 = (RadioButton) findViewById(R.id.user_type1);
        userType1.setOnCheckedChangeListener(new CheckedChangeListener());
        userType2 = (RadioButton) findViewById(R.id.user_type2);
        userType2.setOnCheckedChangeListener(new CheckedChangeListener());
        workerLinear = (LinearLayout) findViewById(R.id.worker_linear);
    }

    public void initData() {
        // The line id comes only from the launching intent's "StationId" extra.
        stationLineId = getIntent().getStringExtra("StationId");
        setTitle(true, "线路详情");
        LogBus.i(TAG, "params@stationLineId=" + stationLineId);
        NetApi.getLineDetail(this, stationLineId, new NetResponseListener(this, false) {
            @Override
            protected void onSuccess(NetResponseResult netResponseResult) {
                // If parsing throws, the method returns before any view or shared field is set,
                // and stationLine stays null.
                try {
                    lineScheme = ParseJSON.detailLineList(netResponseResult.getDataJSONObject());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                stationLine = lineScheme.getStationLine();
                // When the stored line id differs from this line's id, the shared entity is
                // cleared first. For the same line, earlier choices are kept and only the fields
                // below are overwritten.
                if(!app.userMesEtity.getStationLineId().equals(stationLine.getStationLineId())){
                    app.userMesEtity.clearData();
                }
                // A worker type of "1" shows the passenger-type row and defaults the user type to
                // "1", matching the second radio button. Any other value hides the row and leaves
                // the user type unchanged.
                if (stationLine.getWorkerType().equals("1")) {
                    workerLinear.setVisibility(View.VISIBLE);
                    app.userMesEtity.setUserType("1");
                } else {
                    workerLinear.setVisibility(View.GONE);
                }
                lineName.setText(stationLine.getStartName() + " --> " + stationLine.getEndName());
                lineNum.setText(stationLine.getLineNum());
                singlePrice.setText(stationLine.getPrice() + "元");
                startDate.setText(lineScheme.getStartDate());
                sumTime.setText("(全程预计" + stationLine.getRoleTime() + ")");


                // Departure times arrive as one comma-separated string. Each piece becomes a
                // spinner entry whose pcode is its index as text, so "A,B" gives pcode "0" named
                // "A" and pcode "1" named "B".
                String[] departureTimeArray = stationLine.getDepartureTime().split(",");
                List<CityAreaEntity> timeList = new ArrayList<CityAreaEntity>();
                for (int i = 0; i < departureTimeArray.length; i++) {
                    CityAreaEntity timeEntity = new CityAreaEntity();
                    timeEntity.setPcode(i + "");
                    timeEntity.setName(departureTimeArray[i]);
                    timeList.add(timeEntity);
                }
                SpinnerAdapter timeAdapter = new SpinnerAdapter(LineDetailActivity.this, timeList);
                goTimeSpinner.setAdapter(timeAdapter);
                // The listener is attached after the adapter is set. The spinner's first selection
                // then writes the first departure time into the shared entity, without the user
                // touching it.
                goTimeSpinner.setOnItemSelectedListener(new SpinnerOnSelectedListener());

                upStop.setText(stationLine.getOnStation());
                downStop.setText(stationLine.getOffStation());

                // These fields hold the line's own data. The calendar state is fixed at "1" here
                // and is also passed to the calendar screen in goTo.
                app.userMesEtity.setStationLineId(stationLine.getStationLineId());
                app.userMesEtity.setStartStation(stationLine.getStartName());
                app.userMesEtity.setEndStation(stationLine.getEndName());
                app.userMesEtity.setOnStation(stationLine.getOnStation());
                app.userMesEtity.setOffStation(stationLine.getOffStation());
                app.userMesEtity.setStartDate(lineScheme.getStartDate());
                app.userMesEtity.setEndDate(lineScheme.getEndDate());
                app.userMesEtity.setGoDate(stationLine.getRestList());
                app.userMesEtity.setSinglePrice(stationLine.getPrice());
                app.userMesEtity.setLineNum(stationLine.getLineNum());
                app.userMesEtity.setHasBack(lineScheme.getHasBack());
                app.userMesEtity.setCalendarState("1");
                app.userMesEtity.setMapImage(stationLine.getMapImage());
                app.userMesEtity.setStreeImage(stationLine.getStreeImage());
                app.userMesEtity.setAndroidDes(stationLine.getAndroidDes());
                app.userMesEtity.setImageUrl(stationLine.getImageUrl());
                app.userMesEtity.setState(stationLine.getState());
            }

            @Override
            protected void onFailure(Throwable error, String msg) {
                if (msg != null && !msg.equals("")) {
                    Toast.makeText(LineDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                super.onFailure(error, msg);
            }
        });
    }

    public class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.line_detail_book_btn) {
                if (stationLine != null) {
                    // Booking goes ahead only when the saved user has a non-empty phone number.
                    // With no phone, the click does nothing here, and onActivityResult retries
                    // after a login.
                    if (orderBtn.isEnabled()) {
                        User user = perfer.getUser();
                        if (ValidateUtils.isNotEmpty(user.getPhone())) {
                            goTo(user);
                        }
                    }
                }
            } else if (v.getId() == R.id.line_detail_map_image) {
                if (stationLine != null) {
                    // An empty image URL shows a short notice that no station image exists.
                    if (!stationLine.getImageUrl().equals("")) {
                        AccessCooperate ac = new AccessCooperate();
                        ac.setName("地点详情");
                        ac.setLink(stationLine.getImageUrl());
                        ac.setParam("");
                    } else {
                        Toast.makeText(getApplicationContext(), "暂无站点图片", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (v.getId() == R.id.line_detail_go_time_imgbtn) {
                // Marks the spinner pressed and clicks it, so the arrow button opens the same
                // dropdown as tapping the spinner.
                if (stationLine != null && goTimeSpinner != null) {
                    goTimeSpinner.setPressed(true);
                    goTimeSpinner.performClick();
                }
            }
        }

    }

    /**
     * Copies the saved user's phone and password into the shared entity, then picks the next
     * screen by line state. "0" opens passenger details, and "1" opens the calendar with the
     * scheme's start and end dates and the line's rest list. Any other state sets no intent and
     * starts nothing.
     */
    private void goTo(User user) {
        Intent intent = null;
        app.userMesEtity.setPhone(user.getPhone());
        app.userMesEtity.setPassword(user.getPassword());
        if (stationLine.getState().equals("0")) {
            intent = new Intent(this, PassengerInfosActivity.class);
        } else if (stationLine.getState().equals("1")) {
            intent = new Intent(this, LineDetailCalendarActivity.class);
            intent.putExtra("accessMode", "1");
            intent.putExtra("calendarState", "1");
            intent.putExtra("startDate", lineScheme.getStartDate());
            intent.putExtra("endDate", lineScheme.getEndDate());
            intent.putExtra("goDate", stationLine.getRestList());
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the DZ_LOGIN result code, arriving after the detail has loaded, resumes booking,
        // and the request code is ignored. The user is read again from preferences so a fresh
        // login is picked up.
        if (Constant.DZ_LOGIN == resultCode && stationLine != null) {
            User user = perfer.getUser();
            if (ValidateUtils.isNotEmpty(user.getPhone())) {
                goTo(user);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class SpinnerOnSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long arg3) {
            // The selected entity's name is the raw departure-time piece split from the server
            // string.
            CityAreaEntity area = (CityAreaEntity) adapterView.getItemAtPosition(position);
            app.userMesEtity.setUserSelectedGoTime(area.getName());
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the button becoming checked writes the type: the first button sets "0" and the
            // second sets "1". The unchecking event of the other button is ignored.
            if (buttonView.getId() == R.id.user_type1) {
                if (isChecked) {
                    app.userMesEtity.setUserType("0");
                }
            } else if (buttonView.getId() == R.id.user_type2) {
                if (isChecked) {
                    app.userMesEtity.setUserType("1");
                }
            }
        }
    }

    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();
        // The shared entity is cleared on exit, so the next line opened starts without this line's
        // choices.
        app.userMesEtity.clearData();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key clears the shared entity and finishes here itself. Returning false
            // stops the event from reaching the default handling.
            app.userMesEtity.clearData();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
