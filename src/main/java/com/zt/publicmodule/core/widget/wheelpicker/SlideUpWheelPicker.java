/*
 * Shows a bottom-anchored dialog with one wheel of string labels and reports the chosen label
 * together with its position. init builds the dialog and its listeners without showing it, so
 * callers set the data, optionally preselect a position, and then call setShow. The wheel's
 * selection callback and setSelectedItemPosition both keep index in step with the wheel. Sure
 * passes mList.get(index) and index to the listener, and close dismisses the dialog and drops it.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动选择器
 */
public class SlideUpWheelPicker {
    private Dialog dialog;
    private TextView mTitle;
    private TextView mSure;
    private TextView mCacel;
    private ISlideUpWheelPickerListener iSlideUpWheelPickerListener;
    private WheelPicker mWheelPicker;
    /**
     * Position of the selected label in mList; Sure reads it directly, so it must stay within the
     * list.
     */
    private int index = 0;
    private Context context;
    private List<String> mList;

    public SlideUpWheelPicker(Context context) {
        super();
        this.context = context;
        init();
        this.context = context;
    }

    public SlideUpWheelPicker(Context context, String title) {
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
        View view = inflater.inflate(R.layout.slide_up_wheel_picker, null);
        view.setMinimumWidth(10000);
        mTitle = (TextView) view.findViewById(R.id.title);
        mSure = (TextView) view.findViewById(R.id.sure);
        mCacel = (TextView) view.findViewById(R.id.cacel);
        mWheelPicker = (WheelPicker) view.findViewById(R.id.wheel_picker);
        mWheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                index = position;
            }
        });
        mWheelPicker.setItemSpace(DisplayUtils.dip2px(context, 15));
        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (iSlideUpWheelPickerListener != null) {
                    // Unlike the double and calendar pickers, the real position is passed, e.g.
                    // choosing the third label sends it with 2.
                    iSlideUpWheelPickerListener.onFinished(mList.get(index), index);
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
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        // There is no show call here, unlike the double and calendar pickers; setShow displays the
        // dialog.
        dialog.setContentView(view);
    }

    public void setShow() {
        dialog.show();
    }

    public void setTitle(String str) {
        mTitle.setText(str);
    }


    public void setWheelPickerData(List<String> list) {
        this.mList = list;
        mWheelPicker.setData(list);
    }

    /**
     * Copies the array into a new list, so later changes to the array do not change the labels
     * shown.
     */
    public void setWheelPickerData(String[] array) {
        List<String> list = new ArrayList<>();
        for (String str : array) {
            list.add(str);
        }
        this.mList = list;
        mWheelPicker.setData(list);
    }

    public void setiSlideUpWheelPickerListener(ISlideUpWheelPickerListener listener) {
        iSlideUpWheelPickerListener = listener;
    }

    public void setSelectedItemPosition(int position) {
        if (mWheelPicker == null) {
            return;
        }
        // Recording the position here lets Sure return it even if the user never scrolls.
        index = position;
        mWheelPicker.setSelectedItemPosition(index);
    }

    public void fixWheelPicker() {
        mWheelPicker.setEnabled(false);
    }

    /**
     * The dialog reference becomes null, so setShow must not be called on this picker afterwards.
     */
    public void close() {
        dialog.dismiss();
        dialog = null;
    }
}
