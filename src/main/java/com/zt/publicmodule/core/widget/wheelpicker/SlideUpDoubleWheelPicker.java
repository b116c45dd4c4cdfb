/*
 * Shows a bottom-anchored dialog with two independent wheels and reports the two selected labels
 * joined by a colon. init builds and immediately shows the dialog, and wires each wheel to record
 * its position in indexleft or indexRgiht. The caller then supplies each wheel's labels through
 * setWheelPickerData and setWheelPickerData2. Sure closes the dialog and passes the joined labels
 * to the listener, while Cancel and outside taps only close it.
 */
package com.zt.publicmodule.core.widget.wheelpicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.DisplayUtils;

import java.util.List;

/**
 * 左右两个滚轮控件
 */
public class SlideUpDoubleWheelPicker {
    private Dialog dialog;
    private TextView mTitle;
    private TextView mSure;
    private TextView mCacel;
    private ISlideUpWheelPickerListener iSlideUpWheelPickerListener;
    private WheelPicker mWheelPicker;
    private WheelPicker mWheelPicker2;
    /**
     * Selected positions of the left and right wheels; they start at 0 and change only through
     * wheel selection.
     */
    private int indexleft = 0;
    private int indexRgiht = 0;
    private Context context;
    private List<String> mList;
    private List<String> mList2;

    public SlideUpDoubleWheelPicker(Context context) {
        super();
        this.context = context;
        init();
        this.context = context;
    }

    public SlideUpDoubleWheelPicker(Context context, String title) {
        super();
        this.context = context;
        init();
        mTitle.setText(title);
    }

    @SuppressLint("InflateParams")
    public void init() {
        dialog = new Dialog(context, R.style.slideDialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slide_up_double_wheel_picker, null);
        view.setMinimumWidth(10000);
        mTitle = (TextView) view.findViewById(R.id.title);
        mSure = (TextView) view.findViewById(R.id.sure);
        mCacel = (TextView) view.findViewById(R.id.cacel);
        mWheelPicker = (WheelPicker) view.findViewById(R.id.wheel_picker);
        mWheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                indexleft = position;
            }
        });
        mWheelPicker.setItemSpace(DisplayUtils.dip2px(context, 15));
        mWheelPicker2 = (WheelPicker) view.findViewById(R.id.wheel_picker2);
        mWheelPicker2.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                indexRgiht = position;
            }
        });
        mWheelPicker2.setItemSpace(DisplayUtils.dip2px(context, 15));
        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (iSlideUpWheelPickerListener != null) {
                    // Both lists must be set before Sure is tapped; e.g. left "08" and right "30"
                    // give "08:30", and the position argument is always 0.
                    iSlideUpWheelPickerListener.onFinished(mList.get(indexleft) + ":" + mList2.get(indexRgiht), 0);
                }
            }
        });
        mCacel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        Rect rect = new Rect();
        View view1 = window.getDecorView();
        view1.getWindowVisibleDisplayFrame(rect);
        // Applies the bottom gravity and zero horizontal offset to the dialog window.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Showing here means construction alone displays the picker; setShow re-shows it after
        // Sure or Cancel has cancelled it.
        dialog.show();
    }

    public void setShow() {
        dialog.show();
    }

    /**
     * Replaces the left labels; indexleft keeps its earlier value and now points into the new
     * list.
     */
    public void setWheelPickerData(List<String> list) {
        this.mList = list;
        mWheelPicker.setData(list);
    }

    public void setWheelPickerData2(List<String> list) {
        this.mList2 = list;
        mWheelPicker2.setData(list);
    }

    public void setiSlideUpWheelPickerListener(ISlideUpWheelPickerListener listener) {
        iSlideUpWheelPickerListener = listener;
    }

    public void fixWheelPicker() {
        // Locks only the left wheel, leaving the right one scrollable.
        mWheelPicker.setEnabled(false);
    }

}
