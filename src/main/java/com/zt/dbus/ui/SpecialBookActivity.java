/*
 * Runs the chartered-car booking form. onCreate builds the views and asks for the car types. The
 * click and radio listeners fill in dates, times, the car type and the round-trip choice, and
 * submintOrder checks the input and posts the order. Extra use dates live in two lists kept in
 * step by position: mUseCarDateList holds each date string, with "0" until it is picked, and
 * mUseCarDateLinearList holds the matching rows. Each row sends its picked date back to
 * handleMessage, which writes it at that row's index. Adding any extra date hides the return-date
 * row, and deleting the last one shows it again, so a return date is only read when there are no
 * extra dates.
 */
package com.zt.dbus.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.dbus.R;
import com.zt.dbus.model.ParseJSON;
import com.zt.dbus.model.TypeInfo;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.DatePickertDailog;
import com.zt.publicmodule.core.widget.DateTextLayout;
import com.zt.wbus.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述：专车预订
 */
public class SpecialBookActivity extends BaseActivity implements View.OnClickListener, CommonHandler.MessageHandler {

    private SimpleDateFormat formatDate;
    private Context mContext;
    /**
     * Themed with R.style.pickerdialog; every date or time picker and the car-type dialog are
     * built on this wrapper rather than on the activity itself.
     */
    private ContextThemeWrapper contextTheme;
    private RelativeLayout useCarDateRelative;
    private TextView useCarDateText;
    private ImageView useCarDateAddIV;
    private LinearLayout useCarDateAddLinear;
    private LinearLayout startTimeLinear;
    private TextView startTimeText;
    private EditText startAddressEdit;
    private EditText endAddressEdit;
    private LinearLayout carTypeLinear;
    private TextView carTypeText;
    private EditText radingNumEdit;
    private RadioButton yesRadio;
    private RadioButton noRadio;
    private LinearLayout gobackLinear;
    private Button submitBtn;
    private User user;
    /**
     * One entry per extra use-date row, in the same order as mUseCarDateLinearList; "0" marks a
     * row whose date has not arrived yet, and submintOrder refuses to send while any "0" remains.
     */
    private List<String> mUseCarDateList = new ArrayList<String>();
    /**
     * The added DateTextLayout rows; the invariant is that each row's index equals its position
     * here and in mUseCarDateList.
     */
    private List<DateTextLayout> mUseCarDateLinearList = new ArrayList<DateTextLayout>();
    /**
     * Round-trip flag sent as isNeedBack: "1" after the yes radio is checked, "0" otherwise; it
     * also decides which validation branch submintOrder takes.
     */
    private String isNeedBack = "0";
    /**
     * Starts as an empty TypeInfo so getId can be called before the user picks a type; the
     * dialog's choice replaces it.
     */
    private TypeInfo selectedType = new TypeInfo();
    /**
     * Stays null until queryCarType succeeds; while it is null or empty, tapping the car-type row
     * does nothing.
     */
    private List<TypeInfo> typeList;
    /**
     * Kept in a field so the dialog's own item listener can close it after a pick.
     */
    private AlertDialog typeSelectDialog;
    private LinearLayout gobackDateLinear;
    private TextView gobackDateText;
    private LinearLayout gobackTimeLinear;
    private TextView gobackTimeText;
    private EditText gobackStartAddressEdit;
    private EditText gobackEndAddressEdit;
    private EditText gobackRadingNumEdit;
    private EditText remarkEdit;
    private DateTextLayout.OnDeleteLister onDeleteLister = new DateTextLayout.OnDeleteLister() {

        @Override
        public void onDelete(DateTextLayout dt) {
            // Removes the row from the screen and from both lists, using the row's stored index to
            // drop its date. Example: with rows 0, 1 and 2, deleting row 1 drops date 1 and leaves
            // two rows.
            useCarDateAddLinear.removeView(dt);
            mUseCarDateLinearList.remove(dt);
            mUseCarDateList.remove(dt.getIndex());
            // Renumbers the remaining rows so each index again matches its list position. In the
            // example, the old row 2 becomes 1. Without this, a later date from that row would be
            // written to the wrong slot or past the end of mUseCarDateList.
            int len = mUseCarDateLinearList.size();
            for (int i = 0; i < len; i++) {
                mUseCarDateLinearList.get(i).setIndex(i);
            }
            // With no extra dates left, the single return date applies again, so its row is shown.
            if (len == 0) {
                gobackDateLinear.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * Handed to every DateTextLayout; the messages it carries, holding a "date" and an "index",
     * end up in handleMessage.
     */
    Handler handler = new CommonHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_book, true);
        contextTheme = new ContextThemeWrapper(SpecialBookActivity.this, R.style.pickerdialog);
        mContext = this;
        // The stored user's phone and password are sent with every order in submintOrder.
        user = preference.getUser();
        formatDate = new SimpleDateFormat("yyyy-MM-dd");
        setTitle("专车预订");
        initView();
        // Asks for the car types as soon as the screen opens; until the reply arrives, the
        // car-type row ignores taps.
        queryCarType();
    }

    /**
     * Looks up every form view and attaches the listeners. Both radios get their own
     * CheckedChangeListener instance, which shows or hides the return section and sets isNeedBack.
     */
    private void initView() {
        useCarDateRelative = (RelativeLayout) findViewById(R.id.use_car_date_relative);
        useCarDateRelative.setOnClickListener(this);
        useCarDateText = (TextView) findViewById(R.id.use_car_date);
        useCarDateAddIV = (ImageView) findViewById(R.id.use_car_date_add);
        useCarDateAddIV.setOnClickListener(this);

        useCarDateAddLinear = (LinearLayout) findViewById(R.id.use_car_date_add_linear);
        useCarDateAddLinear.setOnClickListener(this);

        startTimeLinear = (LinearLayout) findViewById(R.id.start_time_linear);
        startTimeLinear.setOnClickListener(this);
        startTimeText = (TextView) findViewById(R.id.start_time);

        startAddressEdit = (EditText) findViewById(R.id.start_address);
        endAddressEdit = (EditText) findViewById(R.id.end_address);

        carTypeLinear = (LinearLayout) findViewById(R.id.car_type_linear);
        carTypeLinear.setOnClickListener(this);
        carTypeText = (TextView) findViewById(R.id.car_type);

        radingNumEdit = (EditText) findViewById(R.id.rading_num);

        yesRadio = (RadioButton) findViewById(R.id.round_trip_yes);
        yesRadio.setOnCheckedChangeListener(new CheckedChangeListener());
        noRadio = (RadioButton) findViewById(R.id.round_trip_no);
        noRadio.setOnCheckedChangeListener(new CheckedChangeListener());

        gobackLinear = (LinearLayout) findViewById(R.id.goback_linear);
        gobackLinear.setOnClickListener(this);

        gobackDateLinear = (LinearLayout) findViewById(R.id.goback_date_linear);
        gobackDateLinear.setOnClickListener(this);
        gobackDateText = (TextView) findViewById(R.id.goback_date);

        gobackTimeLinear = (LinearLayout) findViewById(R.id.goback_time_linear);
        gobackTimeLinear.setOnClickListener(this);
        gobackTimeText = (TextView) findViewById(R.id.goback_time);

        gobackStartAddressEdit = (EditText) findViewById(R.id.goback_start_address);
        gobackEndAddressEdit = (EditText) findViewById(R.id.goback_end_address);
        gobackRadingNumEdit = (EditText) findViewById(R.id.goback_rading_num);
        //备注
        remarkEdit = (EditText) findViewById(R.id.remark);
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
        // Dispatches on the view id. Each branch builds a new picker whose mode, "date" or "time",
        // goes with the text field its callback fills.
        if (v.getId() == R.id.use_car_date_relative) {
            DatePickertDailog picker = new DatePickertDailog(contextTheme,
                new DatePickertDailog.OnDateTimeListener() {

                    @Override
                    public void onDateSet(String date) {
                        useCarDateText.setText(date);
                    }
                }, 0, System.currentTimeMillis(), "date");
            picker.show();
        } else if (v.getId() == R.id.use_car_date_add) {
            // Adds an extra use-date row. Its index is the current row count, so it lines up with
            // the "0" placeholder appended to mUseCarDateList two lines later.
            DateTextLayout layout = new DateTextLayout(mContext, handler);
            layout.setIndex(mUseCarDateLinearList.size());
            layout.setOnDeleteLister(onDeleteLister);
            useCarDateAddLinear.addView(layout);
            mUseCarDateLinearList.add(layout);
            mUseCarDateList.add("0");
            // Once extra dates exist the return date is not read, so its row is hidden.
            gobackDateLinear.setVisibility(View.GONE);
        } else if (v.getId() == R.id.start_time_linear) {
            DatePickertDailog picker = new DatePickertDailog(contextTheme,
                new DatePickertDailog.OnDateTimeListener() {

                    @Override
                    public void onDateSet(String date) {
                        startTimeText.setText(date);
                    }
                }, 0, System.currentTimeMillis(), "time");
            picker.show();
        } else if (v.getId() == R.id.car_type_linear) {
            // Does nothing until queryCarType has delivered at least one type.
            if (typeList != null && typeList.size() > 0) {
                String[] typeName = getCarTypeName(typeList);
                showTypeSelectDialog(typeName);
            }
        }
        // 返程开始日期
        else if (v.getId() == R.id.goback_date_linear) {
            DatePickertDailog picker = new DatePickertDailog(contextTheme,
                new DatePickertDailog.OnDateTimeListener() {

                    @Override
                    public void onDateSet(String date) {
                        gobackDateText.setText(date);
                    }
                }, 0, System.currentTimeMillis(), "date");
            picker.show();
        } else if (v.getId() == R.id.goback_time_linear) {
            DatePickertDailog picker = new DatePickertDailog(contextTheme,
                new DatePickertDailog.OnDateTimeListener() {

                    @Override
                    public void onDateSet(String date) {
                        gobackTimeText.setText(date);
                    }
                }, 0, System.currentTimeMillis(), "time");
            picker.show();
        } else if (v.getId() == R.id.submit_btn) {
            submintOrder();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Writes the sending row's date at that row's current index. The index has to be within
        // mUseCarDateList, which the renumbering in onDeleteLister keeps true after deletions.
        Bundle bundle = msg.getData();
        String d = bundle.getString("date");
        int i = bundle.getInt("index");
        mUseCarDateList.set(i, d);
    }

    private void showTypeSelectDialog(String[] carName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contextTheme);
        // No item is preselected (-1). The clicked index maps straight into typeList because
        // getCarTypeName built the names array from it in the same order.
        builder.setSingleChoiceItems(carName, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int index) {
                selectedType = typeList.get(index);
                if (selectedType != null) {
                    carTypeText.setText(selectedType.getName());
                }
                // Closes the dialog on the first pick, so the list works as a one-tap chooser.
                if (typeSelectDialog != null &&
                    typeSelectDialog.isShowing()) {
                    typeSelectDialog.cancel();
                }
            }
        });
        typeSelectDialog = builder.create();
        typeSelectDialog.show();
    }

    private String[] getCarTypeName(List<TypeInfo> typeList) {
        // Names in typeList order, so dialog item i is typeList.get(i).
        String[] typeName = new String[typeList.size()];
        for (int i = 0; i < typeList.size(); i++) {
            typeName[i] = typeList.get(i).getName();
        }
        return typeName;
    }

    private void queryCarType() {
        NetApi.queryCarType(this, new NetResponseListener(this, false) {

            @Override
            protected void onSuccess(NetResponseResult result) {
                // A null array leaves typeList unchanged. A parse error is only printed, which
                // also leaves it unassigned, so the type row stays inert.
                JSONArray jsonArray = result.getDataJSONArray();
                if (jsonArray != null) {
                    try {
                        typeList = ParseJSON.parserCarType(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable error, String content) {
                // After the base listener's own failure handling, shows the server's message as a
                // toast.
                super.onFailure(error, content);
                Toast.makeText(SpecialBookActivity.this.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submintOrder() {
        // Builds the departDate value as the main use date followed by each extra date, separated
        // by commas. For example, main date A with extra dates B and C gives "A,B,C".
        StringBuffer sb = new StringBuffer();
        sb.append(useCarDateText.getText().toString().trim());
        // tmp collects the dates accepted so far, starting with the main date, so that repeats can
        // be caught.
        List<String> tmp = new ArrayList<String>();
        tmp.add(sb.toString());
        for (int i = 0; i < mUseCarDateList.size(); i++) {
            String data = mUseCarDateList.get(i);
            // An unpicked row stops submission, and so does a date equal to the main date or to an
            // earlier extra one. Example: with main A and extras B and A, the second extra finds A
            // already in tmp and is rejected.
            if (data.equals("0")) {
                Toast.makeText(getApplicationContext(), "用车日期不能存在空日期", Toast.LENGTH_SHORT).show();
                return;
            } else if (tmp.contains(data)) {
                Toast.makeText(getApplicationContext(), "用车日期不能重复", Toast.LENGTH_SHORT).show();
                return;
            } else {
                tmp.add(data);
                sb.append("," + data);
            }
        }
        String startTime = startTimeText.getText().toString().trim();
        String startAddress = startAddressEdit.getText().toString().trim();
        String endAddress = endAddressEdit.getText().toString().trim();
        // Holds whatever id the default or the chosen TypeInfo carries; the emptiness check below
        // is what stops an order with no type picked.
        String carTypeId = selectedType.getId();

        String radingNum = radingNumEdit.getText().toString().trim();

        String remark = remarkEdit.getText().toString().trim();
        // Round trip: the return time, the return addresses and the return passenger count are
        // required as well as the departure fields.
        if (isNeedBack.equals("1")) {
            String backDate = "";
            // The return date is read only when there are no extra use dates; otherwise backDate
            // stays empty and is sent empty.
            if (mUseCarDateList.size() <= 0) {
                backDate = gobackDateText.getText().toString().trim();
            }
            String backTime = gobackTimeText.getText().toString().trim();
            String backStartAddress = gobackStartAddressEdit.getText().toString().trim();
            String backEndAddress = gobackEndAddressEdit.getText().toString().trim();
            String backRadingNum = gobackRadingNumEdit.getText().toString().trim();
            if (ValidateUtils.isNotEmpty(tmp.get(0)) && ValidateUtils.isNotEmpty(startTime) && ValidateUtils.isNotEmpty(startAddress)
                && ValidateUtils.isNotEmpty(endAddress) && ValidateUtils.isNotEmpty(carTypeId)
                && ValidateUtils.isNotEmpty(radingNum) && ValidateUtils.isNotEmpty(backTime)
                && ValidateUtils.isNotEmpty(backStartAddress) && ValidateUtils.isNotEmpty(backEndAddress)
                && ValidateUtils.isNotEmpty(backRadingNum)) {
                if (mUseCarDateList.size() <= 0) {
                    if (ValidateUtils.isEmpty(backDate)) {
                        Toast.makeText(getApplicationContext(), " 返回日期不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // 日期比较
                        if (PubFun.compareDate(backDate, sb.toString()) == -1) {
                            Toast.makeText(getApplicationContext(), " 返回日期不能小于用车日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // 判断乘车人数是否为数字
                if (ValidateUtils.isNum(radingNum) && ValidateUtils.isNum(backRadingNum)) {
                    // Sends the stored phone and password with every order field. backDate is
                    // empty whenever extra use dates were given.
                    String[][] params = new String[][]{{"phone", user.getPhone()}, {"password", user.getPassword()},
                        {"departDate", sb.toString()}, {"departTime", startTime}, {"departPlace", startAddress},
                        {"departDeliveryPlace", endAddress}, {"departCarType", carTypeId},
                        {"departPassenger", radingNum}, {"isNeedBack", isNeedBack},
                        {"backDate", backDate}, {"backTime", backTime}, {"backPlace", backStartAddress},
                        {"backDeliveryPlace", backEndAddress}, {"backPassenger", backRadingNum}, {"remark", remark}};
                    NetApi.saveSpecial(this, params, new NetResponseListener(SpecialBookActivity.this, false) {

                        @Override
                        protected void onSuccess(NetResponseResult result) {
                            Toast.makeText(SpecialBookActivity.this.getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                            // On success the user is taken to OrderListActivity, and this form is
                            // finished so Back does not return to it.
                            Intent intent = new Intent(SpecialBookActivity.this.getApplicationContext(), OrderListActivity.class);
                            SpecialBookActivity.this.startActivity(intent);
                            SpecialBookActivity.this.finish();
                        }

                        @Override
                        protected void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            Toast.makeText(SpecialBookActivity.this.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), " 乘车人数存在非数字", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "填写不能有空", Toast.LENGTH_SHORT).show();
            }
        } else {
            // One-way order: only the departure fields are required, and the request leaves out
            // every back* key.
            if (ValidateUtils.isNotEmpty(tmp.get(0)) && ValidateUtils.isNotEmpty(startTime) && ValidateUtils.isNotEmpty(startAddress)
                && ValidateUtils.isNotEmpty(endAddress) && ValidateUtils.isNotEmpty(carTypeId)
                && ValidateUtils.isNotEmpty(radingNum)) {
                if (ValidateUtils.isNum(radingNum)) {
                    String[][] params = new String[][]{{"phone", user.getPhone()}, {"password", user.getPassword()},
                        {"departDate", sb.toString()}, {"departTime", startTime}, {"departPlace", startAddress},
                        {"departDeliveryPlace", endAddress}, {"departCarType", carTypeId},
                        {"departPassenger", radingNum}, {"isNeedBack", isNeedBack}, {"remark", remark}};
                    NetApi.saveSpecial(this, params, new NetResponseListener(SpecialBookActivity.this, false) {

                        @Override
                        protected void onSuccess(NetResponseResult result) {
                            Toast.makeText(SpecialBookActivity.this.getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SpecialBookActivity.this.getApplicationContext(), OrderListActivity.class);
                            SpecialBookActivity.this.startActivity(intent);
                            SpecialBookActivity.this.finish();
                        }

                        @Override
                        protected void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            Toast.makeText(SpecialBookActivity.this.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), " 乘车人数存在非数字", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "填写不能有空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Acts only on the radio that became checked, so the unchecked event from the other radio
     * changes nothing. Yes shows the return section and sets isNeedBack to "1"; no hides it and
     * sets it to "0".
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.round_trip_yes) {
                if (isChecked) {
                    gobackLinear.setVisibility(View.VISIBLE);
                    isNeedBack = "1";
                }
            } else if (buttonView.getId() == R.id.round_trip_no) {
                if (isChecked) {
                    gobackLinear.setVisibility(View.GONE);
                    isNeedBack = "0";
                }
            }
        }
    }
}
