/*
 * Shows a bottom-anchored dialog with three linked wheels for year, month and day, and reports the
 * chosen date as one joined label string. init builds the dialog, fills the years and months, and
 * derives the day wheel from the first year and month, so constructing the picker already shows
 * it. The year and month wheels each rebuild the day list from the two selected labels whenever
 * they change, and the three index fields track the current positions. Sure joins the three
 * selected labels and hands them to the listener, while Cancel and outside taps only close the
 * dialog.
 */
package com.zt.publicmodule.core.widget.wheelpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历控件
 */
public class SlideUpCalendarWheelPicker {
    private PickerDialog dialog;
    private TextView mTitle;
    private TextView mSure;
    private TextView mCacel;
    private ISlideUpWheelPickerListener iSlideUpWheelPickerListener;
    private WheelPicker mWheelPicker;
    private WheelPicker mWheelPicker2;
    private WheelPicker mWheelPicker3;
    /**
     * Positions currently selected in the year, month and day wheels; Sure reads them to pick
     * labels out of mList, mList2 and mList3, so each must stay inside its list.
     */
    private int indexYear = 0;
    private int indexMonth =0;
    private int indexDay =0;
    private Context context;
    private List<String> mList;
    private List<String> mList2;
    private List<String> mList3;

    public SlideUpCalendarWheelPicker(Context context) {
        super();
        this.context = context;
        init();
        this.context = context;
    }

    public SlideUpCalendarWheelPicker(Context context, String title) {
        super();
        this.context = context;
        init();
        mTitle.setText(title);
    }

    @SuppressLint("InflateParams")
    public void init() {
        dialog = new PickerDialog(context, R.style.slideDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slide_up_calendar_picker, null);
        view.setMinimumWidth(10000);
        mTitle = (TextView) view.findViewById(R.id.title);
        mSure = (TextView) view.findViewById(R.id.sure);
        mCacel = (TextView) view.findViewById(R.id.cacel);
        mWheelPicker = (WheelPicker) view.findViewById(R.id.wheel_picker);
        mWheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                indexYear = position;
                // Labels are joined as they stand, e.g. "2020年" and "2月" give "2020年2月"; going by
                // its use, the result is the day count. Rebuilding on a year change keeps
                // February's length in step with the chosen year.
                String year = mList.get(indexYear);
                String month = mList2.get(indexMonth);
                setWheelPickerData3(generateDay(DateUtils.getDaysOfTheMonth(year + month)));
            }
        });
        mWheelPicker.setItemSpace(DisplayUtils.dip2px(context, 15));

        mWheelPicker2 = (WheelPicker) view.findViewById(R.id.wheel_picker2);
        mWheelPicker2.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                indexMonth = position;
                String year = mList.get(indexYear);
                String month = mList2.get(indexMonth);
                int day = DateUtils.getDaysOfTheMonth(year + month);
                // A month change rebuilds the day wheel; selecting a year rebuilds it as well.
                setWheelPickerData3(generateDay(day));
            }
        });
        mWheelPicker2.setItemSpace(DisplayUtils.dip2px(context, 15));

        mWheelPicker3 = (WheelPicker) view.findViewById(R.id.wheel_picker3);
        mWheelPicker3.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                indexDay = position;
            }
        });
        mWheelPicker3.setItemSpace(DisplayUtils.dip2px(context, 15));
        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (iSlideUpWheelPickerListener != null) {
                    // The result is the three labels joined, e.g. "2019年2月28日", and the position
                    // argument here is always 0.
                    iSlideUpWheelPickerListener.onFinished(mList.get(indexYear) + mList2.get(indexMonth) + mList3.get(indexDay), 0);
                }
            }
        });
        mCacel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
        // Years must be set before months, because setWheelPickerData2 reads mList.get(0) to size
        // the first day list.
        setWheelPickerData(generateYear());
        setWheelPickerData2(generateMonth());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        Rect rect = new Rect();
        View view1 = window.getDecorView();
        view1.getWindowVisibleDisplayFrame(rect);
        // Applies the edited parameters so the dialog sits at the bottom edge with no horizontal
        // offset.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Showing here means construction alone displays the picker; setShow only re-shows it
        // after Sure or Cancel has cancelled it.
        dialog.show();
    }

    public void setShow() {
        dialog.show();
    }

    public void setWheelPickerData(List<String> list) {
        this.mList = list;
        mWheelPicker.setData(list);
    }

    public void setWheelPickerData2(List<String> list) {
        this.mList2 = list;
        mWheelPicker2.setData(list);
        // The first day list always comes from the first year and first month, e.g. "1970年1月",
        // whatever positions the wheels hold.
        String year = mList.get(0);
        String month = mList2.get(0);
        int day = DateUtils.getDaysOfTheMonth(year + month);
        List<String> listDay = generateDay(day);
        setWheelPickerData3(listDay);
    }

    public void setWheelPickerData3(List<String> list) {
        this.mList3 = list;
        mWheelPicker3.setData(list);
        // Keeps the day index inside the new list: with day 31 selected (index 30) and a 30-day
        // month, it drops to 29, which is "30日".
        if (indexDay > list.size() - 1) {
            indexDay = list.size() - 1;
        }
        mWheelPicker3.setSelectedItemPosition(indexDay);
    }

    public void setiSlideUpWheelPickerListener(ISlideUpWheelPickerListener listener) {
        iSlideUpWheelPickerListener = listener;
    }

    public void fixWheelPicker() {
        // Only the year wheel is disabled; the month and day wheels stay active.
        mWheelPicker.setEnabled(false);
    }


    public List<String> generateYear() {
        final List<String> data = new ArrayList<>();
        // The end is inclusive: this gives labels "1970年" through "2019年" or the current year, whichever is later.
        for (int i = 1970; i <= Math.max(2019, Calendar.getInstance().get(Calendar.YEAR)); i++) {
            data.add(i + "年");
        }
        return data;
    }

    public List<String> generateMonth() {
        final List<String> data = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            data.add(i + "月");
        }
        return data;
    }

    public List<String> generateDay(int day) {
        final List<String> data = new ArrayList<>();
        // Labels run from 1 through day inclusive, so 28 gives "1日" to "28日", and zero or less
        // yields an empty list.
        for (int i = 1; i < day + 1; i++) {
            data.add(i + "日");
        }
        return data;
    }
    public void setSelectCurrentYearAndMonth(){
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 matches the "1月"-based labels, e.g. March (2)
        // becomes "3月".
        int month = now.get(Calendar.MONTH)+1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        // indexOf returns -1 for a label not in its list, e.g. a year outside the generated range.
        indexYear = mList.indexOf(String.valueOf(year) + "年");
        indexMonth = mList2.indexOf(String.valueOf(month) + "月");
        // The day label is looked up in the day list as it stands, which was built for the month
        // selected earlier, not necessarily the current month.
        indexDay = mList3.indexOf(String.valueOf(day) + "日");
        mWheelPicker.setSelectedItemPosition(indexYear);
        mWheelPicker2.setSelectedItemPosition(indexMonth);
        mWheelPicker3.setSelectedItemPosition(indexDay);
    }
}
