/*
 * Drives a KeyboardView that types into one EditText and picks the layout from the field's
 * content. The province layout is used while the field is empty, and the letter layout otherwise.
 * Every key edits the text at the cursor and then calls switchKeyboard, so deleting the last
 * character brings the province keys back. hideSoftInputMethod keeps the system keyboard from
 * competing with this one.
 */
package com.zt.publicmodule.core.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zt.publicmodule.R;

/**
 * 车牌号输入键盘：输入框为空时显示省份简称，之后显示字母和数字
 */
public class KeyboardUtil {

    private final Activity activity;
    private final KeyboardView keyboardView;
    private final EditText editText;
    private final Keyboard provinceKeyboard;
    private final Keyboard letterKeyboard;

    public KeyboardUtil(Activity activity, KeyboardView keyboardView, EditText editText) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        this.editText = editText;
        provinceKeyboard = new Keyboard(activity, R.xml.keyboard_province);
        letterKeyboard = new Keyboard(activity, R.xml.keyboard_letter);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // actionListener is declared below, but field initializers run before the constructor
        // body, so it is already set here.
        keyboardView.setOnKeyboardActionListener(actionListener);
        // Picks the starting layout from any text already in the field.
        switchKeyboard();
    }

    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            // getSelectionStart is -1 when the field has no cursor, so it is clamped to 0.
            int start = Math.max(editText.getSelectionStart(), 0);
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // At position 0 a delete does nothing.
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else {
                // The key code is cast to a character, so each key's code in the layout XML must
                // be the character it types. A selected range is not replaced; the text goes in at
                // its start.
                editable.insert(start, String.valueOf((char) primaryCode));
            }
            switchKeyboard();
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    private void switchKeyboard() {
        keyboardView.setKeyboard(editText.length() == 0 ? provinceKeyboard : letterKeyboard);
    }

    public void showKeyboard() {
        switchKeyboard();
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /** 收起系统输入法，并且输入框获得焦点时不再弹出它 */
    public void hideSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // setShowSoftInputOnFocus exists from API 21; older versions use TYPE_NULL, which also
        // stops the system keyboard from opening.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
    }
}
