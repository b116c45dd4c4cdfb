/*
 * Collects passenger details as a list of TableOneRelat rows. Each row holds either a name or,
 * when userMesEtity's userType is "1", a code, plus a phone and a boarding stop taken from
 * userMesEtity's onStation. On start it rebuilds rows from arrays saved earlier in userMesEtity,
 * or adds one empty row. "Next" checks for blank fields, valid mobile numbers and duplicate
 * phones, saves the arrays and opens CommonOrderDetailActivity with them. Back saves without
 * checks. Rows report long-press and delete events through a CommonHandler and a delete listener,
 * which renumber and re-enable the rows.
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
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.util.CommonHandler;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.wbus.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomPassengerInfosActivity extends BaseActivity implements
        View.OnClickListener, CommonHandler.MessageHandler {

    private PublicApplication app;

    /**
     * Rows in display order; entry i is passenger i + 1, and the arrays built by getData follow
     * this order.
     */
    private List<TableOneRelat> tables = new ArrayList<TableOneRelat>();

    /**
     * * 乘客姓名
     */
    private String[] names = null;

    /**
     * * 乘客电话号码
     */
    private String[] phones = null;

    /**
     * * 上车地点
     */
    private String[] upStops = null;

    /**
     * Per-row codes, used in place of names when userType is "1".
     */
    private String[] codes = null;

    private LinearLayout tableLayout;

    /**
     * * 添加按钮
     */
    public Button addBtn;

    /**
     * * 下一步按钮
     */
    private Button nextBtn;

    public Button displayBtn;

    /**
     * * 标题
     */
    private TextView lineNameText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passengerinfo_layout);
        // 设置标题
        setTitle("乘客信息");
        app = PublicApplication.getInstance();
        initView();
        // initView binds lineNameText before initData writes the line name into it.
        initData();
        // 实例化界面
        if (PublicApplication.userMesEtity.getUpStationNames() == null) {
            insertTableView();
        } else {
            initTableView();
        }

    }

    /**
     * Appends a row numbered tables.size() + 1. Only the first row is prefilled with the logged-in
     * user's phone and real name.
     */
    public void insertTableView() {
        TableOneRelat table = new TableOneRelat(CustomPassengerInfosActivity.this, PublicApplication.userMesEtity.getOnStation(), handler);
        table.setIndex(tables.size() + 1);
        table.setLeftText(tables.size() + 1);
        table.setOnDeleteLister(onDeleteLister);
        User user = PublicApplication.getGloUser();
        int tableIndex = table.getIndex();
        if (user != null && tableIndex < 2) {
            table.setPhone(user.getPhone());
            table.setPerson(user.getRealName());
        }

        // If any existing row is in its long-press state, long-click listeners are cleared on
        // every row, the new one included.
        boolean event = false;
        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).hadOnLongEvent()) {
                event = true;
            }
        }
        tableLayout.addView(table);
        tables.add(table);
        if (event) {
            for (int i = 0; i < tables.size(); i++) {
                tables.get(i).setOnLongClickListener(null);
            }
        }
        // 获得焦点
        table.setFocusable(true);
        table.setFocusableInTouchMode(true);
        table.requestFocus();
        // The add button is disabled once five rows exist; the delete listener re-enables it.
        if (tables.size() >= 5) {
            addBtn.setEnabled(false);
        } else {
            addBtn.setEnabled(true);
        }
    }

    /**
     * Rebuilds one row per saved boarding stop from the arrays in userMesEtity. The first
     * passenger's name and phone are replaced with the logged-in user's.
     */
    public void initTableView() {
        names = PublicApplication.userMesEtity.getNames();
        codes = PublicApplication.userMesEtity.getCodes();
        phones = PublicApplication.userMesEtity.getPhones();
        upStops = PublicApplication.userMesEtity.getUpStationNames();
        // Splitting "A,B," gives ["A","B"]; Java's split drops the trailing empty entry left by
        // the last comma.
        String[] onStopStrs = PublicApplication.userMesEtity.getOnStation().split("\\,");
        if (names != null && names.length > 0) {
            User user = PublicApplication.getGloUser();
            if (user != null) {
                names[0] = user.getRealName();
                phones[0] = user.getPhone();
            }
        }


        for (int i = 0, len = PublicApplication.userMesEtity.getUpStationNames().length; i < len; i++) {
            TableOneRelat table = new TableOneRelat(this, PublicApplication.userMesEtity.getOnStation(), handler);
            table.setIndex(i + 1);
            table.setLeftText(i + 1);
            table.setOnDeleteLister(onDeleteLister);
            tableLayout.addView(table);
            tables.add(table);
            // 获得焦点
            table.setFocusable(true);
            table.setFocusableInTouchMode(true);
            table.requestFocus();
            if (tables.size() >= 5) {
                addBtn.setEnabled(false);
            } else {
                addBtn.setEnabled(true);
            }
            // With userType "1" the row shows the saved code, otherwise the saved name.
            if (PublicApplication.userMesEtity.getUserType().equals("1")) {
                table.setCode(codes[i]);
            } else {
                table.setPerson(names[i]);
            }
            table.setPhone(phones[i]);
            // Finds the saved stop's index in the stop list; a stop that is not found gives index
            // 0. For "B" in ["A","B"] the index is 1.
            int result = 0;
            for (int k = 0; k < onStopStrs.length; k++) {
                if (upStops[i].equals(onStopStrs[k]))
                    result = k;
            }

            table.setUpStop(result);
        }
    }

    /**
     * Rebuilds all four arrays, sized to the current row count. With userType "1" the names
     * entries stay null and the codes are filled, otherwise the reverse.
     */
    public void getData() {
        int num = tables.size();
        names = new String[num];
        codes = new String[num];
        phones = new String[num];
        upStops = new String[num];

        for (int i = 0; i < num; i++) {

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
        lineNameText.setText(PublicApplication.userMesEtity.getLineName());
    }

    /**
     * * 长按事件监听
     */
    @Override
    public void handleMessage(Message msg) {
        // The position carried in msg.obj is 1-based. Only a row that is in its long-press state
        // triggers the renumbering, and each row is then set back as its own long-click listener.
        switch (msg.what) {
            case 4948:
                // 替换长按的位置
                int position = (int) msg.obj;
                if (!tables.get(position - 1).hadOnLongEvent()) {
                    return;
                }
                tables.get(position - 1).setOnLongEvent(false);
                for (int i = 0; i < tables.size(); i++) {
                    tables.get(i).setLeftText(i + 1);
                    tables.get(i).setOnLongClickListener(tables.get(i));
                }
                break;
            case 4963:
                // With a single row, only that row's number and background are reset; long-click
                // is not re-enabled.
                if (tables.size() == 1) {
                    tables.get(0).setLeftBackground(R.drawable.line_number_bg);
                    tables.get(0).setLeftText(1);
                    return;
                }
                for (int i = 0; i < tables.size(); i++) {
                    tables.get(i).setLeftText(i + 1);
                    tables.get(i).setLeftBackground(R.drawable.line_number_bg);
                    tables.get(i).setOnLongClickListener(tables.get(i));
                    tables.get(i).setClickable(true);
                }
                break;

            case 5012:
                // Removes long-click listeners from every row.
                for (int i = 0; i < tables.size(); i++) {
                    tables.get(i).setOnLongClickListener(null);
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_btn) {
            insertTableView();
        } else if (id == R.id.order_sub_btn) {
            getData();
            // With userType "1", codes and phones must be non-blank; otherwise names and phones
            // must be.
            if (PublicApplication.userMesEtity.getUserType().equals("1")) {
                if (verifyDataNotIsNull(codes) && verifyDataNotIsNull(phones)) {
                    dataHandler();
                } else {
                    Toast.makeText(getApplicationContext(), "职工编号或号码存在空", Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                if (verifyDataNotIsNull(names) && verifyDataNotIsNull(phones)) {
                    dataHandler();
                } else {
                    Toast.makeText(getApplicationContext(), "姓名或号码存在空", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Checks run in order: each phone must be a valid mobile number, then a true result from
     * Tools.arrayIsEqual stops with the duplicate-phone message. Only after both pass are the
     * arrays saved and the order screen opened.
     */
    private void dataHandler() {
        if (verifyDataisPhone(phones)) {
            if (!Tools.arrayIsEqual(phones)) {

                PublicApplication.userMesEtity.setNames(names);
                PublicApplication.userMesEtity.setCodes(codes);
                PublicApplication.userMesEtity.setPhones(phones);
                PublicApplication.userMesEtity.setUpStationNames(upStops);


                Intent intent = new Intent(CustomPassengerInfosActivity.this, CommonOrderDetailActivity.class);
                // The order screen gets codes or names, matching userType, plus phones and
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
                Toast.makeText(getApplicationContext(), "不能存在相同的手机号码",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "存在错误的手机号码", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Returns false as soon as any entry is blank after trimming; an empty array passes.
     */
    private boolean verifyDataNotIsNull(String[] data) {
        for (int i = 0; i < data.length; i++) {
            if (data[i].trim().equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every phone must pass ValidateUtils.isMobile; one failure rejects the whole set.
     */
    private boolean verifyDataisPhone(String[] data) {
        for (int i = 0; i < data.length; i++) {
            if (!ValidateUtils.isMobile(data[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The entered values are saved without validation, so initTableView can restore them when the
     * screen is opened again.
     */
    @Override
    protected void handleTitleBarLeftButtonEvent() {
        super.handleTitleBarLeftButtonEvent();
        getData();
        PublicApplication.userMesEtity.setNames(names);
        PublicApplication.userMesEtity.setCodes(codes);
        PublicApplication.userMesEtity.setPhones(phones);
        PublicApplication.userMesEtity.setUpStationNames(upStops);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

    /**
     * Passed to each row so that row events reach handleMessage.
     */
    Handler handler = new CommonHandler(this);

    /**
     * The last remaining row cannot be deleted. After a removal each row's index is reset to its
     * new 1-based position, and adding is allowed again below five rows.
     */
    private TableOneRelat.OnDeleteLister onDeleteLister = new TableOneRelat.OnDeleteLister() {
        @Override
        public void onDelete(TableOneRelat table) {
            if (tables.size() == 1) {
                return;
            }
            tableLayout.removeView(table);
            tables.remove(table);
            for (int i = 0, len = tables.size(); i < len; i++) {
                tables.get(i).setIndex(i + 1);
            }
            if (tables.size() < 5) {
                addBtn.setEnabled(true);
            }
        }
    };
}
