/*
 * Collects details for up to five passengers, one editable TableOneRelat row each, and passes them
 * on to CommonOrderDetailActivity. State is shared through PublicApplication.userMesEtity:
 * onCreate rebuilds rows from its saved arrays when present, and getData copies the rows into four
 * parallel arrays that are written back on submit and on leaving the screen. Each row is built
 * with this activity's handler, and handleMessage updates the row numbers, backgrounds and
 * long-click listeners across all rows. Submit checks for blank fields, mobile format and
 * duplicate phones, in that order.
 */
package com.zt.cbus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.cbus.R;
import com.zt.cbus.view.TableOneRelat;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PassengerInfosActivity extends BaseActivity implements View.OnClickListener, CommonHandler.MessageHandler {
    private LinearLayout tableLayout;//用于存放TableRelative
    public Button addBtn;//添加按钮
    public Button displayBtn;//展示按钮
    private Button nextBtn;//下一步
    private TextView lineNameText;//线路名称
    /**
     * Holds the rows in the same order as the children of tableLayout; position plus one is the
     * row number shown and the index rows send in messages.
     */
    private List<TableOneRelat> tables = new ArrayList<TableOneRelat>();

    /**
     * Parallel arrays filled by getData, one slot per row; per user type only one of names or
     * codes is filled and the other holds nulls.
     */
    String[] names = null;
    String[] phones = null;
    String[] upStops = null;
    String[] codes = null;
    private TableOneRelat.OnDeleteLister onDeleteLister = new TableOneRelat.OnDeleteLister() {


        @Override
        public void onDelete(TableOneRelat tableSelf) {
            // The last remaining row cannot be deleted, so at least one row always exists.
            if (tables.size() == 1) {
                return;
            } else {
                tableLayout.removeView(tableSelf);
                tables.remove(tableSelf);
                // Rows are renumbered 1..n after removal so later index-1 lookups in handleMessage
                // hit the right row.
                int j = tables.size();
                for (int i = 0; i < j; i++) {
                    tables.get(i).setIndex(i + 1);
                }
                if (tables.size() < 5) {
                    addBtn.setEnabled(true);
                }
            }

        }
    };
    /**
     * Routes messages from every row to handleMessage on this activity.
     */
    Handler handler = new CommonHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passengerinfo_layout);
        setTitle("乘客信息");
        initView();
        initData();
        // No saved boarding stops means no earlier input, so one blank row is shown.
        if (PublicApplication.userMesEtity.getUpStationNames() == null) {
            insertTableView();

        } else {
            initTableView();
        }


    }

    public void insertTableView() {
        TableOneRelat tableOneRelativeLayout = new TableOneRelat(this, PublicApplication.userMesEtity.getOnStation(), handler);
        tableOneRelativeLayout.setIndex((tables.size() + 1));
        tableOneRelativeLayout.setLeftText(tables.size() + 1);
        tableOneRelativeLayout.setOnDeleteLister(onDeleteLister);
        // If any existing row has its long-press flag set, long-click listeners are cleared on all
        // rows, the new one included.
        boolean isDelete = false;
        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).hadOnLongEvent()) {
                isDelete = true;
            }
        }
        tableLayout.addView(tableOneRelativeLayout);
        tables.add(tableOneRelativeLayout);
        if (isDelete) {
            for (int i = 0; i < tables.size(); i++) {
                tables.get(i).setOnLongClickListener(null);
            }
        }
        tableOneRelativeLayout.setFocusable(true);
        tableOneRelativeLayout.setFocusableInTouchMode(true);
        tableOneRelativeLayout.requestFocus();
        // Five rows is the cap; the add button is disabled at five and re-enabled by deletion.
        if (tables.size() >= 5) {
            addBtn.setEnabled(false);
        } else {
            addBtn.setEnabled(true);
        }
    }

    public void initTableView() {
        names = PublicApplication.userMesEtity.getNames();
        codes = PublicApplication.userMesEtity.getCodes();
        phones = PublicApplication.userMesEtity.getPhones();
        upStops = PublicApplication.userMesEtity.getUpStationNames();
        // The boarding station list is the onStation string split on commas, the same string each
        // row is built with.
        String[] stations = PublicApplication.userMesEtity.getOnStation().split("\\,");
        // Assumes the saved names or codes and the phones arrays are at least as long as the saved
        // boarding stops.
        int j = PublicApplication.userMesEtity.getUpStationNames().length;
        for (int i = 0; i < j; i++) {
            TableOneRelat tableOneRelat = new TableOneRelat(this, PublicApplication.userMesEtity.getOnStation(), handler);
            tableOneRelat.setIndex((i + 1));
            tableOneRelat.setLeftText(i + 1);
            tableOneRelat.setOnDeleteLister(onDeleteLister);

            tableLayout.addView(tableOneRelat);
            tables.add(tableOneRelat);
            tableOneRelat.setFocusable(true);
            tableOneRelat.setFocusableInTouchMode(true);
            tableOneRelat.requestFocus();
            if (tables.size() >= 5) {
                addBtn.setEnabled(false);
            } else {
                addBtn.setEnabled(true);
            }
            if (PublicApplication.userMesEtity.getUserType().equals("1")) {
                tableOneRelat.setCode(codes[i]);
            } else {
                tableOneRelat.setPerson(names[i]);
            }
            tableOneRelat.setPhone(phones[i]);
            String us = upStops[i];
            // Maps the saved stop name to its position in the station list. With stations "A,B,C"
            // and saved "B", setUpStop(1) is called; a name not in the list falls back to 0, and
            // if a name repeats the last match wins.
            int index = 0;
            for (int k = 0; k < stations.length; k++) {
                if (us.equals(stations[k])) {
                    index = k;
                }
            }
            tableOneRelat.setUpStop(index);
        }

    }

    public void getData() {
        int j = tables.size();
        // The arrays are rebuilt on every call, sized to the current row count. With two rows and
        // user type "1", codes gets both values while names is {null, null}.
        names = new String[tables.size()];
        codes = new String[tables.size()];
        phones = new String[tables.size()];
        upStops = new String[tables.size()];
        for (int i = 0; i < j; i++) {
            if (PublicApplication.userMesEtity.getUserType().equals("1")) {
                codes[i] = tables.get(i).getCode();
            } else {
                names[i] = tables.get(i).getPerson();
            }
            phones[i] = tables.get(i).getPhone();
            upStops[i] = tables.get(i).getUpStop();
        }
    }

    public void initView() {
        tableLayout = (LinearLayout) findViewById(R.id.order_flash_view);
        addBtn = (Button) findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);
        nextBtn = (Button) findViewById(R.id.order_sub_btn);
        nextBtn.setOnClickListener(this);
        lineNameText = (TextView) findViewById(R.id.passenger_linename);
    }

    private void initData() {
        lineNameText.setText(PublicApplication.userMesEtity.getStartStation() + " --> " + PublicApplication.userMesEtity.getEndStation());
    }


    // Message codes are sent by the TableOneRelat rows through the shared handler
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 4948:
                // msg.obj carries a 1-based row index; nothing changes unless that row currently
                // has its long-press flag set.
                int index = (Integer) msg.obj;
                if (!tables.get(index - 1).hadOnLongEvent()) {
                    return;
                }
                tables.get(index - 1).setOnLongEvent(false);
                for (int i = 0; i < tables.size(); i++) {
                    tables.get(i).setLeftText(i + 1);
                    // Each row is reattached as its own long-click listener after the flag is
                    // cleared.
                    tables.get(i).setOnLongClickListener(tables.get(i));
                }
                break;
            case 4963:
                // A single row only gets its background and number reset; with more rows all are
                // reset and made long-clickable and clickable again.
                if (tables.size() == 1) {
                    tables.get(0).setLeftBackground(R.drawable.line_number_bg);
                    tables.get(0).setLeftText(1);
                } else {
                    for (int i = 0; i < tables.size(); i++) {
                        tables.get(i).setLeftText(i + 1);
                        tables.get(i).setLeftBackground(R.drawable.line_number_bg);
                        tables.get(i).setOnLongClickListener(tables.get(i));
                        tables.get(i).setClickable(true);
                    }
                }
                break;
            case 5012:
                // Detaches the long-click listener from every row.
                for (int i = 0; i < tables.size(); i++) {
                    tables.get(i).setOnLongClickListener(null);
                }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_btn) {
            insertTableView();

        } else if (v.getId() == R.id.order_sub_btn) {
            // getData runs first so validation sees the rows' current contents.
            getData();
            if (PublicApplication.userMesEtity.getUserType().equals("1")) {
                //判断编号或号码是否存在空值
                if (!verifyDataNotIsNull(codes) || !verifyDataNotIsNull(phones)) {
                    Toast.makeText(getApplicationContext(), "职工编号或号码存在空", Toast.LENGTH_SHORT).show();
                } else {
                    dataHandler();
                }
                return;
            }
            //判断名字是否存在空值
            if (!verifyDataNotIsNull(names) || !verifyDataNotIsNull(phones)) {
                Toast.makeText(getApplicationContext(), "姓名或号码存在空", Toast.LENGTH_SHORT).show();
            } else {
                dataHandler();
            }

        }

    }

    private void dataHandler() {
        // Format is checked before duplicates; the data moves on only when
        // Tools.arrayIsEqual(phones) returns false, otherwise the duplicate-phone message is
        // shown.
        if (!verifyDataisPhone(phones)) {
            Toast.makeText(getApplicationContext(), "存在错误的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            if (!Tools.arrayIsEqual(phones)) {
                // Saving to the shared entity lets initTableView restore these rows if the user
                // comes back to this screen.
                PublicApplication.userMesEtity.setNames(names);
                PublicApplication.userMesEtity.setCodes(codes);
                PublicApplication.userMesEtity.setPhones(phones);
                PublicApplication.userMesEtity.setUpStationNames(upStops);
                Intent intent = new Intent(this, CommonOrderDetailActivity.class);
                // Only the array matching the user type goes into the intent, next to phones and
                // boarding stops.
                if (PublicApplication.userMesEtity.getUserType().equals("1")) {
                    intent.putExtra("codes", codes);
                } else {
                    intent.putExtra("names", names);
                }
                intent.putExtra("phones", phones);
                intent.putExtra("upStops", upStops);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "不能存在相同的手机号码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false at the first element that is empty or only whitespace; an empty array passes.
     */
    private boolean verifyDataNotIsNull(String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].trim().equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every element must pass ValidateUtils.isMobile; one failure rejects the whole array.
     */
    private boolean verifyDataisPhone(String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (!ValidateUtils.isMobile(arr[i])) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();
        // The current input is saved unvalidated, so the next visit rebuilds the same rows.
        getData();
        PublicApplication.userMesEtity.setNames(names);
        PublicApplication.userMesEtity.setCodes(codes);
        PublicApplication.userMesEtity.setPhones(phones);
        PublicApplication.userMesEtity.setUpStationNames(upStops);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves the rows the same way and finishes the activity here; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getData();
            PublicApplication.userMesEtity.setNames(names);
            PublicApplication.userMesEtity.setCodes(codes);
            PublicApplication.userMesEtity.setPhones(phones);
            PublicApplication.userMesEtity.setUpStationNames(upStops);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
