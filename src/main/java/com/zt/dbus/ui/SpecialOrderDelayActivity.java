/*
 * Lets the user ask to postpone a special-route order: the original dates and times are shown, new
 * ones are picked, and the new values are sent to the server. onCreate reads the OrderInfo from
 * the intent, binds the views in initView, then fills the original values in initData. That must
 * come after initView, since it writes to the bound views. initData also counts the original
 * use-car dates into dateCount, which decides the return-field visibility. Extra date rows keep
 * their values in two parallel lists: the handler fills them from messages, and onDeleteLister
 * shrinks them. submitOrder checks the date count, blanks and duplicates, then builds the request.
 */
package com.zt.dbus.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.dbus.R;
import com.zt.dbus.model.OrderInfo;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.DatePickertDailog;
import com.zt.publicmodule.core.widget.DateTextLayout;
import com.zt.wbus.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 特殊专线订单延期界面
 */
public class SpecialOrderDelayActivity extends BaseActivity implements View.OnClickListener, CommonHandler.MessageHandler {

    private LinearLayout newUseCarDateAddLinear;
    private ImageView newUseCarDateAddIv;
    /**
     * Extra date rows in the order they were added. Each row's index equals its position here and
     * in mUseCarDateList.
     */
    private List<DateTextLayout> mUseCarDateRelativeList = new ArrayList<DateTextLayout>();
    /**
     * Picked date for each extra row, kept in step with mUseCarDateRelativeList. "0" marks a row
     * whose date has not been set yet.
     */
    private List<String> mUseCarDateList = new ArrayList<String>();
    private LinearLayout newStartTimeLinear;
    private LinearLayout newGobackDateLinear;
    private LinearLayout newGobackTimeLinear;
    private Button submitBtn;
    private RelativeLayout newUseCarDateRelative;
    private TextView newUseCarDateTv;
    private TextView newStartTimeTv;
    private TextView newGobackDateTv;
    private TextView newGobackTimeTv;
    private Context mContext;
    private TextView showOrderNumberTv;
    private TextView showStartDateTv;
    private TextView showStartTimeTv;
    private TextView showGobackDateTv;
    private TextView showGobackTimeTv;
    private OrderInfo orderInfo;
    private String useCarDate;
    private String startTime;
    private String gobackDate;
    private String gobackTime;
    /**
     * Number of comma-separated dates in the original order, as counted in initData. The submitted
     * list must have exactly this many dates.
     */
    private int dateCount;
    private User user;
    private SimpleDateFormat formatDate;
    private String orderId;
    private String TAG = "SpecialOrderDelayActivity";
    /**
     * Styled context that every date and time picker on this screen is built with.
     */
    private ContextThemeWrapper contextTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_order_delay, true);
        Log.i("TAG", "进入订单延期界面");
        // Wraps this activity in the pickerdialog style so the picker dialogs take that theme.
        contextTheme = new ContextThemeWrapper(SpecialOrderDelayActivity.this, R.style.pickerdialog);
        mContext = this;
        formatDate = new SimpleDateFormat("yyyy-MM-dd");
        setTitle("订单延期申请");
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry an OrderInfo under "order". Its id and date/time getters
        // are dereferenced below without null checks.
        orderInfo = (OrderInfo) extras.getSerializable("order");
        user = preference.getUser();
        orderId = orderInfo.getId().toString();
        initView();
        initData();
    }

    /**
     * Shows the order's original values, with "无" for a field that is empty after trimming. It
     * also sets dateCount and the return-field visibility from those values.
     */
    private void initData() {
        //展示原始数据
        showOrderNumberTv.setText(orderInfo.getId().toString().trim());
        if (ValidateUtils.isEmpty(orderInfo.getUseCarDate().toString().trim())) {
            showStartDateTv.setText("无");
        } else {
            showStartDateTv.setText(orderInfo.getUseCarDate().toString().trim());
        }
        if (ValidateUtils.isEmpty(orderInfo.getStartTime().toString().trim())) {
            showStartTimeTv.setText("无");
        } else {
            showStartTimeTv.setText(orderInfo.getStartTime().toString().trim());
        }
        if (ValidateUtils.isEmpty(orderInfo.getGobackDate().toString().trim())) {
            showGobackDateTv.setText("无");
        } else {
            showGobackDateTv.setText(orderInfo.getGobackDate().toString().trim());
        }
        if (ValidateUtils.isEmpty(orderInfo.getGobackTime().toString().trim())) {
            showGobackTimeTv.setText("无");
        } else {
            showGobackTimeTv.setText(orderInfo.getGobackTime().toString().trim());
        }

        //根据原用车日期数量设定返程控件的显示
        String useCarDate = showStartDateTv.getText().toString();
        // Example: "a,b,c" splits into three parts, so dateCount is 3 and the user must add two
        // extra rows.
        String[] split = useCarDate.split(",");
        dateCount = split.length;
        // For a round trip with a single date, both the return date and the return time can be
        // edited. With several dates, only the return time can. One-way orders hide both.
        if (orderInfo.getIsGoback().equals("1")) {//往返订单
            if (dateCount == 1) {
                newGobackDateLinear.setVisibility(View.VISIBLE);
                newGobackTimeLinear.setVisibility(View.VISIBLE);
            } else {
                newGobackDateLinear.setVisibility(View.GONE);
                newGobackTimeLinear.setVisibility(View.VISIBLE);
            }
        } else {
            newGobackDateLinear.setVisibility(View.GONE);
            newGobackTimeLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view and registers this activity as the click listener for the pickers, the add
     * icon and submit.
     */
    private void initView() {
        //相对布局
        newUseCarDateRelative = (RelativeLayout) findViewById(R.id.new_use_car_date_relative);
        newUseCarDateRelative.setOnClickListener(this);
        newUseCarDateAddLinear = (LinearLayout) findViewById(R.id.new_use_car_date_add_linear);
        newUseCarDateAddLinear.setOnClickListener(this);
        newStartTimeLinear = (LinearLayout) findViewById(R.id.new_start_time_linear);
        newStartTimeLinear.setOnClickListener(this);
        newGobackDateLinear = (LinearLayout) findViewById(R.id.new_goback_date_linear);
        newGobackDateLinear.setOnClickListener(this);
        newGobackTimeLinear = (LinearLayout) findViewById(R.id.new_goback_time_linear);
        newGobackTimeLinear.setOnClickListener(this);
        //原始数据
        showOrderNumberTv = (TextView) findViewById(R.id.show_order_number_tv);
        showStartDateTv = (TextView) findViewById(R.id.show_start_date_tv);
        showStartTimeTv = (TextView) findViewById(R.id.show_start_time_tv);
        showGobackDateTv = (TextView) findViewById(R.id.show_goback_date_tv);
        showGobackTimeTv = (TextView) findViewById(R.id.show_goback_time_tv);

        newUseCarDateTv = (TextView) findViewById(R.id.new_use_car_date_tv);
        newStartTimeTv = (TextView) findViewById(R.id.new_start_time_tv);
        newGobackDateTv = (TextView) findViewById(R.id.new_goback_date_tv);
        newGobackTimeTv = (TextView) findViewById(R.id.new_goback_time_tv);

        newUseCarDateAddIv = (ImageView) findViewById(R.id.new_use_car_date_add_iv);
        newUseCarDateAddIv.setOnClickListener(this);
        //提交
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_use_car_date_relative) {//用车日期
            // Opens the date picker; the chosen date only updates the first new-date label.
            new DatePickertDailog(contextTheme, new DatePickertDailog.OnDateTimeListener() {
                public void onDateSet(String date) {
                    newUseCarDateTv.setText(date);
                }
            }, 0, System.currentTimeMillis(), "date").show();
        } else if (v.getId() == R.id.new_use_car_date_add_iv) {//添加用车日期
            //动态添加相对布局DateTextLayout
            DateTextLayout dateTextLayout = new DateTextLayout(mContext, handler);
            dateTextLayout.setIndex(mUseCarDateRelativeList.size());
            dateTextLayout.setOnDeleteLister(onDeleteLister);
            newUseCarDateAddLinear.addView(dateTextLayout);
            mUseCarDateRelativeList.add(dateTextLayout);
            mUseCarDateList.add("0");

        } else if (v.getId() == R.id.new_start_time_linear) {//出车时间
            // Opens a picker in "time" mode for the new start time.
            new DatePickertDailog(contextTheme, new DatePickertDailog.OnDateTimeListener() {
                public void onDateSet(String date) {
                    newStartTimeTv.setText(date);
                }
            }, 0, System.currentTimeMillis(), "time").show();
        } else if (v.getId() == R.id.new_goback_date_linear) {//返回日期
            // Return-date picker; this row is visible only for a round trip with a single date.
            new DatePickertDailog(contextTheme, new DatePickertDailog.OnDateTimeListener() {
                public void onDateSet(String date) {
                    newGobackDateTv.setText(date);
                }
            }, 0, System.currentTimeMillis(), "date").show();
        } else if (v.getId() == R.id.new_goback_time_linear) {//返回时间
            new DatePickertDailog(contextTheme, new DatePickertDailog.OnDateTimeListener() {
                public void onDateSet(String date) {
                    newGobackTimeTv.setText(date);
                }
            }, 0, System.currentTimeMillis(), "time").show();
        } else if (v.getId() == R.id.submit_btn) {//提交订单
            //用车日期数量必须与之前一致
            submitOrder();
        }
    }

    //提交订单
    private void submitOrder() {
        // Collects the first picked date and each extra row's date into one comma-joined string
        // for departDate.
        StringBuffer dateStr = new StringBuffer();
        // The new date count is the first field plus one per extra row. Example: dateCount 2 with
        // one extra row passes, while no extra rows shows the count-mismatch toast.
        if (dateCount == (mUseCarDateList.size() + 1)) {
            List<String> dateList = new ArrayList<String>();
            if (ValidateUtils.isEmpty(newUseCarDateTv.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
                return;
            }
            dateStr.append(newUseCarDateTv.getText().toString());
            dateList.add(dateStr.toString());
            // Rejects a row still at "0" and any date already in dateList. Duplicates are checked
            // against the first date as well.
            for (int i = 0; i < mUseCarDateList.size(); i++) {
                String str = mUseCarDateList.get(i);
                if (str.equals("0")) {
                    Toast.makeText(getApplicationContext(), "用车日期不能存在空日期", Toast.LENGTH_SHORT).show();
                    return;
                } else if (dateList.contains(str)) {//判断日期重复
                    Toast.makeText(getApplicationContext(), "用车日期不能重复", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    dateList.add(str);
                    dateStr.append("," + str);
                }
            }
            //出车时间、返回日期及返回时间
            startTime = newStartTimeTv.getText().toString().trim();
            gobackDate = newGobackDateTv.getText().toString().trim();
            gobackTime = newGobackTimeTv.getText().toString().trim();
            // An empty first field has already returned above, so dateStr is not empty here.
            if (dateStr.length() > 0) { //数据为空判断
                String[][] param = null;
                //往返订单
                if (orderInfo.getIsGoback().equals("1")) {
                    // For a single date, dateStr holds one date, so the return date can be
                    // compared against it. A result of -1 from compareDate is rejected.
                    if (dateCount == 1) { //如果是往返，且只有一个日期
                        if (ValidateUtils.isEmpty(gobackDate)) {//返程日期为空判断
                            Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int bigThan = PubFun.compareDate(gobackDate, dateStr.toString());//返程日期不能小于发车日期
                        if (bigThan == -1) {
                            Toast.makeText(getApplicationContext(), " 返回日期不能小于发车日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Every round trip needs both a start time and a return time, whatever the
                    // date count.
                    if (!ValidateUtils.isNotEmpty(startTime) || !ValidateUtils.isNotEmpty(gobackTime)) {
                        Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // backDate is sent even when its row is hidden for multi-date orders, in which
                    // case it is the label's current text.
                    param = new String[][]{{"phone", user.getPhone()},
                            {"password", user.getPassword()},
                            {"requireId", orderId},
                            {"departDate", dateStr.toString()},
                            {"departTime", startTime},
                            {"backDate", gobackDate},
                            {"backTime", gobackTime}};
                } else { //不是往返订单
                    if (!ValidateUtils.isNotEmpty(startTime)) {
                        Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // One-way requests carry no return fields.
                    param = new String[][]{{"phone", user.getPhone()},
                            {"password", user.getPassword()},
                            {"requireId", orderId},
                            {"departDate", dateStr.toString()},
                            {"departTime", startTime}};
                }

                // On success, shows a success toast, sets result code 1002 for the caller and
                // closes the screen. The value from ParseJSON.state is not used in choosing that
                // path.
                NetApi.specialOrderDelaySubmit(this, param, new NetResponseListener(this, false) {
                    @Override
                    protected void onSuccess(NetResponseResult result) {
                        String json = result.getJsonStr();
                        try {
                            ParseJSON.state(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(SpecialOrderDelayActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                        SpecialOrderDelayActivity.this.setResult(1002);
                        SpecialOrderDelayActivity.this.finish();
                    }

                    @Override
                    protected void onFailure(Throwable error, String msg) {
                        // Shows the server message only when it is non-empty, then lets the base
                        // listener handle the failure.
                        if (msg != null && !msg.equals(""))
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        super.onFailure(error, msg);
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请保持修改后的发车日期数量与之前一致", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除用车日期监听
     */
    private DateTextLayout.OnDeleteLister onDeleteLister = new DateTextLayout.OnDeleteLister() {

        @Override
        public void onDelete(DateTextLayout dateTextLayout) {
            // Removes the row's stored date by its old index before renumbering. This works
            // because indices run 0..n-1 without gaps. Example: rows 0,1,2 and delete 1; value 1
            // is dropped, and the former row 2 becomes row 1.
            newUseCarDateAddLinear.removeView(dateTextLayout);
            mUseCarDateRelativeList.remove(dateTextLayout);
            mUseCarDateList.remove(dateTextLayout.getIndex());
            int count = mUseCarDateRelativeList.size();
            for (int i = 0; i < count; i++) {
                mUseCarDateRelativeList.get(i).setIndex(i);
            }
        }
    };

    /**
     * Built with this activity as its MessageHandler and handed to each new DateTextLayout, so
     * messages it receives reach handleMessage.
     */
    Handler handler = new CommonHandler(this);

    @Override
    public void handleMessage(Message msg) {
        // Expects a "date" string and an "index" int in the message data. The index must be inside
        // mUseCarDateList, and the date replaces that row's "0" placeholder.
        Bundle bundle = msg.getData();
        String date = bundle.getString("date");
        int index = bundle.getInt("index");
        mUseCarDateList.set(index, date);
    }
}
